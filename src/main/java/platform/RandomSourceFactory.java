package platform;

import android.os.Build;

import app.random.ThreadLocalRandomSource;
import app.random.RandomSource;
import app.random.StoredRandomSource;

public final class RandomSourceFactory {
    public static final RandomSourceFactory INSTANCE = new RandomSourceFactory();

    public RandomSource create() {
        // ThreadLocalRandom is used from API 34 on; before that each thread keeps its own Random.
        return Build.VERSION.SDK_INT >= 34 ? new ThreadLocalRandomSource() : new StoredRandomSource();
    }
}
