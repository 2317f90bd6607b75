package app.core;

import app.textstyle.Note;
import app.textstyle.TextStyle;

/**
 * The document model: the elements of the document, the interview sections (headers and notes)
 * and the text style shared by the preview, the print and the settings.
 */
public final class AppContext {
    public Element[] elements;
    public SectionHeader[] sections;
    public Note[][] notes;
    public TextStyle textStyle;

    public AppContext(Element[] elements, SectionHeader[] sections, Note[][] notes) {
        this.elements = elements;
        this.sections = sections;
        this.notes = notes;
        textStyle = new TextStyle();
        // An empty family means no style yet: the renderer then applies the screen defaults.
        textStyle.fontFamily = "";
    }

    /**
     * One element of the document: its type, its text template (value), the condition under
     * which it shows (name, empty = always) and the interview section it opens when tapped
     * (indent, 0 = none).
     */
    public static final class Element {
        public int type;
        public Object value;
        public Object name;
        public int indent;

        public Element(int type, String name, int indent, String value) {
            this.type = type;
            this.name = name;
            this.indent = indent;
            this.value = value;
        }
    }
}
