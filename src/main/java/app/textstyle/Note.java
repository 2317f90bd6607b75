/*
 * Holds one note's settings record: key, title, summary, hint and value text, an enabled flag, a
 * code, and bookkeeping fields.
 */
package app.textstyle;

import java.util.Date;

import app.form.FormFieldView;

public final class Note {
    public final String key;
    public Date date;
    public int code;
    public String title;
    public String summary;
    public String hint;
    public final String value;
    public boolean enabled;
    public long timestamp;
    public FormFieldView handler;
    public int count;

    public Note(int code, Boolean enabled, String key, String title, String summary, String hint, String value) {
        this.code = code;
        this.title = title;
        this.summary = summary;
        this.key = key;
        this.hint = hint;
        this.value = value;
        // Unboxing means a null enabled argument throws NullPointerException; date and count keep
        // their defaults, null and 0.
        this.enabled = enabled.booleanValue();
        this.timestamp = 0L;
        this.handler = null;
    }
}
