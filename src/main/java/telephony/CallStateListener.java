/*
 * The telephony callback is registered only while at least one listener is held. The first add
 * registers it, and removing the last listener unregisters it. Changes arrive on the main executor
 * and are copied into a Bundle of five ints. The Bundle is delivered to a snapshot of the list
 * taken under the lock, so a listener may add or remove listeners during delivery without a
 * ConcurrentModificationException. A null callback is ignored by both add and remove.
 */
package telephony;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PreciseCallState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import app.cytatia.PreciseCallStateListener;

import cust.core.CustLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the phone's precise call state while it has callbacks, and hands each change to every
 * callback as a Bundle. A callback whose process died is dropped.
 */
public class CallStateListener {
    private static final String TAG = "CallStateListener";
    private final Context mContext;
    /**
     * Guarded by its own monitor. Entries are matched by binder identity, not by equals.
     */
    private final List<PreciseCallStateListener> mCallbacks = new ArrayList<>();
    /**
     * One instance for the object's whole life, so unregistering removes exactly what was
     * registered.
     */
    private final TelephonyCallback mTelephonyCallback = new StateCallback();

    private final class StateCallback extends TelephonyCallback implements TelephonyCallback.PreciseCallStateListener {
        @Override
        public void onPreciseCallStateChanged(PreciseCallState state) {
            dispatch(state);
        }
    }

    public CallStateListener(Context context) {
        this.mContext = context;
    }

    /**
     * PreciseCallStateListener.Stub registers no descriptor and answers no transaction, so a
     * listener of this process reaches us wrapped in a Proxy that could not deliver: call the
     * listener itself instead.
     */
    private static PreciseCallStateListener unwrap(PreciseCallStateListener callback) {
        IBinder binder = callback.asBinder();
        return binder instanceof PreciseCallStateListener ? (PreciseCallStateListener) binder : callback;
    }

    public void addCallback(PreciseCallStateListener callback) {
        if (callback == null) {
            return;
        }
        PreciseCallStateListener listener = unwrap(callback);
        synchronized (mCallbacks) {
            // A listener whose binder is already held is ignored, so one remove undoes any number
            // of adds.
            if (mCallbacks.stream().anyMatch(c -> c.asBinder() == listener.asBinder())) {
                return;
            }
            mCallbacks.add(listener);
            // A size of one means this add made the list non-empty, so registration happens once,
            // not on every add.
            if (mCallbacks.size() == 1) {
                // Calls onPreciseCallStateChanged on the main thread.
                mContext.getSystemService(TelephonyManager.class).registerTelephonyCallback(mContext.getMainExecutor(), mTelephonyCallback);
            }
        }
    }

    public void removeCallback(PreciseCallStateListener callback) {
        if (callback == null) {
            return;
        }
        synchronized (mCallbacks) {
            // Unwrapped as in addCallback, so the binder matches the stored entry.
            IBinder binder = unwrap(callback).asBinder();
            // Unregisters only when something was actually removed and the list is now empty.
            // Removing an unknown listener therefore never unregisters a second time.
            if (mCallbacks.removeIf(c -> c.asBinder() == binder) && mCallbacks.isEmpty()) {
                mContext.getSystemService(TelephonyManager.class).unregisterTelephonyCallback(mTelephonyCallback);
            }
        }
    }

    private void dispatch(PreciseCallState state) {
        Bundle bundle = new Bundle();
        bundle.putInt("ringingCallState", state.getRingingCallState());
        bundle.putInt("foregroundCallState", state.getForegroundCallState());
        bundle.putInt("backgroundCallState", state.getBackgroundCallState());
        bundle.putInt("disconnectCause", state.getDisconnectCause());
        bundle.putInt("preciseDisconnectCause", state.getPreciseDisconnectCause());
        List<PreciseCallStateListener> callbacks;
        synchronized (mCallbacks) {
            // The list is copied so that remote calls run without holding the lock.
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (PreciseCallStateListener callback : callbacks) {
            try {
                callback.OnCustPreciseCallStateChanged(bundle);
            } catch (RemoteException e) {
                CustLog.logWarning("Impl-", TAG, "drop dead callback: " + e);
                // Called outside the lock because removeCallback takes it itself. Dropping the
                // last listener also unregisters from telephony.
                removeCallback(callback);
            }
        }
    }
}
