package app.core;

/** Screen dimensions in px, set from the display density in DocViewActivity.onCreate. */
public final class Dimens {
    public static float density;
    public static int padding;
    public static int margin;
    public static int spacing;
    public static int radioPaddingStart;
    public static int switchHeight;
    public static int switchPaddingTop;
    public static int emptyLabelHeight;
    public static int iconMinWidth;
}
