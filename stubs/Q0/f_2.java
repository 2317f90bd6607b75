// Stand-in for Play Billing's PendingPurchasesParams (R8 name Q0.f_2): pending one-time purchases enabled.
package Q0;

public class f_2 {
}
