package fontresource;

/** The font files of one font family resource. */
public final class FontRequest {
    public final FontFileEntry[] entries;

    public FontRequest(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
