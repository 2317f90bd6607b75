package app.strictmode;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Fragment strict mode (AndroidX FragmentStrictMode): violations are logged when the fragment
 * log is on, and every fragment gets the default policy.
 */
public final class StrictChecks
{
	public static StrictPolicy defaultPolicy = new StrictPolicy();

	public static void report(FragmentViolation violation)
	{
		if (Log.isLoggable("FragmentManager", Log.DEBUG))
			Log.d("FragmentManager", "StrictMode violation in " + violation.fragment.getClass().getName(), violation);
	}

	public static StrictPolicy policyFor(Fragment fragment)
	{
		return defaultPolicy;
	}
}
