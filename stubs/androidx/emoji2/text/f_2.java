// Stand-in for Play Billing's BillingClient.Builder (R8 placed it at androidx.emoji2.text.f_2): `a` holds the
// pending-purchases params, `c` the purchases-updated listener; a() picks the client class (false: t0.a_2).
package androidx.emoji2.text;

import android.content.Context;

import t0.e_2;

public class f_2 {
    public Object a;
    public e_2 c;

    public f_2(Context context) {
    }

    public boolean a() {
        return false;
    }
}
