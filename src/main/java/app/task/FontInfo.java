package app.task;

import android.net.Uri;

/** A font file reached through a Uri, with the style it is for. */
public final class FontInfo {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;

    public FontInfo(Uri uri, int weight, boolean italic, int ttcIndex) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
    }
}
