package app.random;

import java.util.Random;

import util.Checks;

public final class StoredRandomSource extends RandomSource {
    public final RandomStorage storage = new RandomStorage();

    @Override
    public final Random getRandom() {
        // Use the stored RandomStorage value and downcast it to Random
        Object storedValue = storage.get();
        Checks.checkExpressionValue(storedValue, "implStorage.get()");
        // The cast throws ClassCastException if the storage holds anything other than a Random.
        return (Random)storedValue;
    }
}
