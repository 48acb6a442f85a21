/*
 * Makes a cross-thread call blocking: send() packs its arguments into a new Request, posts it to a
 * Handler under a what code, and waits on that Request until mStatus is true. The handler side
 * fills result or exception and then calls notify(). The three handle*Response helpers do this
 * after reading a result code from a reply Message's Bundle. Each call gets its own Request, which
 * serves as both the shared state and the lock.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.internal.telephony.CommandException;

import cust.core.CustLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class Request {
    public static final String LOG_TAG = "Request";

    /**
     * Each constructor fills these in order and leaves the rest null, so the matching send
     * overload decides how many the handler can rely on.
     */
    public Object argument;
    public Object argument1;
    public Object argument2;
    public Object argument3;
    public Object argument4;
    public Object argument5;
    /**
     * send() returns this as it is, so its type depends on the what code: the helpers below store
     * an int[], a byte[] or null.
     */
    public Object result;
    /**
     * send() checks this before result: if it is non-null, send() rethrows it as a new
     * CommandException with the same command error.
     */
    public Object exception;

    /**
     * Completion flag, set true in notify(). send() loops on it, so a notify that lands before
     * wait() starts, or a spurious wake-up, is still handled.
     */
    public AtomicBoolean mStatus = new AtomicBoolean(false);

    public Request(Object argument) {
        this.argument = argument;
    }

    public Request(Object argument, Object argument1) {
        this.argument = argument;
        this.argument1 = argument1;
    }

    public Request(Object argument, Object argument1, Object argument2) {
        this.argument = argument;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    public Request(Object argument, Object argument1, Object argument2, Object argument3) {
        this.argument = argument;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.argument3 = argument3;
    }

    public Request(Object argument, Object argument1, Object argument2, Object argument3, Object argument4,
            Object argument5) {
        this.argument = argument;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.argument3 = argument3;
        this.argument4 = argument4;
        this.argument5 = argument5;
    }

    /**
     * Result code 0 stores the int array under "keyIntArray", and any other code stores null; the
     * waiter is woken either way. Bundle.getInt gives 0 for a missing key, so a reply without
     * "result" counts as success, and getIntArray then gives null if the array is missing too.
     */
    public static void handleGetAvailableBandModesResponse(Request r, Message msg, String tag) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        int[] present = null;
        if (result == 0) {  //get OK
            CustLog.logDebug("Impl-", LOG_TAG, tag + " excute result OK!");
            present = data.getIntArray("keyIntArray");
        } else {
            CustLog.logError("Impl-", LOG_TAG, tag +": Unknown exception");
        }
        r.result = present;
        notify(r);
    }

    /**
     * Same rule, but with the byte array under "keyByteArray": code 0 with {1, 2} stores that
     * array, and code 1 stores null.
     */
    public static void handleGetNrBandPreferResponse(Request r, Message msg, String tag) {
        byte[] present = null;
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (result == 0) {  //get OK
            CustLog.logDebug("Impl-", LOG_TAG, tag + " 1111excute result OK!");
            present = data.getByteArray("keyByteArray");
            CustLog.logDebug("Impl-", LOG_TAG, tag + " excute result OK!");
        } else {
            CustLog.logError("Impl-", LOG_TAG, tag +": Unknown exception");
        }
        r.result = present;
        notify(r);
    }

    /**
     * For calls with no return value: the code only picks the log level, and result is null either
     * way.
     */
    public static void handleNullReturnResponse(Request r, Message msg, String tag) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (result == 0) {  //get OK
            CustLog.logDebug("Impl-", LOG_TAG, tag + " excute result OK!");
        } else {
            CustLog.logError("Impl-", LOG_TAG, tag +": Unknown exception");
        }
        r.result = null;
        notify(r);
    }

    /**
     * The flag and notifyAll both run under the request's monitor. notifyAll requires that
     * monitor, and holding it keeps the change from slipping between the waiter's check and its
     * wait().
     */
    public static void notify(Request request) {
        synchronized (request) {
            request.mStatus.set(true);
            request.notifyAll();
        }
    }

    /**
     * One-argument blocking call: returns the handler's result or throws its stored exception.
     */
    public static Object send(int what, Object argument, Handler handler) {
        // in case of self-lock
        if (Looper.myLooper() == handler.getLooper()) {
            // On the handler's own Looper thread, the posted message could only run after this
            // method returns, yet this method waits for it, so it fails at once instead.
            throw new RuntimeException("This method will deadlock if called from the main thread.");
        }

        Request request = new Request(argument);
        // The Request rides in msg.obj, so the handler reads its inputs and reports back through
        // the same object.
        Message msg = handler.obtainMessage(what, request);
        msg.sendToTarget();

        synchronized (request) {
            // The flag is re-checked after every wake-up, so the block is left only once notify()
            // has run for this request.
            while (!request.mStatus.get()) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (request.exception != null) {
            CommandException ce = (CommandException) request.exception;
            throw new CommandException(ce.getCommandError());
        }
        return request.result;
    }

    /**
     * Two-argument form of the same guard, post and wait.
     */
    public static Object send(int what, Object argument, Object argument1, Handler handler) {
        // in case of self-lock
        if (Looper.myLooper() == handler.getLooper()) {
            throw new RuntimeException("This method will deadlock if called from the main thread.");
        }

        Request request = new Request(argument, argument1);
        Message msg = handler.obtainMessage(what, request);
        msg.sendToTarget();

        synchronized (request) {
            while (!request.mStatus.get()) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (request.exception != null) {
            CommandException ce = (CommandException) request.exception;
            throw new CommandException(ce.getCommandError());
        }
        return request.result;
    }

    /**
     * Three-argument form of the same blocking call.
     */
    public static Object send(int what, Object argument, Object argument1, Object argument2,
            Handler handler) {
        // in case of self-lock
        if (Looper.myLooper() == handler.getLooper()) {
            throw new RuntimeException("This method will deadlock if called from the main thread.");
        }

        Request request = new Request(argument, argument1, argument2);
        Message msg = handler.obtainMessage(what, request);
        msg.sendToTarget();

        synchronized (request) {
            while (!request.mStatus.get()) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (request.exception != null) {
            CommandException ce = (CommandException) request.exception;
            throw new CommandException(ce.getCommandError());
        }
        return request.result;
    }

    /**
     * Four-argument form of the same blocking call.
     */
    public static Object send(int what, Object argument, Object argument1, Object argument2,
            Object argument3, Handler handler) {
        // in case of self-lock
        if (Looper.myLooper() == handler.getLooper()) {
            throw new RuntimeException("This method will deadlock if called from the main thread.");
        }

        Request request = new Request(argument, argument1, argument2, argument3);
        Message msg = handler.obtainMessage(what, request);
        msg.sendToTarget();

        synchronized (request) {
            while (!request.mStatus.get()) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (request.exception != null) {
            CommandException ce = (CommandException) request.exception;
            throw new CommandException(ce.getCommandError());
        }
        return request.result;
    }

    /**
     * Six-argument form; the class has no five-argument constructor or send overload.
     */
    public static Object send(int what, Object argument, Object argument1, Object argument2,
            Object argument3, Object argument4, Object argument5, Handler handler) {
        // in case of self-lock
        if (Looper.myLooper() == handler.getLooper()) {
            throw new RuntimeException("This method will deadlock if called from the main thread.");
        }

        Request request = new Request(argument, argument1, argument2, argument3, argument4, argument5);
        Message msg = handler.obtainMessage(what, request);
        msg.sendToTarget();

        synchronized (request) {
            while (!request.mStatus.get()) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        if (request.exception != null) {
            CommandException ce = (CommandException) request.exception;
            throw new CommandException(ce.getCommandError());
        }
        return request.result;
    }
}
