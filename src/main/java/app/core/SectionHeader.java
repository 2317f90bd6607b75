package app.core;

/** Header of one interview section: its number and its title. */
public final class SectionHeader {
    public int number;
    public String title;

    public SectionHeader(int number, String title) {
        this.number = number;
        this.title = title;
    }
}
