package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.ActiveDataHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared state and helpers: application context, fonts, the active document, unlock
 * state, screen metrics, file locations and the text helpers of the document.
 */
public final class AppState {
    /** Application context, set by DocViewActivity.onCreate. */
    public static Context appContext;
    /** The active data holder; activeData() creates and loads it. */
    public static ActiveDataHolder activeData;
    /** True while the interview/panel is open. */
    public static boolean panelOpen;
    /** True when the online check is allowed. */
    public static boolean onlineCheck;
    /** Unlock state: 1 unlocked, 0 locked. */
    public static int unlocked;
    /** Purchase through RunnableTask instead of the launcher. */
    public static boolean purchaseByTask;
    /** Cached display density. */
    public static float density;
    /** Accent colour. */
    public static int accentColor;
    /** Platform default TextView text size (px) and colour. */
    public static float defaultTextSize;
    public static int defaultTextColor;
    /** Fonts: regular, semi-bold, narrow semi-bold, bold, Play bold and Play. */
    public static Typeface regularFont, semiBoldFont, narrowFont, boldFont, playBoldFont, playFont;
    /** (MATCH_PARENT, WRAP_CONTENT) and (WRAP_CONTENT, WRAP_CONTENT). */
    public static ViewGroup.LayoutParams fullWidthLayout, wrapContentLayout;

    private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};
    private static final String[] SCALES = {"", " thousand", " million", " billion", " trillion", " quadrillion", " quintillion"};

    /** The active data holder, created and loaded on first use. */
    public static ActiveDataHolder activeData() {
        if (activeData == null) {
            activeData = new ActiveDataHolder();
            activeData.load();
        }
        return activeData;
    }

    /** The app's files directory. */
    public static String filesDir() {
        return appContext.getFilesDir().getPath();
    }

    /** The file the active document is saved to. */
    public static String dataFile() {
        return filesDir() + "/billofsale.dat";
    }

    /**
     * Record table of a field title: the part before the first '.', trailing digits dropped
     * ("person1.record" gives "person", "vehicle.vin" gives "vehicle").
     */
    public static String recordTable(String title) {
        int dot = title.indexOf('.');
        String s = dot == -1 ? title : title.substring(0, dot);
        int end = s.length();
        while (end > 1 && Character.isDigit(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    public static void log(String message) {
        Log.w("BillOfSale", String.valueOf(message));
    }

    /** Shows on a record row's label whether the row is linked to a saved record and unchanged. */
    public static void showRecordState(boolean noRecordLinked, boolean changed, TextView label) {
        if (noRecordLinked) {
            label.setText("New record (not saved)");
        } else if (changed) {
            label.setText("Saved record (changed)");
        } else {
            label.setText("Saved record");
        }
    }

    /** Base text size in px for dialogs, lists and labels (16sp). */
    public static float baseTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, appContext.getResources().getDisplayMetrics());
    }

    /** Full width, wrapped height. */
    public static ViewGroup.LayoutParams fullWidthParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Date text. 0: "March 5, 2025"; 2: "5th day of March, 2025"; 3: "____ day of March, 2025"
     * (day left blank); any other format (100): "03/05/2025". A null date gives "".
     */
    public static String formatDate(Date date, int format) {
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String month = new SimpleDateFormat("MMMM", Locale.US).format(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        switch (format) {
            case 0:
                return month + " " + day + ", " + year;
            case 2: {
                String suffix = "th";
                if (day % 10 == 1 && day != 11) suffix = "st";
                else if (day % 10 == 2 && day != 12) suffix = "nd";
                else if (day % 10 == 3 && day != 13) suffix = "rd";
                return day + suffix + " day of " + month + ", " + year;
            }
            case 3:
                return "____ day of " + month + ", " + year;
            default:
                return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
        }
    }

    /**
     * A number in words. Mode 0: "five point two five"; mode 1 (amounts): "One Thousand Two
     * Hundred Fifty and 50/100" (cents only when not zero). Text that is not a number is returned
     * as it is.
     */
    public static String numberInWords(String number, int mode) {
        BigDecimal value;
        try {
            value = new BigDecimal(number.replace(",", "").trim());
        } catch (NumberFormatException ex) {
            return number;
        }
        String sign = value.signum() < 0 ? "minus " : "";
        value = value.abs();
        if (mode == 1) {
            value = value.setScale(2, RoundingMode.HALF_UP);
            String s = sign + words(value.longValue());
            int cents = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
            if (cents != 0) {
                s += " and " + (cents < 10 ? "0" : "") + cents + "/100";
            }
            StringBuilder out = new StringBuilder(s);
            for (int k = 0; k < out.length(); k++) {
                if (k == 0 || out.charAt(k - 1) == ' ' || out.charAt(k - 1) == '-') {
                    out.setCharAt(k, Character.toUpperCase(out.charAt(k)));
                }
            }
            return out.toString().replace(" And ", " and ");
        }
        String s = sign + words(value.longValue());
        String plain = value.stripTrailingZeros().toPlainString();
        int dot = plain.indexOf('.');
        if (dot != -1) {
            s += " point";
            for (int k = dot + 1; k < plain.length(); k++) {
                s += " " + ONES[plain.charAt(k) - '0'];
            }
        }
        return s;
    }

    private static String words(long n) {
        if (n < 20) {
            return ONES[(int) n];
        }
        if (n < 100) {
            return TENS[(int) (n / 10)] + (n % 10 != 0 ? "-" + ONES[(int) (n % 10)] : "");
        }
        if (n < 1000) {
            return ONES[(int) (n / 100)] + " hundred" + (n % 100 != 0 ? " " + words(n % 100) : "");
        }
        String s = "";
        for (int k = 0; n > 0; k++, n /= 1000) {
            if (n % 1000 != 0) {
                s = words(n % 1000) + SCALES[k] + (s.isEmpty() ? "" : " " + s);
            }
        }
        return s;
    }

    /** A money amount with thousands separators and two decimals: "1250.5" gives "1,250.50". */
    public static String formatMoney(String money) {
        return format(money, "#,##0.00");
    }

    /** A number with thousands separators: "45000" gives "45,000". */
    public static String formatNumber(String number) {
        return format(number, "#,##0.###");
    }

    private static String format(String number, String pattern) {
        try {
            BigDecimal value = new BigDecimal(number.replace(",", "").trim());
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException ex) {
            return number;
        }
    }

    /**
     * Makes a part of the on-screen document open its interview section when tapped: a section
     * above 0 wraps the HTML in a block that calls the page's JsPanelBridge (registered on the
     * preview WebView as "Android"); 0 leaves the HTML as it is.
     */
    public static String linkToSection(String html, int section) {
        if (section <= 0) {
            return html;
        }
        return "<div onclick='Android.openPanel(" + section + ")'>" + html + "</div>";
    }

    /** True when a document element's condition (its name) fails, so the element is left out. */
    public static boolean isHidden(String name) {
        return !activeData().decryptNestVal(name);
    }
}
