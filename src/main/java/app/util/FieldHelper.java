package app.util;

import app.form.DocFormFragment;
import app.textstyle.Note;

public final class FieldHelper {
    /** The answer of the last enabled note titled category + suffix in the form, "" if none. */
    public static String read(String category, String suffix, DocFormFragment frag) {
        String title = category + suffix;
        String s = "";
        for (Note[] row : frag.entries) {
            for (Note note : row) {
                if (note.enabled && note.title.equals(title)) {
                    s = note.hint;
                }
            }
        }
        return s;
    }

    /** The value followed by its unit, e.g. 12f and "pt" give "12.0pt". */
    public static String appendWithUnit(StringBuilder builder, float value, String unit) {
        return builder.append(value).append(unit).toString();
    }

    public static String appendPrefix(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
