/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread draws from its own generator
 * without sharing state.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import util.Checks;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom localRandom = ThreadLocalRandom.current();
        Checks.checkExpressionValue(localRandom, "current()");
        return localRandom;
    }
}
