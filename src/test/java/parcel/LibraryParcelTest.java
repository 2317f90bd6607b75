/*
 * Tests ParcelSection, which writes a key before each record of a Parcel and later finds records
 * by key while reading forward. written builds a parcel of keys, each followed by a string, and
 * rewinds it to the start. The tests show that lookups must follow the order the keys were written
 * in: a key already passed is not found, and a missing key returns false without passing the next
 * larger key. A nested section created after a key reads the records inside that record before the
 * outer section carries on.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryParcelTest {
    private static Parcel written(int... keys) {
        Parcel parcel = Parcel.obtain();
        ParcelSection out = new ParcelSection(parcel);
        for (int key : keys) {
            out.writeKey(key);
            parcel.writeString("record " + key);
        }
        // Rewinds so a reading section starts at the first key; without it reading would begin at
        // the end of the data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void threeKeyedRecordsAreFoundAgain() {
        Parcel parcel = written(1, 2, 3);
        ParcelSection in = new ParcelSection(parcel);
        for (int key = 1; key <= 3; key++) {
            assertTrue(in.hasKey(key));
            // Once hasKey succeeds the parcel sits at that record, so the record is read straight
            // from the parcel.
            assertEquals("record " + key, parcel.readString());
        }
        parcel.recycle();
    }

    @Test
    public void recordsAreFoundInKeyOrderOnly() {
        Parcel parcel = written(1, 3, 5);
        ParcelSection in = new ParcelSection(parcel);
        assertFalse(in.hasKey(2)); // missing: the scan stops at 3
        assertTrue(in.hasKey(3));
        assertEquals("record 3", parcel.readString());
        assertFalse(in.hasKey(1)); // behind the scan
        assertTrue(in.hasKey(5));
        parcel.recycle();

        // Keys compare as decimal strings: after 10, key 9 sorts later and is still found.
        parcel = written(10, 9);
        in = new ParcelSection(parcel);
        assertTrue(in.hasKey(10));
        assertTrue(in.hasKey(9));
        assertEquals("record 9", parcel.readString());
        parcel.recycle();
    }

    @Test
    public void nestedSectionReadsTheRecordsInsideItsRecord() {
        Parcel parcel = Parcel.obtain();
        ParcelSection out = new ParcelSection(parcel);
        out.writeKey(1);
        ParcelSection inner = out.createNested();
        assertEquals("  ", inner.indent);
        inner.writeKey(7);
        parcel.writeInt(70);
        inner.writeKey(8);
        parcel.writeInt(80);
        out.writeKey(2);
        parcel.writeInt(200);
        parcel.setDataPosition(0);

        ParcelSection in = new ParcelSection(parcel);
        assertTrue(in.hasKey(1));
        ParcelSection nested = in.createNested();
        assertTrue(nested.hasKey(7));
        assertEquals(70, parcel.readInt());
        assertTrue(nested.hasKey(8));
        assertEquals(80, parcel.readInt());
        // After the nested reads the outer section resumes and still finds key 2.
        assertTrue(in.hasKey(2));
        assertEquals(200, parcel.readInt());
        parcel.recycle();
    }
}
