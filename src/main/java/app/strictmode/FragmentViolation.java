package app.strictmode;

import androidx.fragment.app.Fragment;

/**
 * A fragment strict-mode violation: the fragment and what it did.
 */
public final class FragmentViolation extends RuntimeException
{
	public final Fragment fragment;

	public FragmentViolation(Fragment fragment, String message)
	{
		super(message);
		this.fragment = fragment;
	}
}
