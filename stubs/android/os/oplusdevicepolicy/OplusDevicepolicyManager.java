/*
 * Stand-in for the device framework's android.os.oplusdevicepolicy.OplusDevicepolicyManager (not
 * part of the app): the device policy store, values and lists kept per data type.
 */
package android.os.oplusdevicepolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OplusDevicepolicyManager {
    private static final OplusDevicepolicyManager INSTANCE = new OplusDevicepolicyManager();
    private final Map<Integer, Map<String, String>> data = new LinkedHashMap<>();
    private final Map<Integer, Map<String, List<String>>> lists = new LinkedHashMap<>();

    public static OplusDevicepolicyManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean setData(String name, String value, int type) {
        data.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(name, value);
        return true;
    }

    public synchronized String getData(String name, int type) {
        return data.getOrDefault(type, Map.of()).get(name);
    }

    public synchronized void clearData(int type) {
        data.remove(type);
    }

    public synchronized List<String> getList(String name, int type) {
        return new ArrayList<>(lists.getOrDefault(type, Map.of()).getOrDefault(name, List.of()));
    }

    public synchronized boolean addList(String name, List<String> values, int type) {
        List<String> list = lists.computeIfAbsent(type, t -> new LinkedHashMap<>())
                .computeIfAbsent(name, n -> new ArrayList<>());
        for (String value : values) {
            if (!list.contains(value)) {
                list.add(value);
            }
        }
        return true;
    }

    public synchronized boolean removeList(String name, List<String> values, int type) {
        List<String> list = lists.getOrDefault(type, Map.of()).get(name);
        return list != null && list.removeAll(values);
    }

    public synchronized boolean removeList(String name, int type) {
        return lists.getOrDefault(type, new LinkedHashMap<>()).remove(name) != null;
    }

    public synchronized void clearList(int type) {
        lists.remove(type);
    }
}
