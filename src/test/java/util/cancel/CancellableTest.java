/*
 * Checks Cancellable's cancel path. Calling cancel on another thread runs the listener once,
 * waitForCancelFinish returns only after the listener ends, and both the object and its
 * CancellationSignal end up canceled. A second cancel does not run the listener again, and a
 * listener set after cancellation runs at once.
 */
package util.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.CancellationSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CancellableTest {

    @Test
    public void cancelRunsListenerOnceAndWaitersSeeItFinish() throws Exception {
        Cancellable cancellable = new Cancellable();
        CancellationSignal signal = new CancellationSignal();
        cancellable.cancelSignal = signal;
        CountDownLatch entered = new CountDownLatch(1);
        AtomicInteger finished = new AtomicInteger();
        cancellable.setOnCancelListener(() -> {
            entered.countDown();
            try {
                // The 200 ms sleep keeps the listener running long enough for the main thread to
                // start waiting while it is still in progress.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            finished.incrementAndGet();
        });

        new Thread(cancellable::cancel).start();
        // Waiting until the listener has started ensures waitForCancelFinish is called while
        // cancel is underway, not before cancel begins.
        entered.await();
        synchronized (cancellable) {
            cancellable.waitForCancelFinish();
        }
        assertEquals(1, finished.get());
        assertTrue(cancellable.isCanceled());
        assertTrue(signal.isCanceled());

        cancellable.cancel();
        assertEquals(1, finished.get());
        AtomicInteger late = new AtomicInteger();
        cancellable.setOnCancelListener(late::incrementAndGet);
        assertEquals(1, late.get());
    }
}
