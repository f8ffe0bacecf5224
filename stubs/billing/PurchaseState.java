// Stands in for the Play Billing purchase check (ad removal): answers not purchased unless a
// test's own code sets purchased.
package billing;

public final class PurchaseState {
    public static boolean purchased = false;

    public final boolean isPurchased() {
        return purchased;
    }
}
