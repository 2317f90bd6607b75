package parcel;

import app.collection.LookupMap;

/**
 * Keyed records in a parcel. The three maps are shared with every nested section made from this
 * one.
 */
public abstract class ParcelHelperBase {
    public final LookupMap dataLabels;
    public final LookupMap keyLabels;
    public final LookupMap dataLabelStyles;

    public ParcelHelperBase(LookupMap dataLabels, LookupMap keyLabels, LookupMap dataLabelStyles) {
        this.dataLabels = dataLabels;
        this.keyLabels = keyLabels;
        this.dataLabelStyles = dataLabelStyles;
    }

    public abstract ParcelHelperBase createNested();

    /** Moves to the record with this key; false when there is none. */
    public abstract boolean hasKey(int keyId);

    /** Starts a record with this key; what is written next is its data. */
    public abstract void writeKey(int keyId);
}
