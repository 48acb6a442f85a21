/*
 * Holds the parsed feature configurations as a process-wide singleton, in two lists: entries to
 * apply and entries marked unavailable. Static per-partition state compares each partition's image
 * date property with a last-synced copy. onConfigTypeChanged must run before entries are added: it
 * clears the apply list and recomputes the partition flags, and addInterfaceConfig reads those
 * flags to drop "once" entries when no partition changed. filterUnavailableItems prunes the apply
 * list against the unavailable list. executeInterfaceConfigs then hands each remaining entry and
 * the current phase to a FeatureFilter. syncComponentFlags stores the image dates so the next
 * refresh sees no change.
 */
package app.config;

import android.os.SystemProperties;
import android.os.oplusdevicepolicy.OplusDevicepolicyManager;

import phase.ConfigPhase;
import cust.core.CustLog;

import lombok.Getter;
import lombok.Setter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigCache {

    /**
     * Gates only the debug logs written when the two filter methods remove an entry.
     */
    public static final boolean assertPanic
            = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    /**
     * Entries to apply, in insertion order; onConfigTypeChanged empties it, and
     * executeInterfaceConfigs walks it once per phase.
     */
    public final List<ConfigData> interfaceItems = new ArrayList<>();
    /**
     * onConfigTypeChanged clears only interfaceItems, so entries here stay across calls and keep
     * filtering later parses.
     */
    public final List<ConfigData> unavailableItems = new ArrayList<>();
    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call.
     */
    public static class ConfigCacheHolder {
        public static final ConfigCache instance = new ConfigCache();
    }

    public static class ComponentState {
        /**
         * The four arrays are parallel: index i of each describes one partition, so any change
         * must keep the same position in all of them. The flags are distinct bits: product 1,
         * region 2, carrier 4, company 8, engineering 16.
         */
        public static final String[] partNames = {"product", "region", "carrier", "company", "engineering"};
        public static final String[] imageDateProps = {"ro.oplus.image.my_product.date.utc",
                "ro.oplus.image.my_region.date.utc",
                "ro.oplus.image.my_carrier.date.utc",
                "ro.oplus.image.my_company.date.utc",
                "ro.oplus.image.my_engineering.date.utc"};
        public static final String[] coreappDateProps = {"persist.sys.coreapp.product.date.utc",
                "persist.sys.coreapp.region.date.utc",
                "persist.sys.coreapp.carrier.date.utc",
                "persist.sys.coreapp.company.date.utc",
                "persist.sys.coreapp.engineering.date.utc"};
        public static final int[] partFlags = {1, 2, 4, 8, 16};

        /**
         * Filled once in the anonymous subclass's instance initializer. LinkedHashMap keeps the
         * partNames order for iteration.
         */
        public static final Map<String, ComponentInfo> partInfos = new LinkedHashMap<String, ComponentInfo>() {
            {
                for (int i = 0; i < partNames.length; i++) {
                    ComponentInfo info = new ComponentInfo();
                    info.setImageProp(imageDateProps[i]);
                    info.setCoreappProp(coreappDateProps[i]);
                    info.setFlag(partFlags[i]);
                    put(partNames[i], info);
                }
            }
        };
        /**
         * Bitmask of partitions whose image date differs from the synced copy; for example,
         * changed region and company give 2 | 8 = 10. Static, so every ConfigCache instance shares
         * it.
         */
        public static int componentFlag = 0;

        public static void dumpComponentFlag(PrintWriter writer) {
            writer.println("mComponentFlag: " + componentFlag);
        }

        public static void refreshComponentFlag() {
            // Reset first so partitions that now match drop out of the mask instead of staying set
            // from a previous refresh.
            componentFlag = 0;
            // flag every partition whose image date differs from the last synced date
            for (String partName : partNames) {
                ComponentInfo info = partInfos.get(partName);
                // A missing image date reads as "undefined", while a missing synced date reads as
                // the empty string. On a first run with no synced value the two differ, so the
                // partition is flagged.
                String imageProp = SystemProperties.get(info.getImageProp(), "undefined");
                String coreProp = SystemProperties.get(info.getCoreappProp());
                if (imageProp != null && !imageProp.equals(coreProp)) {
                    componentFlag |= info.getFlag();
                }
            }
        }

        public static boolean isAnyComponentEnabled() {
            return ComponentState.componentFlag != 0;
        }

        /**
         * Writes the same "undefined" default that refreshComponentFlag reads, so right after a
         * sync every partition compares equal and the next refresh yields 0 unless an image date
         * changes.
         */
        public static void syncProperties() {
            for (String partName : partNames) {
                ComponentInfo info = partInfos.get(partName);
                String imageProp = SystemProperties.get(info.getImageProp(), "undefined");
                SystemProperties.set(info.getCoreappProp(), imageProp);
            }
        }

        /**
         * Per-partition record of its bit and its two property names; the Lombok annotations
         * generate the accessors used above.
         */
        public static class ComponentInfo {
            @Getter @Setter public int flag = 0;
            @Getter @Setter public String imageProp = null;
            @Getter @Setter public String coreappProp = null;
        }
    }

    public ConfigCache() {}

    public static ConfigCache getInstance() {
        return ConfigCacheHolder.instance;
    }

    /**
     * Null is ignored. Any earlier entry with the same feature name and parameter types is removed
     * first, so a repeat replaces the old entry and moves to the end. A "once" entry is not
     * re-added while no partition is flagged, but the removal still happens, so its earlier
     * duplicate is gone too.
     */
    public void addInterfaceConfig(ConfigData interfaceData) {
        if (interfaceData == null) {
            return;
        }
        removeRedundantItem(interfaceItems, interfaceData);
        // ConfigData lowercases executeType when it is set and defaults it to "once", so "ONCE"
        // also matches here and an entry that never sets a type is treated as once.
        if ("once".equals(interfaceData.getExecuteType())
                && !ComponentState.isAnyComponentEnabled()) {
            return;
        }
        this.interfaceItems.add(interfaceData);
    }

    public void addUnavailableConfig(ConfigData unavailableData) {
        if (unavailableData == null) {
            return;
        }
        removeRedundantItem(unavailableItems, unavailableData);
        this.unavailableItems.add(unavailableData);
    }

    /**
     * Runs before parsing. The apply list is always emptied, but flags are recomputed only for
     * INTERFACE_FEATURE; other types keep the previous mask.
     */
    public void onConfigTypeChanged(FeatureConfigParser.FeatureType featureType) {
        interfaceItems.clear();
        if (featureType == FeatureConfigParser.FeatureType.INTERFACE_FEATURE) {
            ComponentState.refreshComponentFlag();
            if (ComponentState.isAnyComponentEnabled()) {
                CustLog.logInfo("ConfigManager-", "ConfigCache", "component version updated");
                clearOplusPolicyData();
            }
        }
    }

    /**
     * Exceptions are caught and logged so a policy-manager failure does not abort parsing.
     */
    public final void clearOplusPolicyData() {
        try {
            OplusDevicepolicyManager.getInstance().clearData(1);
            OplusDevicepolicyManager.getInstance().clearList(1);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigCache", "failure calling clearOplusDevicePolicyData", e);
        }
    }

    public ConfigData createConfigData() {
        return new ConfigData();
    }

    public void dump(PrintWriter pw) {
        pw.println("InterfaceFeatureConfigDataList:");
        if (interfaceItems.size() > 0) {
            for (ConfigData item : interfaceItems) {
                pw.println("  " + item);
            }
        } else {
            pw.println("  none");
        }
        pw.println("UnavailableInterfaceFeatureConfigDataList:");
        if (unavailableItems.size() > 0) {
            for (ConfigData item : unavailableItems) {
                pw.println("  " + item);
            }
        } else {
            pw.println("  none");
        }
        ComponentState.dumpComponentFlag(pw);
    }

    /**
     * Every entry is passed on; the runner decides whether the entry belongs to this phase.
     */
    public void executeInterfaceConfigs(final FeatureFilter runner, final ConfigPhase phase) {
        CustLog.logInfo("ConfigManager-", "ConfigCache", "executeInterfaceConfig interfaceSize:" + interfaceItems.size());
        for (ConfigData item : interfaceItems) {
            runner.accept(item, phase);
        }
    }

    /**
     * An entry is removed only when its feature name is non-null and equals data's, and
     * ConfigData.equals also matches the ordered parameter types. The iterator removes every match
     * without a ConcurrentModificationException. data must be non-null; both callers check this.
     */
    public final void removeRedundantItem(List<ConfigData> list, ConfigData data) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            Iterator<ConfigData> it = list.iterator();
            while (it.hasNext()) {
                ConfigData item = it.next();
                if (item.getFeatureName() != null
                        && item.getFeatureName().equals(data.getFeatureName())
                        && item.equals(data)) {
                    CustLog.logDebugIf("ConfigManager-", "ConfigCache",
                            "filterOutRedundantItem feature:" + item.getFeatureName(),
                            assertPanic);
                    it.remove();
                }
            }
        }
    }

    public void filterUnavailableItems() {
        removeUnavailableFeatures(this.interfaceItems, this.unavailableItems);
    }

    /**
     * For each unavailable entry, removes from items every entry with the same feature name and
     * parameter types whose priority ordinal is at most the unavailable entry's. For example, an
     * entry with ordinal 1 is removed by an unavailable entry with ordinal 1 or 2, but not by one
     * with ordinal 0.
     */
    public final void removeUnavailableFeatures(List<ConfigData> items, List<ConfigData> filterItems) {
        if (filterItems.size() > 0 && items.size() > 0) {
            for (ConfigData removeItem : filterItems) {
                Iterator<ConfigData> it = items.iterator();
                while (it.hasNext()) {
                    ConfigData item = it.next();
                    if (item.getFeatureName() != null
                            && item.getFeatureName().equals(removeItem.getFeatureName())
                            && item.getComponentPriority().ordinal() <= removeItem.getComponentPriority().ordinal()
                            && item.equals(removeItem)) {
                        CustLog.logDebugIf("ConfigManager-", "ConfigCache",
                                "filterOutUnavailableAppFeature feature:"
                                        + item.getFeatureName(),
                                assertPanic);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Reflects the mask computed at the last INTERFACE_FEATURE refresh; it stays 0 before any
     * refresh.
     */
    public boolean hasComponentFlag() {
        return ComponentState.isAnyComponentEnabled();
    }

    public void syncComponentFlags() {
        ComponentState.syncProperties();
    }
}
