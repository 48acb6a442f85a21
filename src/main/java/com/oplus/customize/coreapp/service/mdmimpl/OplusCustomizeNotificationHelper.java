package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import cust.core.ConfigStore;
import cust.core.CustLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notification policies: channels and per-app switches go to the notification service (see
 * NotificationCenterManager); the two interception flags and the manage-notification white list
 * are kept in the policy store, where the device's notification service reads them.
 */
public class OplusCustomizeNotificationHelper {
    private static final String TAG = "OplusCustomizeNotificationHelper";
    private static final String KEY_INTERCEPT_ALL = "notification_intercept_all";
    private static final String KEY_INTERCEPT_NON_SYSTEM = "notification_intercept_non_system";
    private static final String KEY_MANAGE_WHITE_LIST = "notification_manage_white_list";
    /**
     * Built eagerly, but init must run before any channel method, because mContext is handed to
     * NotificationCenterManager.getInstance.
     */
    private static final OplusCustomizeNotificationHelper sInstance = new OplusCustomizeNotificationHelper();
    private Context mContext;

    public static OplusCustomizeNotificationHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    /** The channels of pkg with the given id (or, for a group, in that group), else with the given name. */
    private List<NotificationChannel> findChannels(NotificationManager manager, boolean isGroup, String id, String name) {
        List<NotificationChannel> byId = new ArrayList<>();
        List<NotificationChannel> byName = new ArrayList<>();
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            // For a group the channel's group id is compared; a channel outside any group has a
            // null group and never matches.
            String channelOrGroupId = isGroup ? channel.getGroup() : channel.getId();
            if (id != null && id.equals(channelOrGroupId)) {
                byId.add(channel);
            } else if (!isGroup && name != null && name.contentEquals(channel.getName())) {
                byName.add(channel);
            }
        }
        // Id matches win: when id "a" matches nothing and two channels are named "News", both are
        // switched.
        return byId.isEmpty() ? byName : byId;
    }

    /** Turns a channel (or every channel of a group) of pkg on or off; false when none matches. */
    public boolean updateNotificationChannel(String pkg, boolean isGroup, String id, String name, boolean enable) {
        NotificationManager manager = NotificationCenterManager.getInstance(this.mContext).managerFor(pkg);
        if (manager == null) {
            return false;
        }
        List<NotificationChannel> channels = findChannels(manager, isGroup, id, name);
        CustLog.logDebug("Impl-", TAG, "updateNotificationChannel " + pkg + "/" + id + ": " + channels.size() + " -> " + enable);
        NotificationCenterManager.setEnabled(manager, channels, enable);
        // With no match nothing is changed and the result is false.
        return !channels.isEmpty();
    }

    /** Whether the channel (or every channel of the group) of pkg is on; false when none matches. */
    public boolean queryNotificationChannel(String pkg, boolean isGroup, String id, String name) {
        NotificationManager manager = NotificationCenterManager.getInstance(this.mContext).managerFor(pkg);
        if (manager == null) {
            return false;
        }
        List<NotificationChannel> channels = findChannels(manager, isGroup, id, name);
        // allMatch is true on an empty list, so the isEmpty check is what makes a missing channel
        // report false.
        return !channels.isEmpty() && channels.stream().allMatch(NotificationCenterManager::isEnabled);
    }

    /**
     * Turns all notifications of pkg on or off; with lock the app also goes on the
     * manage-notification white list (the user may not change its notifications), else it leaves it.
     */
    public boolean setPackageNotificationEnable(String pkg, boolean enable, boolean lock) {
        // An uninstalled app gives false and leaves the white list unchanged.
        if (!NotificationCenterManager.getInstance(this.mContext).switchAll(pkg, enable)) {
            return false;
        }
        if (lock) {
            addManageNotificationToWhiteList(Collections.singletonList(pkg));
        } else {
            // lock=false removes pkg from the white list even when an earlier call put it there.
            removeManageNotificationFromWhiteList(Collections.singletonList(pkg));
        }
        return true;
    }

    /** Whether pkg's notifications are on (some channel above importance none); defValue for an app without channels. */
    public boolean isPackageNotificationEnable(String pkg, boolean defValue) {
        NotificationManager manager = NotificationCenterManager.getInstance(this.mContext).managerFor(pkg);
        if (manager == null || manager.getNotificationChannels().isEmpty()) {
            return defValue;
        }
        // The app-level switch and at least one channel must both be on.
        return manager.areNotificationsEnabled() && manager.getNotificationChannels().stream().anyMatch(NotificationCenterManager::isEnabled);
    }

    public boolean setInterceptNonSystemNotifications(boolean intercepted) {
        // Stored as "true" or "false"; the store's result is returned.
        return ConfigStore.setValue(KEY_INTERCEPT_NON_SYSTEM, Boolean.toString(intercepted));
    }

    public boolean shouldInterceptNonSystemNotifications() {
        // parseBoolean is false for null or anything but "true" (any case), so an unset flag means
        // no interception.
        return Boolean.parseBoolean(ConfigStore.getValue(KEY_INTERCEPT_NON_SYSTEM));
    }

    public boolean setInterceptAllNotifications(boolean intercepted) {
        return ConfigStore.setValue(KEY_INTERCEPT_ALL, Boolean.toString(intercepted));
    }

    public boolean shouldInterceptAllNotifications() {
        return Boolean.parseBoolean(ConfigStore.getValue(KEY_INTERCEPT_ALL));
    }

    public List<String> getManageNotificationWhiteList() {
        return ConfigStore.getList(KEY_MANAGE_WHITE_LIST);
    }

    public void addManageNotificationToWhiteList(List<String> list) {
        ConfigStore.appendList(KEY_MANAGE_WHITE_LIST, list);
    }

    public void removeManageNotificationFromWhiteList(List<String> list) {
        ConfigStore.deleteFromList(KEY_MANAGE_WHITE_LIST, list);
    }

    public void deleteManageNotificationFromWhiteList() {
        // Empties the whole white list, unlike removeManageNotificationFromWhiteList.
        ConfigStore.clearList(KEY_MANAGE_WHITE_LIST);
    }
}
