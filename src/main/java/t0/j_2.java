package t0;

/** Header of one interview section: its number and its title. */
public final class j_2 {
    public int a;
    public String b;

    public j_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
