// Stand-in for Play Billing's BillingResult (R8 name t0.d): `a` is the response code (0 OK, 1 user canceled).
package t0;

public class d {
    public int a;

    public d(int responseCode) {
        a = responseCode;
    }
}
