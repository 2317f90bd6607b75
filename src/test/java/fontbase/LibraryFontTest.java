/*
 * Tests FontProviderApi29 with real font files under Robolectric's native graphics. Before each
 * test a system DejaVu Sans file is copied into the files dir, and every FontInfo points at it, so
 * the weight and italic a typeface reports come from the info, not the file. fromInfos turns a
 * flat list of weight/italic pairs into infos and asks the provider for a style. The expected
 * results show the closest info winning, the first one winning a tie, unreadable infos skipped and
 * null when none is left.
 */
package fontbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import app.task.FontInfo;
import com.drarerio.billofsale.R;
import fontresource.FontFileEntry;
import fontresource.FontRequest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Native graphics: the fonts are really loaded and the typeface reports the style it was built with.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryFontTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();
    private final FontProviderApi29 provider = new FontProviderApi29();
    private Uri fontUri;

    @Before
    public void copyMachineFont() throws Exception {
        // Copied from the test machine's fonts folder, so these tests need DejaVu installed there;
        // REPLACE_EXISTING lets each test copy it again.
        File file = new File(context.getFilesDir(), "DejaVuSans.ttf");
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // A file: URI to the copy, shared by every info fromInfos makes.
        fontUri = Uri.fromFile(file);
    }

    /** One font info per (weight, italic) pair, all on the copied file. */
    private Typeface fromInfos(int style, Object... weightItalicPairs) {
        // Integer division drops an odd trailing entry; entries must alternate Integer weight and
        // Boolean italic, or the casts throw ClassCastException.
        FontInfo[] infos = new FontInfo[weightItalicPairs.length / 2];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new FontInfo(fontUri, (Integer) weightItalicPairs[2 * i],
                    (Boolean) weightItalicPairs[2 * i + 1], 0);
        }
        return provider.createFromFontInfo(context, infos, style);
    }

    private static void assertStyle(int weight, boolean italic, Typeface typeface) {
        assertNotNull(typeface);
        // getWeight and isItalic report what the typeface was built with, which needs the native
        // graphics mode.
        assertEquals(weight, typeface.getWeight());
        assertEquals(italic, typeface.isItalic());
    }

    @Test
    public void fontInfosWithFileUrisMakeTheClosestStyle() {
        // Three faces: regular 400, bold 700 and italic 400.
        Object[] family = {400, false, 700, false, 400, true};
        assertStyle(700, false, fromInfos(Typeface.BOLD, family));
        assertStyle(400, true, fromInfos(Typeface.ITALIC, family));
        assertStyle(400, false, fromInfos(Typeface.NORMAL, family));
        // Bold italic: 700 upright is 2 away, 400 italic 3, 400 upright 5.
        assertStyle(700, false, fromInfos(Typeface.BOLD_ITALIC, family));
    }

    @Test
    public void onATieTheFirstFontWins() {
        // 600 and 800 are both one step from bold.
        assertStyle(600, false, fromInfos(Typeface.BOLD, 600, false, 800, false));
        // Swapping the order swaps the winner, so a tie is broken by position, not by weight.
        assertStyle(800, false, fromInfos(Typeface.BOLD, 800, false, 600, false));
    }

    @Test
    public void unreadableFontInfosAreSkipped() {
        // Points at a file that is never created, so opening it fails and the info must be skipped
        // rather than end the call.
        FontInfo missing = new FontInfo(Uri.fromFile(new File(context.getFilesDir(), "none.ttf")),
                700, false, 0);
        FontInfo good = new FontInfo(fontUri, 400, false, 0);
        // The missing 700 face would be the closer match for bold, yet the readable 400 face is
        // returned.
        assertStyle(400, false, provider.createFromFontInfo(context,
                new FontInfo[] {missing, good}, Typeface.BOLD));
        // With no readable info left, the result is null rather than an exception.
        assertNull(provider.createFromFontInfo(context, new FontInfo[] {missing}, Typeface.BOLD));
    }

    @Test
    public void fontResourceMakesTypefaces() {
        // The resource is DejaVu Sans Mono Oblique: its own tables give the style.
        assertStyle(400, true, provider.createFromResource(context, resources,
                R.font.library_font, "res/font/library_font.ttf", Typeface.BOLD));

        // Three entries on the same resource file, each declaring its own weight and italic.
        FontRequest request = new FontRequest(new FontFileEntry[] {
                new FontFileEntry(R.font.library_font, 300, false, 0, null),
                new FontFileEntry(R.font.library_font, 900, true, 0, null),
                new FontFileEntry(R.font.library_font, 600, true, 0, null)});
        // Bold italic picks 600 italic over 900 italic and 300 upright, so the declared weight and
        // slant decide, not the file's own.
        assertStyle(600, true, provider.createFromFontFiles(context, request, resources,
                Typeface.BOLD_ITALIC));
        // Normal picks the 300 entry, the only upright one.
        assertStyle(300, false, provider.createFromFontFiles(context, request, resources,
                Typeface.NORMAL));
    }

    @Test(expected = RuntimeException.class)
    public void findBestInfoIsNotForApi29() {
        // This provider must throw a RuntimeException from findBestInfo, even for an empty array.
        provider.findBestInfo(new FontInfo[0], Typeface.NORMAL);
    }
}
