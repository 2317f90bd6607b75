package app.strictmode;

/**
 * The fragment strict-mode policy (AndroidX FragmentStrictMode.Policy); the app sets no rules.
 */
public final class StrictPolicy
{
}
