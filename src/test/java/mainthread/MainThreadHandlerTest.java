/*
 * Checks MainThreadHandler: its main dispatcher runs a block dispatched from another thread on the
 * main looper, and createHandler makes handlers whose messages are asynchronous or not as its flag
 * says.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainThreadHandlerTest {
    @Test
    public void mainDispatcherRunsBlocksOnTheMainLooperThroughAnAsyncHandler() throws Exception {
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        // Dispatch from a worker thread only queues the block; Robolectric's paused main looper
        // keeps it from running until idle() is called.
        Thread worker = new Thread(() -> MainThreadHandler.mainDispatcher.dispatch(EmptyCoroutineContext.INSTANCE,
                () -> ranOn.set(Looper.myLooper())));
        worker.start();
        worker.join(5_000);
        // Still null after the worker ends, which shows the block was queued and not run on the
        // worker.
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn.get());

        // With true, messages sent through the handler are marked asynchronous; with false, they
        // are not.
        Handler async = MainThreadHandler.createHandler(Looper.getMainLooper(), true);
        Message message = Message.obtain(async, () -> { });
        async.sendMessage(message);
        assertTrue(message.isAsynchronous());
        Handler plain = MainThreadHandler.createHandler(Looper.getMainLooper(), false);
        Message plainMessage = Message.obtain(plain, () -> { });
        plain.sendMessage(plainMessage);
        assertFalse(plainMessage.isAsynchronous());
        // Runs the two queued empty messages so nothing is left on the main looper after the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
