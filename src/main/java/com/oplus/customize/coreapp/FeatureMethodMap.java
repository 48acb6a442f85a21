/*
 * Fills a map supplied by the caller, linking each customization feature key to a
 * FeatureMethodInfo. Each FeatureMethodInfo names a fully qualified manager class, one of its
 * methods, the ConfigPhase the entry is tagged with, and a parameter signature string. The method
 * only writes: it reads nothing from the map, returns nothing and keeps no state, so the caller
 * owns the map and decides when it is filled and how it is read. Entries are grouped by target
 * class, and three ConfigPhase values are held in locals, each declared just before its first use.
 * Class names, method names and signatures are plain strings, so the compiler checks none of them
 * against the classes they name.
 */
package com.oplus.customize.coreapp;

import java.util.Map;

import phase.ConfigPhase;
import phase.FeatureMethodInfo;

/**
 * The class has no fields and only the default constructor, so any instance fills a map the same
 * way, and calling initFeatureMap twice on one map just writes the same values again.
 */
public class FeatureMethodMap {
    // Maps each feature key to the manager class, method name, phase at which it applies and its "type:name;" parameter list.
    public void initFeatureMap(Map<String, FeatureMethodInfo> featureMethodMap) {
        // SYSTEM_READY is the default phase for entries in this table; only entries that name
        // bootComplete or bootWizardComplete below use another phase, so a new entry takes this
        // local unless its target needs a different phase.
        ConfigPhase systemReady = ConfigPhase.SYSTEM_READY;
        // A null map throws NullPointerException here, at the first put, before any entry is
        // written. If the map already holds this key, put replaces its value, and keys not listed
        // in this method are left as they were. The signature
        // "java.util.List<java.lang.String>:packageNames;" is one parameter: a type, a colon, a
        // name, closed by a semicolon.
        featureMethodMap.put("oplus.software.customize.set_allowed_notification_listener_access_list", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceStateManager", "setAllowedNotificationListenerAccessList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        featureMethodMap.put("oplus.software.customize.set_allowed_get_usage_status_list", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceStateManager", "setAllowedGetUsageStatusList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        featureMethodMap.put("oplus.software.customize.set_allowed_all_files_access_list", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceStateManager", "setAllowedAllFilesAccessList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // The four list setters for this class share one signature string character for character;
        // a type written differently, such as List without its type argument, would be a different
        // string.
        featureMethodMap.put("oplus.software.customize.allowed_change_wifi_state", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceStateManager", "setAllowedChangeWifiStateList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // Primitive parameter types are written by their keyword, here int, not by a wrapper class
        // name.
        featureMethodMap.put("oplus.software.customize.set_lock_screen_notification_policy", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceStateManager", "setLockScreenNotificationPolicy", systemReady, "int:policy;"));
        // From here three entries target another class, each taking one String package name. The
        // key ends in sms while the method is setDefaultMessage, so the key text and the method
        // name need not agree; only the key string is used as the map key.
        featureMethodMap.put("oplus.software.customize.set_default_sms", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusCytaTiaManager", "setDefaultMessage", systemReady, "java.lang.String:packageName;"));
        featureMethodMap.put("oplus.software.customize.set_default_dialer", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusCytaTiaManager", "setDefaultDialer", systemReady, "java.lang.String:packageName;"));
        featureMethodMap.put("oplus.software.customize.set_default_browser", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusCytaTiaManager", "setDefaultBrowser", systemReady, "java.lang.String:packageName;"));
        // A two-parameter signature. Cutting
        // "android.content.ComponentName:componentName;java.lang.String:commandline;" at each
        // semicolon gives two pairs, and cutting each pair at its colon gives type
        // android.content.ComponentName named componentName, then java.lang.String named
        // commandline. The order of the pairs is the order of the parameters.
        featureMethodMap.put("oplus.software.net.executeShellToSetIptables", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager", "executeShellToSetIptables", systemReady, "android.content.ComponentName:componentName;java.lang.String:commandline;"));
        // This entry has the same class and two-String signature as the device-owner entry after
        // the phase change. The two differ only in key, method name and phase, so editing one
        // signature does not carry over to the other.
        featureMethodMap.put("oplus.software.customize.setdeviceowner", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager", "setDeviceOwner", systemReady, "java.lang.String:pkgName;java.lang.String:receiver;"));
        // BOOTWIZARD_COMPLETE is used by just two entries in this table: the device-owner entry
        // just below and the first-boot start-app entry further down.
        ConfigPhase bootWizardComplete = ConfigPhase.BOOTWIZARD_COMPLETE;
        featureMethodMap.put("oplus.software.customize.setdeviceowner_afterbootwizard", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager", "setDeviceOwnerAfterBootWizard", bootWizardComplete, "java.lang.String:pkgName;java.lang.String:receiver;"));
        // The phase returns to systemReady because the earlier local is reused; declaring a new
        // phase local does not change which phase later entries get.
        featureMethodMap.put("oplus.software.android.grant_all_runtimepermission", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager", "grantAllRuntimePermission", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // jsonPermissions is declared as a plain java.lang.String. The table records only its type
        // and name, not what structure the text holds.
        featureMethodMap.put("oplus.software.android.set_app_permission", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager", "setAppPermission", systemReady, "java.lang.String:packageName;java.lang.String:jsonPermissions;"));
        // The connectivity entries start here. The one-parameter shapes int:mode; and
        // boolean:disabled; recur through the rest of the table.
        featureMethodMap.put("oplus.software.connectivity.set_bt_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setBluetoothPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.connectivity.set_wlan_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setWlanPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.connectivity.set_wifiAp_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setWifiApDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_wifiSharing_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setWifiSharingDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_gps_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setGPSDisabled", systemReady, "boolean:disabled;"));
        // This key lacks the connectivity segment its neighbours use, yet it targets the same
        // class. The target class is set per entry, not derived from the key text.
        featureMethodMap.put("oplus.software.network_settings_reset_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setNetworkSettingsResetDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_wifiAp_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "setWifiApPolicies", systemReady, "int:level;"));
        // The single parameter is a List<String> named list, written with its type argument like
        // the other list parameters.
        featureMethodMap.put("oplus.software.connectivity.add_ssid_whitelist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceConnectivityManager", "addSSIDToWhiteList", systemReady, "java.util.List<java.lang.String>:list;"));
        // BOOT_COMPLETE is first used by the next entry and reused later in the controller,
        // application and restriction groups. Each entry keeps whichever local it names, whatever
        // its position in the table.
        ConfigPhase bootComplete = ConfigPhase.BOOT_COMPLETE;
        // Only this phone-class entry uses bootComplete; the slot-specific voice entries that
        // follow stay on systemReady.
        featureMethodMap.put("oplus.software.customize.set_slot_two_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setSlotTwoDisabled", bootComplete, "boolean:disable;"));
        // Incoming and outgoing voice for each of two slots are four separate entries with
        // identical boolean:disabled; signatures, one per slot and direction.
        featureMethodMap.put("oplus.software.customize.set_voice_incoming_disabled_for_slot1", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setVoiceIncomingDisabledforSlot1", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_voice_outgoing_disabled_for_slot1", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setVoiceOutgoingDisabledforSlot1", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_voice_incoming_disabled_for_slot2", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setVoiceIncomingDisabledforSlot2", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_voice_outgoing_disabled_for_slot2", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setVoiceOutgoingDisabledforSlot2", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_roaming_call_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setRoamingCallDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_incoming_third_call_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setIncomingThirdCallDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_video_call_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setVideoCallDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_outgoing_third_call_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDevicePhoneManager", "setOutgoingThirdCallDisabled", systemReady, "boolean:disabled;"));
        // The settings-class entries start here. The parameter name after the colon varies
        // (disable, disabled, intercepted) and is recorded exactly as given.
        featureMethodMap.put("oplus.software.settings.set_time_date_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setTimeAndDateSetDisabled", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.settings.set_restore_factory_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setRestoreFactoryDisabled", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.settings.set_intercept_all_notifications", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setInterceptAllNotifications", systemReady, "boolean:intercepted;"));
        featureMethodMap.put("oplus.software.settings.set_intercept_non_system_notifications", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setInterceptNonSystemNotifications", systemReady, "boolean:intercepted;"));
        // The single parameter here is a java.lang.String named content, not a boolean, even
        // though the method name ends in Enable.
        featureMethodMap.put("oplus.software.settings.display_specific_watermark", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setTopWatermarkEnable", systemReady, "java.lang.String:content;"));
        featureMethodMap.put("oplus.software.settings.set_search_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager", "setSettingsSearchDisabled", systemReady, "boolean:disable;"));
        // This controller-class entry uses bootComplete and the same two-String pkgName and
        // receiver shape as the device-owner entries.
        featureMethodMap.put("oplus.software.customize.enableAccessibilityService", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceControlerManager", "enableAccessibilityService", bootComplete, "java.lang.String:pkgName;java.lang.String:receiver;"));
        featureMethodMap.put("oplus.software.android.control_shutdown_delaytime", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceControlerManager", "setMaxDelayTimeForCustomizeRebootanim", systemReady, "int:timeout;"));
        // deleteMenus is a List<String>, written in the same generic text form as the package
        // lists.
        featureMethodMap.put("oplus.software.android.control_custom_settingsmenu", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceControlerManager", "setCustomSettingsMenu", systemReady, "java.util.List<java.lang.String>:deleteMenus;"));
        featureMethodMap.put("oplus.software.customize.set_default_launcher", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceControlerManager", "setDefaultLauncher", systemReady, "java.lang.String:packageName;"));
        // Parameter order is part of the signature: int pattern comes before the list here. The
        // next entry, for the same class, keeps only the int.
        featureMethodMap.put("oplus.software.net.add_network_restriction", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceNetworkManager", "addNetworkRestriction", systemReady, "int:pattern;java.util.List<java.lang.String>:list;"));
        featureMethodMap.put("oplus.software.net.set_network_restriction", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceNetworkManager", "setNetworkRestriction", systemReady, "int:pattern;"));
        // In the application group, four entries use bootComplete and one,
        // automaticFirstBootStartApp, uses bootWizardComplete; the rest of the group stays on
        // systemReady.
        featureMethodMap.put("oplus.software.android.add_persistent_app", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "addPersistentApp", bootComplete, "java.util.List<java.lang.String>:packageNames;"));
        // automaticStartApp, automaticFirstBootStartApp and automaticOtaBootStartApp share one
        // signature, a java.lang.String named packageNames and a java.lang.String named clsname.
        // They differ only in method name and phase.
        featureMethodMap.put("oplus.software.android.automatic_start_app", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "automaticStartApp", bootComplete, "java.lang.String:packageNames;java.lang.String:clsname;"));
        // This signature mixes types, in order: a String packageName, then an int mode.
        featureMethodMap.put("oplus.software.android.auto_set_draw_overlays", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "autoSetDrawOverlays", bootComplete, "java.lang.String:packageName;int:mode;"));
        featureMethodMap.put("oplus.software.android.add_trusted_appstore", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "addTrustedAppStore", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // Here the int cutoutMode comes before the List<String> named pkgName, the reverse of
        // autoSetDrawOverlays, where the String comes first.
        featureMethodMap.put("oplus.software.android.set_app_cutout_mode", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setAppCutoutMode", systemReady, "int:cutoutMode;java.util.List<java.lang.String>:pkgName;"));
        featureMethodMap.put("oplus.software.android.automatic_firstboot_start_app", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "automaticFirstBootStartApp", bootWizardComplete, "java.lang.String:packageNames;java.lang.String:clsname;"));
        featureMethodMap.put("oplus.software.android.automatic_otaboot_start_app", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "automaticOtaBootStartApp", bootComplete, "java.lang.String:packageNames;java.lang.String:clsname;"));
        // The empty signature string means zero parameters: there is no type:name pair and no
        // semicolon at all.
        featureMethodMap.put("oplus.software.android.clear_trusted_appstore", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "clearAllTrustedAppStore", systemReady, ""));
        // Three parameters, the longest signature in the table: String pkgName, List<String>
        // classNames and boolean enabled, each pair closed by its own semicolon.
        featureMethodMap.put("oplus.software.customize.set_component_settings", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setComponentSettings", systemReady, "java.lang.String:pkgName;java.util.List<java.lang.String>:classNames;boolean:enabled;"));
        featureMethodMap.put("oplus.software.customize.set_globalsearch_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setGlobalSearchDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_oshare_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setOShareDisabled", systemReady, "boolean:disabled;"));
        // The disabled and enabled app lists are separate entries with the same signature; nothing
        // in this table links them or sets an order between them.
        featureMethodMap.put("oplus.software.customize.set_disabled_applist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setDisabledAppList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        featureMethodMap.put("oplus.software.customize.set_enabled_applist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceApplicationManager", "setEnabledAppList", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // The VPN-class entries start here, three in all.
        featureMethodMap.put("oplus.software.vpn.set_vpn_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceVpnManager", "setVpnDisabled", systemReady, "boolean:disabled;"));
        // Two parameters of different kinds: a String vpnPackage, then a boolean lockdown.
        featureMethodMap.put("oplus.software.vpn.set_always_on_vpn_package", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceVpnManager", "setAlwaysOnVpnPackage", systemReady, "java.lang.String:vpnPackage;boolean:lockdown;"));
        // This key uses a com.android.vpndialogs prefix, unlike its neighbours. Map keys match by
        // equals, so a caller must supply this exact text to reach the entry.
        featureMethodMap.put("com.android.vpndialogs.vpn_no_prompt_apps", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceVpnManager", "setVpnNoPromptApps", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // The restriction-class entries start here and run to the end of the table, the largest
        // group aimed at one class.
        featureMethodMap.put("oplus.software.multimedia.set_speaker_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSpeakerPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.multimedia.set_record_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setRecordDisabled", systemReady, "boolean:enable;"));
        featureMethodMap.put("oplus.software.multimedia.set_microphone_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setMicrophonePolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.floatassistant.set_float_assistant_ball_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setFloatTaskDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.systemui.statusbar_expand_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setStatusBarExpandPanelDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.launcher.set_hiden_app_in_desktop", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setApplicationDisabledInLauncher", systemReady, "java.util.List<java.lang.String>:list;"));
        featureMethodMap.put("oplus.software.launcher.set_change_wallpaper_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setChangeWallpaperDisable", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.storage.set_external_storage_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setExternalStorageDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.storage.set_usbfiletransfer_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setUSBFileTransferDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.storage.set_usbotg_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setUSBOtgDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.biometrics.set_biometric_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setBiometricDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.settings.set_adb_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAdbDisabled", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.launcher.set_long_press_launcher_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setLongPressLauncherDisabled", systemReady, "boolean:disabled;"));
        // setBluetoothDisabled belongs to the restriction class even though its key has the
        // connectivity segment used by the connectivity-class entries; moving an entry to another
        // class means editing its class string, not its key.
        featureMethodMap.put("oplus.software.connectivity.set_bt_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setBluetoothDisabled", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.connectivity.set_bttether_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setBluetoothTetheringDisabled", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.connectivity.set_wifi_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setWifiDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_gps_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setGpsPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.connectivity.set_nfc_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setNFCDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_androidbeam_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAndroidBeamDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.connectivity.set_nfc_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setNfcPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.settings.set_airplane_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAirplanePolices", systemReady, "int:policy;"));
        featureMethodMap.put("oplus.software.customize.set_usbtethering_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setUsbTetheringDisable", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.customize.set_disallowed_uninstall_packages", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDisallowedUninstallPackages", systemReady, "java.util.List<java.lang.String>:list;"));
        featureMethodMap.put("oplus.software.ota.set_system_update_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSystemUpdatePolicies", systemReady, "boolean:disable;"));
        // Outgoing, incoming and combined voice disabling are three separate entries, each with a
        // single boolean:disabled; parameter.
        featureMethodMap.put("oplus.software.customize.set_voice_outgoing_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setVoiceOutgoingDisable", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_voice_incoming_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setVoiceIncomingDisable", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_voice_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setVoiceDisabled", systemReady, "boolean:disabled;"));
        // Two parameters: int slot, then android.os.Message response. The platform Message type is
        // recorded by its full name like any other class.
        featureMethodMap.put("oplus.software.data.set_default_data_card", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDefaultDataCard", systemReady, "int:slot;android.os.Message:response;"));
        // The per-slot data switches take a java.lang.String named val rather than a boolean, so
        // whatever value they receive arrives as text.
        featureMethodMap.put("oplus.software.data.setSlot1_data_connectivity_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSlot1DataConnectivityDisabled", systemReady, "java.lang.String:val;"));
        featureMethodMap.put("oplus.software.data.setSlot2_data_connectivity_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSlot2DataConnectivityDisabled", systemReady, "java.lang.String:val;"));
        // Three restriction entries use bootComplete: data roaming here, then mobile data mode and
        // the SMS/MMS switch that follow. Every other restriction entry uses systemReady.
        featureMethodMap.put("oplus.software.data.set_dataroaming_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDataRoamingDisabled", bootComplete, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.data.set_mobiledata_mode", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setMobileDataMode", bootComplete, "int:mode;"));
        featureMethodMap.put("oplus.software.customize.set_sms_mms_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setMmsDisabled", bootComplete, "boolean:disable;"));
        // This key starts with a shorter prefix than its neighbours but still targets the
        // restriction class.
        featureMethodMap.put("oplus.pictorial.set_pictorial_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setChangePictorialDisable", systemReady, "boolean:disable;"));
        featureMethodMap.put("oplus.software.screenshot.set_capture_screen_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setScreenCaptureDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_user_password_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setUserPasswordDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_app_install_whitelist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAppInstallWhitelist", systemReady, "java.util.List<java.lang.String>:packageNameList;"));
        featureMethodMap.put("oplus.software.customize.set_modify_system_settings_whitelist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setModifySystemSettingsWhitelist", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        featureMethodMap.put("oplus.software.customize.set_auto_revoke_permissions_whitelist", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAutoRevokePermissionsWhitelist", systemReady, "java.util.List<java.lang.String>:packageNames;"));
        // The single parameter is a boolean named enable.
        featureMethodMap.put("oplus.software.customize.disable_usb_dialog_and_enable_adb", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "disableUSBDialogAndEnableAdb", systemReady, "boolean:enable;"));
        featureMethodMap.put("oplus.software.smartsidebar.set_sidebar_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSideBarPolicies", systemReady, "int:mode;"));
        featureMethodMap.put("oplus.software.customize.set_sleep_standby_optimization_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSleepStandbyOptimizationDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.power.set_power_saving_mode_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setPowerSavingModeDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.power.set_super_power_saving_mode_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setSuperPowerSavingModeDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_data_sync_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDataSyncDisabled", systemReady, "boolean:disabled;"));
        // Two parameters, int mode then boolean revertible. The key's segment is setting,
        // singular, and must be matched as written.
        featureMethodMap.put("oplus.software.setting.set_navigation_changed_mode", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setNavigationMode", systemReady, "int:mode;boolean:revertible;"));
        featureMethodMap.put("oplus.software.customize.set_doze_mode_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDozeModeDisabled", systemReady, "boolean:disabled;"));
        featureMethodMap.put("oplus.software.customize.set_long_press_volume_up_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setLongPressVolumeUpDisabled", systemReady, "boolean:disable;"));
        // A single int named policy.
        featureMethodMap.put("oplus.software.customize.set_auto_rotate_policy", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setAutoRotatePolicy", systemReady, "int:policy;"));
        featureMethodMap.put("oplus.software.customize.set_wlan_allowlist_without_scan_limit", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setWlanAllowListWithoutScanLimit", systemReady, "java.util.List<java.lang.String>:allowList;"));
        featureMethodMap.put("oplus.software.customize.set_wifi_random_mac_force_disable", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setWifiRandomMacForceDisable", systemReady, "boolean:enable;"));
        featureMethodMap.put("oplus.software.customize.set_wifi_assistant_policies", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setWifiAssistantPolicies", systemReady, "int:mode;"));
        // This is the last entry. After the method returns, the map holds every key put above, and
        // the values from this call replace any the caller already had under the same keys.
        featureMethodMap.put("oplus.software.customize.set_data_saving_disabled", new FeatureMethodInfo("com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager", "setDataSavingDisabled", systemReady, "boolean:disabled;"));
    }
}
