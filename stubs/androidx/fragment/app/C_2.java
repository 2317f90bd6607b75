// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult (R8 name C_2, an R8-merged contract
// class whose int picks the variant): a marker handed to HostActivity.m(callback, contract).
package androidx.fragment.app;

public class C_2 {
    public C_2(int variant) {
    }
}
