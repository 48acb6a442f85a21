/*
 * Checks the blocking request helper. send posts a Request carrying a command code and an argument
 * to a handler and waits for the handler to complete it. If the handler passes a reply bundle to
 * handleGetAvailableBandModesResponse, that bundle's int array becomes send's return value. If it
 * sets a CommandException on the request and calls notify, send throws that exception.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.internal.telephony.CommandException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private static final int GET_BANDS = 1;
    private static final int FAILING = 2;

    @Test
    public void handlerAnswersOrFailsTheCaller() {
        // A separate looper thread lets the handler answer while the test thread waits inside
        // send.
        HandlerThread thread = new HandlerThread("modem");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Request request = (Request) msg.obj;
                if (msg.what == FAILING) {
                    request.exception = new CommandException(CommandException.Error.RADIO_NOT_AVAILABLE);
                    // The exception must be set before notify releases the waiting caller, so the
                    // caller sees it.
                    Request.notify(request);
                    return;
                }
                Message reply = Message.obtain();
                // The reply carries result 0 and the array under keyIntArray; with argument 7 the
                // caller gets {7, 3} back.
                reply.getData().putInt("result", 0);
                reply.getData().putIntArray("keyIntArray", new int[]{(Integer) request.argument, 3});
                Request.handleGetAvailableBandModesResponse(request, reply, "getBands");
            }
        };

        assertArrayEquals(new int[]{7, 3}, (int[]) Request.send(GET_BANDS, 7, handler));
        CommandException e = assertThrows(CommandException.class, () -> Request.send(FAILING, 7, "x", handler));
        assertEquals(CommandException.Error.RADIO_NOT_AVAILABLE, e.getCommandError());
        // quitSafely stops the looper once the messages already queued are handled.
        thread.quitSafely();
    }
}
