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
    public static final boolean debug = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    public Context context;

    public final Map<String, FeatureMethodInfo> featureMethods = new LinkedHashMap<>();
    public final FeatureFilter runner;

    public static class ConfigExecutorHolder {
        public static ConfigExecutor instance = new ConfigExecutor();
    }

    public ConfigExecutor() {
        this.runner = (config, phase) -> ConfigExecutor.this.execIfPhaseMatches(config, phase);
        initFeatureMap();
    }

    public static ConfigExecutor getInstance(Context context) {
        ConfigExecutor instance = ConfigExecutorHolder.instance;
        instance.setContext(context);
        return instance;
    }

    private boolean execIfPhaseMatches(final ConfigData config, ConfigPhase phase) {
        if (config == null) {
            CustLog.logWarning("ConfigManager-", "ConfigExecutor", "configData is null ");
            return false;
        }
        String feName = config.getFeatureName();
        if (feName == null || feName.isEmpty()) {
            return false;
        }
        FeatureMethodInfo method = getFeatureMethod(feName);
        if (method == null) {
            CustLog.logWarning("ConfigManager-", "ConfigExecutor", "onConfigRunning getFeatureMethodByName failed, " + feName);
            return false;
        } else if (phase != method.getPhase()) {
            return false;
        } else {
            runOnExecutor(() -> ConfigExecutor.this.invokeFeatureMethod(config));
            return true;
        }
    }

    private void invokeFeatureMethod(ConfigData config) {
        Class<?>[] pramClass;
        Object[] pramValue;
        try {
            ArrayList<ConfigData.ConfigParam> parms = config.getParamList();
            FeatureMethodInfo method = getFeatureMethod(config.getFeatureName());
            int index;
            if (parms != null && parms.size() > 0) {
                Class<?>[] pramClass2 = new Class<?>[parms.size()];
                Object[] pramValue2 = new Object[parms.size()];
                index = 0;
                for (ConfigData.ConfigParam param : parms) {
                    pramClass2[index] = param.getValueClass();
                    pramValue2[index] = param.getValue();
                    index++;
                }
                pramClass = pramClass2;
                pramValue = pramValue2;
            } else {
                pramClass = new Class[0];
                pramValue = new Object[0];
            }
            if (method != null) {
                Class<?> cls = Class.forName(method.getClassName());
                Method setValueMethod = cls.getMethod(method.getMethodName(), pramClass);
                setValueMethod.setAccessible(true);
                DeviceBaseManager dm = ManagerFactory.getInstance(context).getManager(method.getClassName());
                if (dm != null) {
                    CustLog.logDebugIf("ConfigManager-", "ConfigExecutor",
                            "applyConfig:" + setValueMethod, debug);
                    setValueMethod.invoke(dm, pramValue);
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

    public final FeatureMethodInfo getFeatureMethod(String feName) {
        if (feName == null || feName.isEmpty()) {
            return null;
        }
        return featureMethods.get(feName);
    }

    public final void initFeatureMap() {
        try {
            Object featureMapObj = FeatureMethodMap.class.getDeclaredConstructor().newInstance();
            Method initMethod = FeatureMethodMap.class.getMethod("initFeatureMap", Map.class);
            CustLog.logInfo("ConfigManager-", "ConfigExecutor",
                    "initFeatureMap, mFeatureMethodMapObj:" + featureMapObj + ", method:" + initMethod);
            initMethod.setAccessible(true);
            initMethod.invoke(featureMapObj, featureMethods);
            CustLog.logInfo("ConfigManager-", "ConfigExecutor",
                    "initFeatureMap end with feature size:" + featureMethods.size());
        } catch (Exception e2) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigExecutor",
                    "getGenerateFeatureMap", e2);
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void runOnExecutor(Runnable task) {
        CustLog.logDebugIf("ConfigManager-", "ConfigExecutor",
                "startMultiTaskExecutor run on single task", debug);
        task.run();
    }
}
