/*
 * Checks the RandomSource implementations under Robolectric. Draws must stay at or above 0 and
 * below 0x7FFF0000, and the default must be the thread-local source. The stored source must keep
 * one Random per thread, and a cleared slot must make getRandom throw a NullPointerException
 * naming implStorage.get().
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryRandomTest {
    /**
     * Takes a thousand draws from the source and checks each against the half-open range.
     */
    private static void assertDrawsInRange(RandomSource source) {
        for (int i = 0; i < 1000; i++) {
            int draw = source.nextPositiveInt();
            assertTrue(draw >= 0 && draw < 0x7FFF0000);
        }
    }

    @Test
    public void defaultSourceDrawsInRange() {
        // Robolectric runs API 35, where the default is the thread-local source.
        assertTrue(RandomSource.DEFAULT instanceof ThreadLocalRandomSource);
        assertDrawsInRange(RandomSource.DEFAULT);
    }

    @Test
    public void storedSourceKeepsOneRandomPerThread() throws Exception {
        StoredRandomSource source = new StoredRandomSource();
        assertDrawsInRange(source);
        // The same thread gets the same Random twice. A second thread, joined before the
        // comparison, gets a different one.
        assertSame(source.getRandom(), source.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        thread.join();
        assertNotSame(source.getRandom(), other.get());
    }

    @Test
    public void storedSourceWithoutRandomThrows() {
        StoredRandomSource source = new StoredRandomSource();
        // Clearing this thread's slot makes getRandom find null.
        source.storage.set(null);
        try {
            source.getRandom();
            fail();
        } catch (NullPointerException e) {
            assertEquals("implStorage.get() must not be null", e.getMessage());
        }
    }
}
