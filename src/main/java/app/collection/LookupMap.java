package app.collection;

import java.util.HashMap;

/** A small map for lookups. */
public class LookupMap extends HashMap<Object, Object> {
    public LookupMap(int capacity) {
        super(capacity);
    }
}
