package app.data;

import app.core.AppContext;
import app.textstyle.Note;
import app.textstyle.TextStyle;

import app.core.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import app.core.SectionHeader;

/**
 * The active document: the model built from the shipped data file, with the answers saved by
 * DocViewActivity.saveBillData put back on it.
 */
public final class ActiveDataHolder {
    /** The shipped bill of sale, in src/main/assets. */
    public static final String DATA_FILE = "billofsale.txt";

    public AppContext app;
    public int type;
    /** The interview section to open. */
    public int section;

    /**
     * Builds the model from the data file on the first call, then reads back the saved document
     * (AppState.dataFile()) when it exists and starts with the 310 marker. Later calls keep the model.
     */
    public void load() {
        if (app != null) {
            return;
        }
        ArrayList<SectionHeader> heads = new ArrayList<>();
        ArrayList<ArrayList<Note>> rows = new ArrayList<>();
        ArrayList<AppContext.Element> items = new ArrayList<>();
        // Lines: "S|title" starts a section, "N|code|condition|title|summary|hint|value" is a
        // note of it, "E|type|condition|section|text" an element of the document.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppState.appContext.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals("S")) {
                    heads.add(new SectionHeader(heads.size(), f[1]));
                    rows.add(new ArrayList<>());
                } else if (f[0].equals("N")) {
                    ArrayList<Note> row = rows.get(rows.size() - 1);
                    Note note = new Note(Integer.parseInt(f[1]), Boolean.TRUE, f[2], f[3], f[4], f[5], f[6]);
                    note.count = row.size();
                    row.add(note);
                } else if (f[0].equals("E")) {
                    items.add(new AppContext.Element(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), f[4]));
                }
            }
        } catch (IOException e) {
            AppState.log(e.getMessage());
        }
        Note[][] notes = new Note[rows.size()][];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = rows.get(i).toArray(new Note[0]);
        }
        app = new AppContext(items.toArray(new AppContext.Element[0]), heads.toArray(new SectionHeader[0]), notes);
        for (Note[] row : notes) {
            for (Note note : row) {
                note.enabled = decryptNestVal(note.key);
            }
        }
        readSaved();
    }

    /** Reads the file saveBillData writes, in its order, onto the notes with the same titles. */
    private void readSaved() {
        File file = new File(AppState.dataFile());
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (in.readInt() != 310) {
                return;
            }
            TextStyle style = app.textStyle;
            style.fontFamily = in.readUTF();
            style.textSize = in.readFloat();
            style.printTopMargin = in.readInt();
            style.printBottomMargin = in.readInt();
            style.screenParagraphSpacing = in.readInt();
            style.printParagraphSpacing = in.readInt();
            style.screenLineSpacing = in.readInt();
            style.printIndent = in.readInt();
            style.largeTextSize = in.readFloat();
            style.screenLeftMargin = in.readInt();
            style.screenRightMargin = in.readInt();
            style.printLeftMargin = in.readInt();
            style.printRightMargin = in.readInt();
            style.pageSize = in.readInt();
            style.screenIndent = in.readInt();
            style.printLineSpacing = in.readInt();
            style.alignment = in.readInt();
            int sections = in.readInt();
            for (int i = 0; i < sections; i++) {
                in.readInt();
                in.readUTF();
                int entries = in.readInt();
                for (int k = 0; k < entries; k++) {
                    in.readInt();
                    boolean enabled = in.readBoolean();
                    long timestamp = in.readLong();
                    Date date = (Date) in.readObject();
                    String title = in.readUTF();
                    in.readUTF();
                    String hint = in.readUTF();
                    for (Note[] row : app.notes) {
                        for (Note note : row) {
                            if (note.title.equals(title)) {
                                note.enabled = enabled;
                                note.timestamp = timestamp;
                                note.date = date;
                                note.hint = hint;
                            }
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            AppState.log(e.getMessage());
        }
    }

    /** The answer of the last enabled note with this title, "" if there is none. */
    public String getValue(String title) {
        Note note = find(title);
        return note == null ? "" : note.hint;
    }

    /** The date of the last enabled note with this title, null if there is none. */
    public Date getDate(String title) {
        Note note = find(title);
        return note == null ? null : note.date;
    }

    public boolean hasValue(String title) {
        return !getValue(title).isEmpty();
    }

    /**
     * Tests a condition: "field=value", "field!=value" or "field" (answered); parts joined by "&"
     * must all hold, parts joined by "~" need one to hold. An empty condition holds.
     */
    public boolean decryptNestVal(String condition) {
        condition = condition.trim();
        if (condition.isEmpty()) {
            return true;
        }
        if (condition.contains("&")) {
            for (String part : condition.split("&")) {
                if (!decryptNestVal(part)) return false;
            }
            return true;
        }
        if (condition.contains("~")) {
            for (String part : condition.split("~")) {
                if (decryptNestVal(part)) return true;
            }
            return false;
        }
        int not = condition.indexOf("!=");
        if (not != -1) {
            return !getValue(condition.substring(0, not).trim()).equals(condition.substring(not + 2).trim());
        }
        int eq = condition.indexOf('=');
        if (eq != -1) {
            return getValue(condition.substring(0, eq).trim()).equals(condition.substring(eq + 1).trim());
        }
        return hasValue(condition);
    }

    private Note find(String title) {
        Note found = null;
        for (Note[] row : app.notes) {
            for (Note note : row) {
                if (note.enabled && note.title.equals(title)) {
                    found = note;
                }
            }
        }
        return found;
    }
}
