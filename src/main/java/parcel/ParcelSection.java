/*
 * Reads and writes a keyed field layout inside an Android Parcel, where each field begins with an
 * int for its total byte length and an int for its key. writeKey opens a field and back-fills the
 * length slot of the field before it. hasKey walks forward from position, jumping from field to
 * field by those lengths. createNested starts a child section at the parcel's current position
 * that shares the label maps.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.util.FieldHelper;

import app.collection.LookupMap;

public final class ParcelSection extends ParcelHelperBase {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String indent;
    public int position;

    /**
     * Covers the parcel from its current data position to its data size, with no indent and empty
     * label maps.
     */
    public ParcelSection(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new LookupMap(0),
                new LookupMap(0),
                new LookupMap(0)
        );
    }

    public ParcelSection(Parcel source, int start, int end, String sectionIndent, LookupMap dataLabels, LookupMap keyLabels, LookupMap dataLabelStyles) {
        super(dataLabels, keyLabels, dataLabelStyles);
        parcel = source;
        startPosition = start;
        endPosition = end;
        position = start;
        indent = sectionIndent;
    }

    @Override
    public final ParcelSection createNested() {
        // The child begins wherever the parcel cursor is now, not at this.position.
        final int nestedStart = parcel.dataPosition();

        // The nested section ends at the current read position,
        // or at this section's end if nothing has been read yet.
        final int length = this.position != this.startPosition ?
                this.position :
                this.endPosition;

        return new ParcelSection(
                this.parcel,
                nestedStart,
                length,
                FieldHelper.appendPrefix(new StringBuilder(), this.indent, "  "),
                this.dataLabels,
                this.keyLabels,
                this.dataLabelStyles
        );
    }

    /**
     * Key of the field opened last by writeKey; -1 means none yet, so the first call has no length
     * to back-fill.
     */
    public int currentKey = -1;
    /**
     * Key of the last field header read by hasKey; -1 before any read.
     */
    public int readKey = -1;

    @Override
    public final boolean hasKey(int keyId) {
        while (position < endPosition) {
            // Keys are compared as decimal strings, so the scan stops at the first key that sorts
            // after keyId as text: looking for 3, it passes 20 because "20" sorts before "3", but
            // stops at 4; -1 sorts before every non-negative key.
            if (readKey == keyId) {
                return true;
            } else if (
                    String.valueOf(readKey).compareTo(String.valueOf(keyId)) > 0
            ) {
                return false;
            }

            // Read the next field's length and key, then skip past it.

            parcel.setDataPosition(position);

            final int length = parcel.readInt();

            readKey = parcel.readInt();

            // The length is counted from the length slot itself, so this lands on the next header.
            position += length;
        }

        return readKey == keyId;
    }

    /**
     * Maps each written key to the offset of its length slot; writing a key again overwrites its
     * earlier offset.
     */
    public final SparseIntArray offsets = new SparseIntArray();

    @Override
    public final void writeKey(int keyId) {
        final int prevKey = currentKey;
        if (prevKey >= 0) {
            final int prevOffset = offsets.get(prevKey);
            final int offset = parcel.dataPosition();
            parcel.setDataPosition(prevOffset);
            // Example: a field whose header starts at 100, with the next one at 120, gets 20,
            // header bytes included.
            parcel.writeInt(offset - prevOffset);
            // The cursor is restored so the new header goes after the previous field's data.
            parcel.setDataPosition(offset);
        }

        currentKey = keyId;
        offsets.put(keyId, parcel.dataPosition());
        parcel.writeInt(0); // placeholder for this field's length, filled in by the next call
        parcel.writeInt(keyId);
    }
}
