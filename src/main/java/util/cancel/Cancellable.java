/*
 * Cancellation flag with an optional callback and an optional platform CancellationSignal. cancel
 * sets the flag under the lock, then runs the callback and the signal outside it, holding
 * cancelPending so setOnCancelListener waits until that work ends. A listener set after
 * cancellation runs at once.
 */
package util.cancel;

import android.os.Build;
import android.os.CancellationSignal;

public final class Cancellable {
    public OnCancelListener listener;
    public boolean canceled;
    public Object cancelSignal;
    public boolean cancelPending;

    public interface OnCancelListener {
        public void onCancel();
    }

    public Cancellable() {
    }

    public void cancel() {
        OnCancelListener cancelListener;
        Object signal;

        // Values are copied under the lock and used after it. A second cancel returns here, so the
        // callback never runs twice.
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;
            cancelPending = true;
            cancelListener = listener;
            signal = cancelSignal;
        }
        try {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            if (signal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((CancellationSignal) signal).cancel();
            }
        } finally {
            synchronized (this) {
                cancelPending = false;
                notifyAll();
            }
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    public final void waitForCancelFinish() {
        // The caller must hold this monitor for wait, as setOnCancelListener does; interrupts are
        // swallowed and the flag is checked again.
        while (cancelPending) {
            try {
                wait();
            } catch (InterruptedException e) {
                // ignored.
            }
        }
    }

    public void setOnCancelListener(OnCancelListener newListener) {
        synchronized (this) {
            waitForCancelFinish();

            if (listener == newListener) {
                return;
            }
            listener = newListener;
            if (!canceled || newListener == null) {
                return;
            }
        }
        // Runs outside the lock, as cancel's callback does.
        newListener.onCancel();
    }
}
