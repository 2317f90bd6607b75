// Stand-in for Play Billing's second BillingClientImpl class (R8 name t0.n_2), picked when the builder's a() is
// true; it behaves as t0.a_2 (answers unpaid).
package t0;

import android.content.Context;

import Q0.f_2;

public class n_2 extends a_2 {
    public n_2(f_2 pendingPurchases, Context context, e_2 listener, androidx.emoji2.text.f_2 builder) {
        super(pendingPurchases, context, listener, builder);
    }

    public n_2(f_2 pendingPurchases, Context context, androidx.emoji2.text.f_2 builder) {
        super(pendingPurchases, context, builder);
    }
}
