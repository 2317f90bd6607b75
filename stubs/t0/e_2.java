// Stand-in for Play Billing's PurchasesUpdatedListener (R8 name t0.e_2): z = onPurchasesUpdated.
package t0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface e_2 {
    void z(d billingResult, List<Purchase> purchases);
}
