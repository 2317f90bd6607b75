package app.strictmode;

import androidx.fragment.app.p_2;

/**
 * A fragment strict-mode violation: the fragment and what it did.
 */
public final class FragmentViolation extends RuntimeException
{
	public final p_2 fragment;

	public FragmentViolation(p_2 fragment, String message)
	{
		super(message);
		this.fragment = fragment;
	}
}
