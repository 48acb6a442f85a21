/*
 * Describes one feature configuration entry: a feature name, an execute type, a source-partition
 * priority and an ordered list of typed parameters. ConfigParam keeps a type name and a raw
 * string. getValueClass and getValue turn these into the Java class and parsed value that
 * ConfigExecutor uses to find and call a method by reflection. A "StringList" parameter gathers
 * its values separately: findParam locates it by its raw value, and setParamValues appends
 * semicolon-separated values to it. equals compares only the feature name and the sequence of
 * parameter types, which ConfigCache uses to spot duplicates.
 */
package app.config;

import android.os.SystemProperties;

import cust.core.CustLog;

import lombok.Getter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ConfigData {
    /**
     * Gates the debug logs in ConfigParam's constructor and in equals.
     */
    public static final boolean debug = SystemProperties.getBoolean("persist.sys.coreapp.debug", false);

    public static boolean isDebug() {
        return debug;
    }

    @Getter public String featureName = null;
    @Getter public String executeType = "once";
    /**
     * Stays END until setComponentPriority is called; ConfigCache compares it by ordinal when
     * filtering unavailable entries.
     */
    @Getter public FeatureConfigParser.Partition componentPriority = FeatureConfigParser.Partition.END;
    /**
     * Only written by setComponentName and printed by toString.
     */
    public String componentName = null;
    @Getter public final ArrayList<ConfigParam> paramList = new ArrayList<>();

    public static class ConfigParam {
        @Getter public final String paramType;
        @Getter public final String paramValue;
        /**
         * True only when the type is exactly "StringList" (case-sensitive); in every other case
         * listValues stays null.
         */
        public boolean stringList = false;
        public List<String> listValues = null;

        public ConfigParam(String type, String value) {
            this.paramType = type;
            this.paramValue = value;
            CustLog.logDebugIf("ConfigManager-", "ConfigData",
                    "ConfigParam, mParamType:" + type + ", mParamValue:" + value,
                    ConfigData.isDebug());
            if ("StringList".equals(type)) {
                stringList = true;
                listValues = new ArrayList();
            }
        }

        public boolean isStringList() {
            return stringList;
        }

        /**
         * Ignored for non-list parameters and for null values, so listValues is only touched when
         * it exists.
         */
        public void addStringValue(String value) {
            if (stringList && value != null) {
                listValues.add(value);
            }
        }

        /**
         * int, long, float and boolean map to primitive classes, so a target method must declare
         * primitive parameters (int, not Integer) for reflection to match it. An unrecognized type
         * returns null.
         */
        public Class<?> getValueClass() {
            if (paramType == null) {
                return null;
            }

            switch (paramType) {
                case "int":    return int.class;
                case "long":   return long.class;
                case "float":  return float.class;
                case "boolean":return boolean.class;
                case "String": return String.class;
                case "StringList": return List.class;
            }
            return null;
        }

        /**
         * The numeric cases throw NumberFormatException on bad text; ConfigExecutor catches this
         * when it builds arguments. Boolean.parseBoolean yields false for anything other than
         * "true" in any case. For a list parameter the collected list is returned and paramValue
         * is not used. For example, ("int", "42") gives a boxed 42 that Method.invoke unboxes.
         */
        public Object getValue() {
            if (paramType == null) {
                return null;
            }

            switch (this.paramType) {
                case "int":    return Integer.parseInt(paramValue);
                case "long":   return Long.parseLong(paramValue);
                case "float":  return Float.parseFloat(paramValue);
                case "boolean":return Boolean.parseBoolean(paramValue);
                case "String": return paramValue;
                case "StringList":return listValues;
            }
            return null;
        }

        @Override
        public String toString() {
            return "ConfigParam{mParamType='" + paramType + '\'' + ", mParamValue='" + paramValue + '\'' + ", mIsStringListPram=" + stringList + ", mStringListArg=" + listValues + '}';
        }
    }

    public void addParam(ConfigParam param) {
        if (param == null) {
            return;
        }
        this.paramList.add(param);
    }

    /**
     * Returns null when the type or value is null or empty. addParam ignores null, so such a
     * parameter is dropped after the warning.
     */
    public ConfigParam createParam(String type, String value) {
        if (type == null || type.isEmpty()) {
            CustLog.logWarning("ConfigManager-", "ConfigData", "failed for paramType empty!");
            return null;
        } else if (value != null && !value.isEmpty()) {
            return new ConfigParam(type, value);
        } else {
            CustLog.logWarning("ConfigManager-", "ConfigData", "failed for paramValue empty!");
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConfigData) {
            ConfigData target = (ConfigData) obj;
            if (target.getFeatureName() != null && target.getFeatureName().equals(this.featureName)) {
                StringBuilder targetParamTypes = new StringBuilder();
                StringBuilder currParamTypes = new StringBuilder();
                if (target.getParamList() != null) {
                    for (ConfigParam param : target.getParamList()) {
                        targetParamTypes.append(param.getParamType());
                    }
                }
                for (ConfigParam param : this.paramList) {
                    currParamTypes.append(param.getParamType());
                }
                CustLog.logDebugIf("ConfigManager-", "ConfigData",
                        "equals targetArgsType:" + targetParamTypes + "  currentArgsType:" + currParamTypes,
                        ConfigData.isDebug());
                return targetParamTypes.toString().equals(currParamTypes.toString());
            }
        }
        return false;
    }

    /**
     * A list parameter is keyed by its own paramValue. Returns the first list parameter whose
     * value matches, or null.
     */
    public ConfigParam findParam(String stringListParam) {
        if (stringListParam == null || stringListParam.isEmpty()) {
            return null;
        }
        Iterator<ConfigParam> it = this.paramList.iterator();
        while (it.hasNext()) {
            ConfigParam param = it.next();
            if (param.isStringList() && stringListParam.equals(param.getParamValue())) {
                return param;
            }
        }
        return null;
    }

    /**
     * Returns false when either argument is null or no list parameter matches. Values are
     * appended, so repeated calls accumulate. For example, "a;b" adds "a" and "b" and returns
     * true.
     */
    public boolean setParamValues(String stringListParam, String paramValues) {
        if (stringListParam == null) {
        } else if (paramValues == null) {
        } else {
            ConfigParam param = findParam(stringListParam);
            if (param == null) {
                CustLog.logWarning("ConfigManager-", "ConfigData",
                        "can not found param for:" + stringListParam);
                return false;
            }
            String[] values = paramValues.split(";");
            if (values == null || values.length <= 0) {
                return false;
            }
            for( String value: values){
                param.addStringValue(value);
            }
            return true;
        }
        return false;
    }

    public void setComponentPriority(FeatureConfigParser.Partition priority) {
        this.componentPriority = priority;
    }

    public void setComponentName(String componentName) {
        if (componentName != null && !componentName.isEmpty()) {
            this.componentName = componentName;
        }
    }

    /**
     * Null or empty input keeps the previous type. The value is lowercased with the default locale
     * so ConfigCache's "once" check does not depend on case.
     */
    public void setExecuteType(String executeType) {
        if (executeType != null && !executeType.isEmpty()) {
            this.executeType = executeType.toLowerCase(Locale.getDefault());
        }
    }

    /**
     * Null or empty input keeps the current name, which starts as null.
     */
    public void setFeatureName(String featureName) {
        if (featureName != null && !featureName.isEmpty()) {
            this.featureName = featureName;
        }
    }

    @Override
    public String toString() {
        return "ConfigData{mExtendFeatureName='" + featureName + "'mExecuteType='" + executeType + "'mComponentName='" + componentName + "'mComponentPriority='" + componentPriority.name() + "', mConfigParamList=" + paramList + '}';
    }
}
