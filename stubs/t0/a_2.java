// Stand-in for Play Billing's BillingClientImpl (R8 name t0.a_2). It answers unpaid: no purchases, and a purchase
// flow ends not bought (USER_CANCELED). Only test code sets `paid`; then the store owns one purchase of the maker
// item, a purchase flow ends bought, and acknowledging it marks it acknowledged for this client.
package t0;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import H1.w_2;
import Q0.f_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class a_2 {
    /** Set by test code only. */
    public static boolean paid;

    private static final String TOKEN = "stand-in-purchase-token";

    private final e_2 purchasesListener;
    private boolean acknowledged;

    public a_2(f_2 pendingPurchases, Context context, e_2 listener, androidx.emoji2.text.f_2 builder) {
        purchasesListener = listener;
    }

    public a_2(f_2 pendingPurchases, Context context, androidx.emoji2.text.f_2 builder) {
        this(pendingPurchases, context, null, builder);
    }

    /** startConnection: connects at once and reports OK. */
    public void c(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new d(0));
    }

    /** acknowledgePurchase. */
    public void a(w_2 params, AcknowledgePurchaseResponseListener listener) {
        acknowledged = paid && TOKEN.equals(params.d);
        listener.onAcknowledgePurchaseResponse(new d(acknowledged ? 0 : 8));
    }

    public void queryPurchasesAsync(PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new d(0), owned());
    }

    /** launchBillingFlow: the user's answer comes to the purchases-updated listener. */
    public void launchBillingFlow(Activity activity) {
        if (purchasesListener != null) {
            purchasesListener.z(new d(paid ? 0 : 1), paid ? owned() : null);
        }
    }

    private List<Purchase> owned() {
        List<Purchase> purchases = new ArrayList<>();
        if (paid) {
            try {
                purchases.add(new Purchase("{\"productId\":\"billofsale_maker\",\"purchaseState\":0,\"purchaseToken\":\""
                        + TOKEN + "\",\"acknowledged\":" + acknowledged + "}"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return purchases;
    }
}
