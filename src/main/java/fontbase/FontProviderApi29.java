/*
 * Builds Typefaces with the android.graphics.fonts API from three sources: font-file entries
 * backed by resources, a single font resource, and font-provider results opened through a
 * ContentResolver. Each path that takes several fonts builds one Font per entry and collects them
 * into one FontFamily. It then uses pickBestFont to find the member whose style is nearest the
 * requested Typeface style flags, and hands that member's style to CustomFallbackBuilder. Entries
 * that fail with an IOException are skipped, and the method returns null if no font loads or any
 * other exception escapes. findBestInfo throws instead of answering.
 */
package fontbase;

import app.task.FontInfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import fontbase.FontProviderBase;
import fontresource.FontFileEntry;
import fontresource.FontRequest;

public final class FontProviderApi29 extends FontProviderBase {
    @Override
    public final Typeface createFromFontFiles(Context context, FontRequest fontRequest,
                            Resources resources, int style) {
        try {
            FontFileEntry[] fontEntries = fontRequest.entries;
            // familyBuilder stays null until the first font builds, because FontFamily.Builder
            // needs an initial font in its constructor; the later null check is also how the
            // method learns whether any entry loaded.
            FontFamily.Builder familyBuilder = null;

            for (FontFileEntry fontEntry : fontEntries) {
                try {
                    // An IOException from one entry only skips that entry, so the family can still
                    // form from the rest.
                    Font font = new Font.Builder(resources,
                            fontEntry.resourceId)
                            .setWeight(fontEntry.weight)
                            .setSlant(fontEntry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(fontEntry.ttcIndex)
                            .setFontVariationSettings(fontEntry.variationSettings)
                            .build();

                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }

            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();

                // setStyle receives the style of an actual family member rather than one rebuilt
                // from the raw flags; the weight and slant passed to the builder are therefore
                // ones the family contains.
                Font bestFont = pickBestFont(family, style);

                return new Typeface.CustomFallbackBuilder(family)
                        .setStyle(bestFont.getStyle())
                        .build();
            }
        } catch (Exception ignored) {
        }
        // Reached when no entry loaded, or when building the family or typeface threw; callers
        // must handle null.
        return null;
    }

    @Override
    public final Typeface createFromResource(Context context, Resources resources, int resourceId,
                            String path, int style) {
        try {
            // No weight or slant is set here, so Font.Builder reads them from the font file, and
            // that style is what the typeface is given.
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final FontInfo findBestInfo(FontInfo[] fonts, int style) {
        // Callers on this provider are expected to use createFromFontInfo; this method always
        // throws.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;

            for (FontInfo fontInfo : fonts) {
                try {
                    // Each provider URI is opened read-only; a null descriptor skips that entry.
                    ParcelFileDescriptor pfd =
                            resolver.openFileDescriptor(fontInfo.uri, "r", null);

                    if (pfd == null) {
                        continue;
                    }

                    // The descriptor is closed only after build() has read it. On a failure it is
                    // closed first, any close error is attached as suppressed, and the original
                    // error is rethrown.
                    try {
                        Font font = new Font.Builder(pfd)
                                .setWeight(fontInfo.weight)
                                .setSlant(fontInfo.italic ? FontStyle.FONT_SLANT_ITALIC
                                        : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(fontInfo.ttcIndex).build();

                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(font);
                        } else {
                            familyBuilder.addFont(font);
                        }
                    } catch (Throwable t) {
                        try {
                            pfd.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                        // An IOException rethrown here is caught per entry and skips it; any other
                        // exception reaches the outer catch and makes the method return null.
                        throw t;
                    }
                    pfd.close();
                } catch (IOException ignored) {}
            }

            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();

                Font bestFont = pickBestFont(family, style);

                return new Typeface.CustomFallbackBuilder(family)
                        .setStyle(bestFont.getStyle())
                        .build();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * BOLD maps to weight 700 and ITALIC to the italic slant, otherwise 400 and upright, and the
     * scan keeps the lowest styleDistance. Ties keep the earlier font because the comparison is
     * strict. The family must hold at least one font for getFont(0). Example: a request for bold
     * italic scores a 400 italic font 0+300/100=3 and a 700 upright font 2+0=2, so the upright
     * bold font wins.
     */
    public static Font pickBestFont(FontFamily family, int style) {
        FontStyle request = new FontStyle(
                (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                        : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                        : FontStyle.FONT_SLANT_UPRIGHT);

        Font best = family.getFont(0);
        int bestScore = styleDistance(request, best.getStyle());

        for (int i = 1; i < family.getSize(); i++) {
            Font candidate = family.getFont(i);
            int s = styleDistance(request, candidate.getStyle());
            if (s < bestScore) {
                bestScore = s;
                best = candidate;
            }
        }
        return best;
    }

    // One point per 100 weight units, two points for a different slant.
    public static int styleDistance(FontStyle a, FontStyle b) {
        int slantPenalty = (a.getSlant() == b.getSlant()) ? 0 : 2;
        // Integer division truncates, so a weight gap of 150 costs 1 point and a gap of 99 costs
        // nothing.
        return slantPenalty + Math.abs(a.getWeight() - b.getWeight()) / 100;
    }
}
