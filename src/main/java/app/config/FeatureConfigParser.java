/*
 * Loads feature configuration XML files into the shared ConfigCache, reading them from an ordered
 * list of per-partition extension directories. When the class is initialized, the static block
 * resolves eight directories and maps each one to a Partition in list order, but only if all eight
 * were resolved; otherwise the map stays empty and loadConfigs only runs the cache filter. The
 * constructor reads the active trigger file first, which sets the operator and SIM switch values
 * that loadConfigDir later uses to visit extra subdirectories, so an instance must exist before
 * loadConfigs is useful. Each .xml file is pull-parsed, its interface_feature and
 * unavailable_interface_feature elements become ConfigData records tagged with their directory and
 * partition, and the cache then filters unavailable items.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.Xml;

import com.oplus.os.OplusBuild;
import com.oplus.os.OplusEnvironment;

import cust.core.CustLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import libcore.io.IoUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeatureConfigParser {
    /**
     * Read once when the class is initialized, and it only decides whether the logDebugIf calls
     * below produce output.
     */
    public static final boolean DEBUG_ENABLED = SystemProperties.getBoolean("persist.sys.coreapp.debug",
            false);
    /**
     * Static and shared by all instances, and a LinkedHashMap keeps insertion order, so
     * loadConfigs visits directories in the order getConfigDirs returned them, from MY_PRELOAD to
     * MY_ENGINEER.
     */
    public static final Map<File, Partition> priorityByDir = new LinkedHashMap<>();
    /**
     * Holds the directory whose files are being parsed right now, and readFeature stamps this
     * value into each ConfigData as its component name.
     */
    public String currentConfigDir = null;
    /**
     * The three switch values are set by parseTrigger and stay null when the trigger file is
     * missing or has no matching action; each value is used as a subdirectory name.
     */
    public String operatorSwitchValue = null;
    public String simSwitchFirstValue = null;
    public String simSwitchCurrentValue = null;

    /**
     * Ordinals must match the positions in the list from getConfigDirs, and END only marks the
     * count of real partitions (eight).
     */
    public enum Partition {
        MY_PRELOAD, // 0
        MY_STOCK, // 1
        MY_PRODUCT, // 2
        MY_REGION, // 3
        MY_CARRIER, // 4
        MY_BIGBALL, // 5
        MY_COMPANY, // 6
        MY_ENGINEER, // 7
        END;
    }

    /**
     * Only INTERFACE_FEATURE makes readConfigFromXml consume feature elements and makes
     * loadConfigDir visit the trigger subdirectories.
     */
    public enum FeatureType {
        INTERFACE_FEATURE,
        APP_FEATURE,
        INVALID_FEATURE
    }

    /**
     * Triggers are loaded here so the switch fields are already set when loadConfigs runs.
     */
    public FeatureConfigParser(Context context) {
        loadActiveTriggers();
    }

    /**
     * Returns directories in Partition ordinal order, and any exception yields an empty list,
     * which leaves priorityByDir empty. The first branch always adds eight entries, but the
     * reflective branch skips any directory it cannot resolve, so its list can be shorter.
     */
    public static List<File> getConfigDirs() {
        try {
            List<File> dirs = new ArrayList<>();
            // At or above this OS version, the directories come from direct static calls; below it
            // they are looked up by method name through reflection.
            if (OplusBuild.getOplusOSVERSION() >= 27) {
                dirs.add(new File(OplusEnvironment.getMyPreloadDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyStockDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyProductDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyCountryDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyOperatorDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyBigballDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyCompanyDirectory().getAbsolutePath()
                        + "/etc/extension"));
                dirs.add(new File(OplusEnvironment.getMyEngineeringDirectory().getAbsolutePath()
                        + "/etc/extension"));
            } else {
                // Older OS versions: resolve the partition directories reflectively via Environment
                getExtensionDir("getMyPreloadDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyStockDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyProductDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyCountryDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyOperatorDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyBigballDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyCompanyDirectory").ifPresent(dirs::add);
                getExtensionDir("getMyEngineeringDirectory").ifPresent(dirs::add);
            }

            return dirs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * getMethod only finds public methods, and invoke(null) works because the target is static.
     * The result gets "/etc/extension" appended, and a missing method or a failed invocation is
     * printed and returns empty.
     */
    public static Optional<File> getExtensionDir(String methodName) {
        try {
            Method method = Environment.class.getMethod(methodName);
            method.setAccessible(true);
            Object extDir = method.invoke(null);
            if (extDir != null) {
                return Optional.of(new File(((File) extDir).getAbsolutePath() +
                                "/etc/extension"));
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return Optional.empty();
    }

    static {
        // Runs once when the class is initialized, so the directory map is ready before the first
        // instance is constructed.
        initPriorityMap();
    }

    public static void initPriorityMap() {
        List<File> dirs = getConfigDirs();

        // Only map directories to partitions when every partition (except END) was resolved
        if (dirs.size() == Partition.values().length - 1) {
            // END.ordinal() is 8, so the indices run from 0 to 7. For example, index 3 maps the
            // fourth directory (the country one) to MY_REGION, and this pairing is only correct
            // because both lists share the same order.
            IntStream.range(0, Partition.END.ordinal()).forEach(i -> putPriority(dirs, i));
        }
    }

    /**
     * Index must be valid for both dirs and Partition.values(); a later call with an equal File
     * key replaces the earlier partition.
     */
    public static void putPriority(List<File> dirs, int index) {
        priorityByDir.put(dirs.get(index), Partition.values()[index]);
    }

    /**
     * Loads the base directory first. For interface features it then loads, in order,
     * dir/<operator value>, dir/<current SIM value>/SimSwitchCurrentTime and dir/<first SIM
     * value>/SimSwitchFirstTime, all with the same partition. Subdirectories that do not exist are
     * logged and skipped by loadCustomizedConfig.
     */
    private void loadConfigDir(FeatureType featureType, File file, Partition priority) {
        CustLog.logInfo("ConfigManager-", "ConfigParser",
                "File = " + file.getAbsolutePath() + " priority = " + priority.name());
        loadCustomizedConfig(file, priority, featureType);
        if (featureType == FeatureType.INTERFACE_FEATURE) {
            if (!TextUtils.isEmpty(operatorSwitchValue)) {
                loadCustomizedConfig(new File(file.getPath() + File.separator + operatorSwitchValue),
                        priority, featureType);
            }
            if (!TextUtils.isEmpty(simSwitchCurrentValue)) {
                loadCustomizedConfig(new File(file.getPath() + File.separator + simSwitchCurrentValue
                        + File.separator + "SimSwitchCurrentTime"), priority, featureType);
            }
            if (!TextUtils.isEmpty(simSwitchFirstValue)) {
                loadCustomizedConfig(new File(file.getPath() + File.separator + simSwitchFirstValue
                        + File.separator + "SimSwitchFirstTime"), priority, featureType);
            }
        }
    }

    /**
     * Splits only at the first colon, so "mode:fast:2" gives key "mode" and value "fast:2". A
     * segment with no colon, or one starting with a colon such as ":x", returns null without a
     * warning, while "mode:" logs a warning and returns null.
     */
    public final ConfigData.ConfigParam createParam(ConfigData config, String segment) {
        ConfigData.ConfigParam param = null;
        int colon = segment.indexOf(":");
        if (colon > 0) {
            String key = segment.substring(0, colon);
            String value = segment.substring(colon + 1);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                param = config.createParam(key, value);
            } else {
                CustLog.logWarning("ConfigManager-", "ConfigParser", "illegal param:" + segment);
            }
        }
        return param;
    }

    /**
     * If the file is missing or cannot be opened, the switch fields stay null and only the base
     * directories are loaded. On a parse error, any values already set before the failure are
     * kept, and the stream is closed in every case.
     */
    public final void loadActiveTriggers() {
        File activeFile = new File("/data/system/active_trigger.xml");
        if (!activeFile.exists()) {
            CustLog.logInfo("ConfigManager-", "ConfigParser", "active_trigger.xml not exist.");
            return;
        }

        FileInputStream fis;
        try {
            fis = new AtomicFile(activeFile).openRead();
        } catch (FileNotFoundException e) {
            CustLog.logInfo("ConfigManager-", "ConfigParser", "No package operation state.");
            return;
        }
        try {
            final XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the charset from the document itself.
            parser.setInput(fis, null);
            parseActiveTriggers(parser);
        } catch (XmlPullParserException | IOException e) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigParser",
                    "Failed parsing file: " + activeFile, e);
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /**
     * Directories are processed in map order, and filterUnavailableItems runs once at the end,
     * even when the map is empty.
     */
    public void loadConfigs(FeatureType type) {
        priorityByDir.forEach((file, priority) -> loadConfigDir(type, file, priority));
        ConfigCache.getInstance().filterUnavailableItems();
    }

    /**
     * A null, missing or non-directory path only logs and returns, which is the usual outcome for
     * trigger subdirectories that do not exist.
     */
    public final void loadCustomizedConfig(File configDir, Partition priority, FeatureType featureType) {
        CustLog.logInfo("ConfigManager-", "ConfigParser", "loadCustomizedConfig start:" + configDir);
        if (configDir == null || !configDir.exists() || !configDir.isDirectory()) {
            CustLog.logError("ConfigManager-", "ConfigParser",
                    "loadCustomizedConfig: failed for illegal configDir!");
            return;
        }

        // Must be set before any file here is parsed, because readFeature reads it for every
        // record.
        currentConfigDir = configDir.getAbsolutePath();
        // File.listFiles gives no order guarantee, so the order of files within one directory is
        // not fixed.
        File[] files = configDir.listFiles();
        if (files != null) {
            for (File curFile : files) {
                // The suffix check is case-sensitive, so a file ending in ".XML" is skipped.
                if (!curFile.getPath().endsWith(".xml")) {
                    CustLog.logDebugIf("ConfigManager-", "ConfigParser", "Non-xml file, ignore", DEBUG_ENABLED);
                    continue;
                }
                // An unreadable file is only warned about here and is still passed on, so
                // FileReader fails to open it and readConfigFromXml logs that failure.
                if (!curFile.canRead()) {
                    CustLog.logWarning("ConfigManager-", "ConfigParser", "file " + curFile + " cannot be read");
                }

                readConfigFromXml(curFile, priority, featureType);
            }
        }
    }

    /**
     * Advances until it finds a start tag exactly one level below depth (returns true and leaves
     * the parser on it), an end tag at depth (returns false), or the end of the document. For
     * example, with a feature element at depth 2, a StringList at depth 3 returns true, its own
     * end tag is passed over, and the feature's end tag returns false.
     */
    public final boolean nextChildElement(XmlPullParser parser, int depth) throws IOException, XmlPullParserException {
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
            if (type == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * When called right after setInput, entryDepth is 0, so the loop runs to the end of the
     * document. After end tags and text are skipped, only start tags reach the switch, so getName
     * is non-null, and each active-trigger element at any depth is handed to parseTrigger.
     */
    public final void parseActiveTriggers(XmlPullParser parser) throws IOException, XmlPullParserException {
        final int entryDepth = parser.getDepth();
        while (true) {
            final int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || type == XmlPullParser.END_TAG && parser.getDepth() <= entryDepth) {
                break;
            }
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }
            switch (parser.getName()) {
                case "active-trigger":
                    parseTrigger(parser);
                    break;
            }
        }
    }

    /**
     * Scoped to one active-trigger element, and stops at its end tag. A later trigger with the
     * same action overwrites the earlier value, and triggers with unknown actions are only logged.
     */
    public final void parseTrigger(XmlPullParser parser) throws IOException, XmlPullParserException {
        final int entryDepth = parser.getDepth();
        while (true) {
            final int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || type == XmlPullParser.END_TAG && parser.getDepth() <= entryDepth) {
                break;
            }
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }
            switch (parser.getName()) {
                case "trigger":
                    final String action = parser.getAttributeValue(null, "action");
                    final String value = parser.getAttributeValue(null, "value");
                    final String version = parser.getAttributeValue(null, "version");
                    CustLog.logInfo("ConfigManager-", "ConfigParser",
                            "parseTrigger action " + action + " value " + value + " version "
                                    + version);
                    if (action.equals("operatorSwitch")) {
                        operatorSwitchValue = value;
                    } else if (action.equals("simSwitchFirst")) {
                        simSwitchFirstValue = value;
                    } else if (action.equals("simSwitchCurrent")) {
                        simSwitchCurrentValue = value;
                    }
                    break;
            }
        }
    }

    /**
     * FileReader decodes with the platform default charset. A parse error stops only this file,
     * and records already added to the cache before the error stay there. Errors while closing the
     * reader are ignored.
     */
    public final void readConfigFromXml(File file, Partition priority, FeatureType featureType) {
        FileReader reader;
        try {
            reader = new FileReader(file);
        } catch (FileNotFoundException e) {
            CustLog.logWarning("ConfigManager-", "ConfigParser",
                    "readConfigFromXml failed for file not found:" + file);
            return;
        }
        CustLog.logDebugIf("ConfigManager-", "ConfigParser", "readConfigFromXml from " + file, DEBUG_ENABLED);
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            parser.setInput(reader);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                final String tag = parser.getName();
                // Text events have no name and are skipped, while both start and end tags reach
                // the switch.
                if (tag == null) {
                    continue;
                }
                switch (tag) {
                    case "interface_feature":
                        // For other feature types the element is not consumed, so its children
                        // come back through this loop and fall into the default case.
                        if (featureType == FeatureType.INTERFACE_FEATURE) {
                            readInterfaceFeature(parser, priority);
                        }
                        break;
                    case "unavailable_interface_feature":
                        if (featureType == FeatureType.INTERFACE_FEATURE) {
                            readUnavailableFeature(parser, priority);
                        }
                        break;
                    case "extend_features":
                        CustLog.logDebugIf("ConfigManager-", "ConfigParser", "CFG_TAG_EXTEND_FEATURES", DEBUG_ENABLED);
                        break;
                    default:
                        CustLog.logDebugIf("ConfigManager-", "ConfigParser", "Tag " + tag + " is unknown.", DEBUG_ENABLED);
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            CustLog.logErrorWithThrowable("ConfigManager-", "ConfigParser",
                    "failed to parse " + file, e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null when the name attribute is missing or empty, and in that case the parser stays
     * on the start tag, so the caller's loop then visits the children. Otherwise the args string
     * is parsed into params: "a:1;;b:2" skips the empty segment and yields a=1 and b=2. Child
     * StringList elements are then read, leaving the parser on this element's end tag.
     */
    public final ConfigData readFeature(XmlPullParser parser, ConfigCache cache, Partition priority)
            throws IOException, XmlPullParserException {
        String featureName = parser.getAttributeValue(null, "name");
        CustLog.logDebugIf("ConfigManager-", "ConfigParser", "featureName:" + featureName, DEBUG_ENABLED);

        if (featureName == null || featureName.isEmpty()) {
            CustLog.logWarning("ConfigManager-", "ConfigParser", "readFeatureImpl failed for featureName empty");
            return null;
        }

        ConfigData config = cache.createConfigData();
        config.setFeatureName(featureName);
        config.setExecuteType(parser.getAttributeValue(null, "type"));

        config.setComponentName(currentConfigDir);
        config.setComponentPriority(priority);

        String args = parser.getAttributeValue(null, "args");
        if (args != null && !args.isEmpty()) {
            String[] params = args.split(";");
            if (null != params && params.length > 0) {
                for (String param : params) {
                    if (null == param || param.isEmpty()) {
                        continue;
                    }
                    final ConfigData.ConfigParam configParam = createParam(config, param);
                    if (null != configParam) {
                        config.addParam(configParam);
                    }
                }
            }
        }

        // Captured while positioned on the feature's start tag, so nextChildElement stops at that
        // element's own end tag.
        final int depth = parser.getDepth();
        while (nextChildElement(parser, depth)) {
            if ("StringList".equals(parser.getName())) {
                String key = parser.getAttributeValue(null, "name");
                String values = parser.getAttributeValue(null, "args");
                // The name and args attributes are passed through unchanged and may be null.
                config.setParamValues(key, values);
            }
        }
        return config;
    }

    public final void readInterfaceFeature(XmlPullParser parser, Partition priority)
            throws IOException, XmlPullParserException {
        final ConfigCache cache = ConfigCache.getInstance();
        ConfigData config = readFeature(parser, cache, priority);
        if (null != config) {
            // Records from interface_feature elements go to the interface set of the shared cache.
            cache.addInterfaceConfig(config);
        }
    }

    public final void readUnavailableFeature(XmlPullParser parser, Partition priority)
            throws IOException, XmlPullParserException {
        final ConfigCache cache = ConfigCache.getInstance();
        ConfigData config = readFeature(parser, cache, priority);
        if (null != config) {
            // Records from unavailable_interface_feature elements go to a separate unavailable
            // set, and loadConfigs then runs filterUnavailableItems on the cache.
            cache.addUnavailableConfig(config);
        }
    }
}
