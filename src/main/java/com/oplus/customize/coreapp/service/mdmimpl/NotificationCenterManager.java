package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import cust.core.CustLog;

import java.util.List;

/**
 * Switches the notification channels of an app through the notification service, acting as that
 * app (a package context); an app that is not installed yields false.
 */
public class NotificationCenterManager {
    private static final String TAG = "NotificationCenterManager";
    /**
     * volatile makes the double-checked locking publish a fully built instance. The first caller's
     * context is kept; contexts passed later are ignored.
     */
    private static volatile NotificationCenterManager sInstance;
    private final Context mContext;

    private NotificationCenterManager(Context context) {
        this.mContext = context;
    }

    public static NotificationCenterManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NotificationCenterManager.class) {
                if (sInstance == null) {
                    sInstance = new NotificationCenterManager(context);
                }
            }
        }
        return sInstance;
    }

    /** The notification service as seen by the app pkg, or null when pkg is not installed. */
    NotificationManager managerFor(String pkg) {
        try {
            // The package context makes the service act as pkg, so channel reads and writes are
            // pkg's own; createPackageContext throws for a package that is not installed.
            return this.mContext.createPackageContext(pkg, 0).getSystemService(NotificationManager.class);
        } catch (Exception e) {
            CustLog.logError("Impl-", TAG, "no package " + pkg + ": " + e);
            return null;
        }
    }

    /** Whether the channel lets notifications through (importance above none). */
    static boolean isEnabled(NotificationChannel channel) {
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** Turns the channels on (default importance) or off (importance none) and saves them. */
    static void setEnabled(NotificationManager manager, List<NotificationChannel> channels, boolean enable) {
        for (NotificationChannel channel : channels) {
            // Enabling sets default importance, not the importance the channel had before it was
            // turned off. Re-creating with the same id saves the change.
            channel.setImportance(enable ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE);
            manager.createNotificationChannel(channel);
        }
    }

    /** The channel is found by its id, or by its name when no channel has that id. */
    public boolean switchNotificationChannel(String pkg, String channelId, String channelName, boolean enable) {
        // isGroup is false: only single channels are matched, never groups.
        return OplusCustomizeNotificationHelper.getInstance().updateNotificationChannel(pkg, false, channelId, channelName, enable);
    }

    public boolean enableAllNotificationChannel(String pkg) {
        return switchAll(pkg, true);
    }

    public boolean disableAllNotificationChannel(String pkg) {
        return switchAll(pkg, false);
    }

    boolean switchAll(String pkg, boolean enable) {
        NotificationManager manager = managerFor(pkg);
        if (manager == null) {
            return false;
        }
        // An app with no channels still gives true, with nothing changed.
        setEnabled(manager, manager.getNotificationChannels(), enable);
        CustLog.logDebug("Impl-", TAG, "switch all channels of " + pkg + " to " + enable);
        return true;
    }
}
