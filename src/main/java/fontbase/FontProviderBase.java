package fontbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.task.FontInfo;
import fontresource.FontRequest;

/**
 * Makes typefaces from font files, a font resource or font infos. Each subclass builds them with the
 * font classes of its API level.
 */
public abstract class FontProviderBase {
    public abstract Typeface createFromFontFiles(Context context, FontRequest fontRequest,
                            Resources resources, int style);

    public abstract Typeface createFromResource(Context context, Resources resources, int resourceId,
                            String path, int style);

    public abstract FontInfo findBestInfo(FontInfo[] fonts, int style);

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style);
}
