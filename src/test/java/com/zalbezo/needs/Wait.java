package com.zalbezo.needs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.zalbezo.needs.base.NDRequestManager;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

/** Waits for real threads (Volley, the player, timers) while the paused main looper runs what they post. */
final class Wait {
    static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until the app's Volley queue has delivered every request: a reply left in the looper when a test ends is
     * dropped, and the queue then holds later requests to the same URL behind it for good.
     */
    static void untilRequestsDelivered() throws Exception {
        Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        Set<?> current = (Set<?>) field.get(NDRequestManager.getRequestQueue());
        until(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }
}
