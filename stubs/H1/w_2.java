// Stand-in for Play Billing's AcknowledgePurchaseParams (R8 name H1.w_2): `d` is the purchase token.
package H1;

public class w_2 {
    public String d;
}
