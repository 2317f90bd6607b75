/*
 * Checks under Robolectric that DocViewActivity.saveBillData writes answers and text style to the
 * data file, and that the next AppState.activeData() call reads them back. Clearing
 * AppState.activeData forces that reload. A save that fails on an oversized answer must leave the
 * last complete file readable. A data file in a form the loader does not accept makes the load
 * start from the shipped document.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.form.HtmlDocumentRenderer;
import app.textstyle.Note;

import com.drarerio.billofsale.DocViewActivity;
import app.core.AppState;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document saved by DocViewActivity.saveBillData comes back on the next load. */
@RunWith(RobolectricTestRunner.class)
public class SaveDocumentTest {
    @Before
    public void freshStart() {
        // Both statics are reset so that each test builds its data again instead of reusing what
        // an earlier test left.
        AppState.appContext = null;
        AppState.activeData = null;
    }

    /**
     * Searches the two-level grid of notes for a title. A missing title fails the test, with that
     * title as the message.
     */
    private static Note note(ActiveDataHolder data, String title) {
        for (Note[] row : data.app.notes)
            for (Note note : row)
                if (note.title.equals(title)) return note;
        throw new AssertionError(title);
    }

    @Test
    public void savedAnswersAndStyleComeBack() {
        DocViewActivity activity = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        ActiveDataHolder data = AppState.activeData();
        note(data, "person1.first_name").hint = "Jane";
        note(data, "date_choice").hint = "Specify Date";
        Note date = note(data, "date");
        date.enabled = true;
        date.date = new Date(1741132800000L);
        note(data, "person1.record").timestamp = 7;
        data.app.textStyle.fontFamily = "Roboto";
        data.app.textStyle.textSize = 17f;
        data.app.textStyle.alignment = 1;
        activity.saveBillData();

        // Dropping the cached holder makes activeData() load from the saved file, so the checks
        // below read what was written rather than what is still in memory.
        AppState.activeData = null;
        ActiveDataHolder again = AppState.activeData();
        assertEquals("Jane", again.getValue("person1.first_name"));
        assertEquals(new Date(1741132800000L), again.getDate("date"));
        assertEquals(7, note(again, "person1.record").timestamp);
        assertEquals("Roboto", again.app.textStyle.fontFamily);
        assertEquals(17f, again.app.textStyle.textSize, 0f);
        assertEquals(1, again.app.textStyle.alignment);
        assertTrue(new HtmlDocumentRenderer().buildPreviewHtml().contains("Jane __________"));

        // an answer past writeUTF's 65535 bytes fails the save, and the last complete one stays
        note(again, "document.header").hint = new String(new char[70000]).replace('\0', 'x');
        activity.saveBillData();
        AppState.activeData = null;
        assertEquals("Jane", AppState.activeData().getValue("person1.first_name"));
    }

    @Test
    public void foreignFileStartsFromShippedData() throws Exception {
        AppState.appContext = RuntimeEnvironment.getApplication();
        // Overwrites the data file with bytes that are not an object stream, so loading has to
        // recover and fall back to the shipped answers.
        try (FileOutputStream out = new FileOutputStream(AppState.dataFile())) {
            out.write("not a bill of sale".getBytes());
        }
        ActiveDataHolder data = AppState.activeData();
        assertEquals("Individual", data.getValue("type1"));
        assertEquals("", data.app.textStyle.fontFamily);

        // This time the file is a valid object stream holding an int and a string. The load still
        // gives the shipped empty font and no date, so this content is not taken as saved data.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(AppState.dataFile()))) {
            out.writeInt(309);
            out.writeUTF("Roboto");
        }
        AppState.activeData = null;
        data = AppState.activeData();
        assertEquals("", data.app.textStyle.fontFamily);
        assertNull(data.getDate("date"));
    }
}
