/*
 * Base for sources of java.util.Random, with a shared DEFAULT built by a factory.
 */
package app.random;

import java.util.Random;

import platform.RandomSourceFactory;

public abstract class RandomSource {
    public static final RandomSource DEFAULT = RandomSourceFactory.INSTANCE.create();

    public abstract Random getRandom();

    public final int nextPositiveInt() {
        // The result lies from 0 to 0x7FFEFFFF inclusive.
        return getRandom().nextInt(0x7FFF0000);
    }
}
