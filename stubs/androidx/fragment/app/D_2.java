// Stand-in for AndroidX's androidx.fragment.app.FragmentManager.LaunchedFragmentInfo (R8 name D_2):
// c = the fragment's who, d = its request code.
package androidx.fragment.app;

public class D_2 {
    public String c;
    public int d;
}
