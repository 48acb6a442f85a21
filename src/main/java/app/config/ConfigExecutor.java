/*
 * Applies configuration entries by reflection. At construction it fills featureMethods, which maps
 * feature names to FeatureMethodInfo, by calling initFeatureMap on a FeatureMethodMap instance.
 * executeAtPhase gives ConfigCache the runner. For each entry the runner looks up the feature's
 * method info, skips the entry unless that info's phase is the current phase, and then invokes the
 * named method on the manager that ManagerFactory returns for the class name. The arguments are
 * built from the entry's parameters, and the call runs on the caller's thread. There is one shared
 * instance, and each getInstance call replaces its context.
 */
package app.config;

import android.content.Context;
import android.os.SystemProperties;

import phase.ConfigPhase;
import phase.FeatureMethodInfo;
import com.oplus.customize.coreapp.FeatureMethodMap;
import com.oplus.customize.coreapp.manager.DeviceBaseManager;
import cust.core.CustLog;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigExecutor {
    /**
     * Gates only the debug logs in invokeFeatureMethod and runOnExecutor.
     */
    public static final boolean debug = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    public Context context;

    /**
     * Insertion-ordered so dump lists features in the order initFeatureMap added them.
     */
    public final Map<String, FeatureMethodInfo> featureMethods = new LinkedHashMap<>();
    public final FeatureFilter runner;

    public static class ConfigExecutorHolder {
        public static ConfigExecutor instance = new ConfigExecutor();
    }

    public ConfigExecutor() {
        // The runner is bound to this instance; ConfigCache calls it once per entry in each phase.
        this.runner = (config, phase) -> ConfigExecutor.this.execIfPhaseMatches(config, phase);
        initFeatureMap();
    }

    public static ConfigExecutor getInstance(Context context) {
        ConfigExecutor instance = ConfigExecutorHolder.instance;
        instance.setContext(context);
        return instance;
    }

    /**
     * Returns true only when the entry is dispatched; it returns false for a null entry, an empty
     * feature name, an unknown feature or a different phase.
     */
    private boolean execIfPhaseMatches(final ConfigData config, ConfigPhase phase) {
        if (config == null) {
            CustLog.logWarning("ConfigManager-", "ConfigExecutor", "configData is null ");
            return false;
        }
        String featureName = config.getFeatureName();
        if (featureName == null || featureName.isEmpty()) {
            return false;
        }
        FeatureMethodInfo methodInfo = getFeatureMethod(featureName);
        if (methodInfo == null) {
            CustLog.logWarning("ConfigManager-", "ConfigExecutor", "onConfigRunning getFeatureMethodByName failed, " + featureName);
            return false;
        } else if (phase != methodInfo.getPhase()) {
            return false;
        } else {
            // runOnExecutor runs the task inline, so each feature finishes before ConfigCache
            // moves to the next entry.
            runOnExecutor(() -> ConfigExecutor.this.invokeFeatureMethod(config));
            return true;
        }
    }

    /**
     * getMethod needs a public method whose declared parameter types match the parameter classes
     * exactly and in order. For example, params ("int", "5") and ("String", "x") resolve to
     * name(int, String) and are invoked with 5 and "x". Any failure, such as a missing class, no
     * matching method, a parse error or an exception thrown by the method, is caught and logged,
     * so later entries still run.
     */
    private void invokeFeatureMethod(ConfigData config) {
        Class<?>[] paramClasses;
        Object[] paramValues;
        try {
            ArrayList<ConfigData.ConfigParam> params = config.getParamList();
            FeatureMethodInfo methodInfo = getFeatureMethod(config.getFeatureName());
            int index;
            if (params != null && params.size() > 0) {
                Class<?>[] classes = new Class<?>[params.size()];
                Object[] values = new Object[params.size()];
                index = 0;
                for (ConfigData.ConfigParam param : params) {
                    classes[index] = param.getValueClass();
                    values[index] = param.getValue();
                    index++;
                }
                paramClasses = classes;
                paramValues = values;
            } else {
                paramClasses = new Class[0];
                paramValues = new Object[0];
            }
            if (methodInfo != null) {
                Class<?> cls = Class.forName(methodInfo.getClassName());
                Method setValueMethod = cls.getMethod(methodInfo.getMethodName(), paramClasses);
                setValueMethod.setAccessible(true);
                // The manager is resolved by the same class name used for the reflective lookup,
                // and the method is invoked on that instance.
                DeviceBaseManager manager = ManagerFactory.getInstance(context).getManager(methodInfo.getClassName());
                if (manager != null) {
                    CustLog.logDebugIf("ConfigManager-", "ConfigExecutor",
                            "applyConfig:" + setValueMethod, debug);
                    setValueMethod.invoke(manager, paramValues);
                } else {
                    CustLog.logWarning("ConfigManager-", "ConfigExecutor",
                            "onConfigRunning get manager failed! " + cls);
                }
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigExecutor", "onConfigRunning failed.", e);
        }
    }

    public void executeAtPhase(ConfigCache cache, ConfigPhase phase) {
        cache.executeInterfaceConfigs(this.runner, phase);
    }

    public void dump(PrintWriter pw) {
        pw.println("FeatureMethods:");
        if (featureMethods.size() > 0) {
            for (String key : featureMethods.keySet()) {
                pw.println("  " + key + " -> " + featureMethods.get(key));
            }
            return;
        }
        pw.println("  none");
    }

    public final FeatureMethodInfo getFeatureMethod(String featureName) {
        if (featureName == null || featureName.isEmpty()) {
            return null;
        }
        return featureMethods.get(featureName);
    }

    public final void initFeatureMap() {
        try {
            // If this fails the map stays empty, so every entry fails its lookup in
            // execIfPhaseMatches with a warning.
            Object featureMapObj = FeatureMethodMap.class.getDeclaredConstructor().newInstance();
            Method initMethod = FeatureMethodMap.class.getMethod("initFeatureMap", Map.class);
            CustLog.logInfo("ConfigManager-", "ConfigExecutor",
                    "initFeatureMap, mFeatureMethodMapObj:" + featureMapObj + ", method:" + initMethod);
            initMethod.setAccessible(true);
            initMethod.invoke(featureMapObj, featureMethods);
            CustLog.logInfo("ConfigManager-", "ConfigExecutor",
                    "initFeatureMap end with feature size:" + featureMethods.size());
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigExecutor",
                    "getGenerateFeatureMap", e);
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs on the caller's thread, which for ConfigManager is its config-worker thread.
     */
    public final void runOnExecutor(Runnable task) {
        CustLog.logDebugIf("ConfigManager-", "ConfigExecutor",
                "startMultiTaskExecutor run on single task", debug);
        task.run();
    }
}
