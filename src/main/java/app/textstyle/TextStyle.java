/*
 * Holds text size, font, alignment and margin and spacing settings for screen and print, and fills
 * in defaults lazily. Each size getter calls applyScreenDefaults while its size is still 0. It
 * then formats the value with a "pt" suffix, sometimes stepped up or down. applyScreenDefaults
 * picks screen values from the app configuration's width in dp and sets fixed print values.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.Configuration;

import app.core.AppState;

import app.util.FieldHelper;

public final class TextStyle {
    public float textSize;
    public float largeTextSize;
    public String fontFamily;
    public int printLineSpacing;
    public int printBottomMargin;
    public int alignment;
    public int printIndent;
    public int printRightMargin;
    public int screenIndent;
    public int printLeftMargin;
    public int screenLeftMargin;
    public int screenRightMargin;

    public int pageSize;
    public int screenLineSpacing;

    public int printTopMargin;
    public int screenParagraphSpacing;

    public int printParagraphSpacing;

    public final String getTextSizeString() {
        // applyScreenDefaults resets every field it sets, not only textSize, so any earlier custom
        // margins or spacing are replaced too.
        if(textSize == 0.0f) {
            applyScreenDefaults();
        }
        StringBuilder builder = new StringBuilder();
        return FieldHelper.appendWithUnit(builder, textSize, "pt");
    }

    public final String getTextSizePlus2() {
        if(textSize == 0.0f) {
            applyScreenDefaults();
        }
        // e.g. textSize 12 gives "14.0pt", because String.valueOf on a float always keeps a
        // decimal part.
        return String.valueOf(textSize + 2.0f) + "pt";
    }

    public final String getLargeTextSizePlus2() {
        if(largeTextSize == 0.0f) {
            applyScreenDefaults();
        }
        return String.valueOf(largeTextSize + 2.0f) + "pt";
    }

    public final String getTextSizeMinus() {
        if(textSize == 0.0f) {
            applyScreenDefaults();
        }
        // The step grows with size: 20 gives "17.0pt", 16 gives "14.0pt", and 14 gives "13.0pt".
        float diff = 1.0f;
        if(textSize > 18.0f) {
            diff = 3.0f;
        } else if(textSize > 14.0f) {
            diff = 2.0f;
        }
        return String.valueOf(textSize - diff) + "pt";
    }

    public final String getLargeTextSizeMinus() {
        if(largeTextSize == 0.0f) {
            applyScreenDefaults();
        }
        // Uses the same thresholds as getTextSizeMinus, so the default large size 12 gives
        // "11.0pt".
        float diff = 1.0f;
        if(largeTextSize > 18.0f) {
            diff = 3.0f;
        } else if(largeTextSize > 14.0f) {
            diff = 2.0f;
        }
        return String.valueOf(largeTextSize - diff) + "pt";
    }

    public final String getLargeTextSizeString() {
        if(largeTextSize == 0.0f) {
            applyScreenDefaults();
        }
        StringBuilder builder = new StringBuilder();
        return FieldHelper.appendWithUnit(builder, largeTextSize, "pt");
    }

    /**
     * Screen buckets by width: under 401 dp gives size 20, under 601 gives 16, under 801 gives 14,
     * and wider screens or a missing configuration give 12.
     */
    public final void applyScreenDefaults() {
        fontFamily = "Nunito";
        alignment = 0;

        Context flag_context = AppState.appContext;
        Configuration conf = flag_context != null ? flag_context.getResources().getConfiguration() : null;

        if(conf == null) {
            textSize = 12.0f;
            screenParagraphSpacing = 5;
            screenLeftMargin = 19;
            screenRightMargin = 19;
            screenLineSpacing = 3;
        } else if(conf.screenWidthDp < 401) {
            textSize = 20.0f;
            screenParagraphSpacing = 8;
            screenLeftMargin = 10;
            screenRightMargin = 10;
            screenLineSpacing = 8;
        } else if(conf.screenWidthDp < 601) {
            textSize = 16.0f;
            screenParagraphSpacing = 6;
            screenLeftMargin = 15;
            screenRightMargin = 15;
            screenLineSpacing = 6;
        } else if(conf.screenWidthDp < 801) {
            textSize = 14.0f;
            screenParagraphSpacing = 6;
            screenLeftMargin = 15;
            screenRightMargin = 15;
            screenLineSpacing = 5;
        } else {
            textSize = 12.0f;
            screenParagraphSpacing = 5;
            screenLeftMargin = 19;
            screenRightMargin = 19;
            screenLineSpacing = 3;
        }

        // These do not depend on screen width: the large size and all print settings are the same
        // in every branch above.
        largeTextSize = 12.0f;
        printRightMargin = 19;
        printLeftMargin = 19;
        printLineSpacing = 4;
        printTopMargin = 5;
        printBottomMargin = 5;
        pageSize = 1;
        printParagraphSpacing = 4;
    }
}
