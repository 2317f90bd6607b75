package state;

/**
 * The unlock state of this process: set once a purchase (or the stored "OK" maker flag) unlocks,
 * read when DocViewActivity starts.
 */
public final class BillingState {

    private static boolean unlocked;

    public static boolean isUnlocked() {
        return unlocked;
    }

    public static void unlock() {
        unlocked = true;
    }
}
