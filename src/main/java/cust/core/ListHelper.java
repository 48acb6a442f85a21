package cust.core;

import java.util.Collections;
import java.util.List;

public class ListHelper {
    /**
     * Mutates the caller's list: entries already stored under key are removed before the rest are
     * appended.
     */
    public static List<String> removeFromList(String key,
            List<String> removes,
            ListFilter filter,
            Object... params) {
        if (removes != null && !removes.isEmpty()) {
            List<String> applied = loadList(key);
            // The filter sees only entries not yet stored, so appendList gets no duplicates of
            // stored entries.
            removes.removeAll(applied);
            if (filter != null) {
                removes = filter.filter(removes, params);
            }
            ConfigStore.appendList(key, removes);
        }
        // A null input returns an empty immutable list; an empty input is returned as is with no
        // store access.
        return removes == null ? Collections.emptyList() : removes;
    }

    /**
     * Mutates the caller's list to keep only stored entries, then deletes those from the store.
     */
    public static List<String> retainInList(String key,
            List<String> retains, ListFilter filter,
            Object... params) {
        if (retains != null && !retains.isEmpty()) {
            List<String> applied = loadList(key);
            retains.retainAll(applied);
            if (filter != null) {
                retains = filter.filter(retains, params);
            }
            ConfigStore.deleteFromList(key, retains);
        }
        return retains == null ? Collections.emptyList() : retains;
    }

    /**
     * The filter's result is discarded; it runs only for its side effects before the list is
     * cleared.
     */
    public static void processAndClear(String key, ListFilter filter,
            Object... params) {
        List<String> applied = loadList(key);
        if (!applied.isEmpty()) {
            if (filter != null) {
                applied = filter.filter(applied, params);
            }
        }
        // Clears even when the stored list was empty or missing.
        ConfigStore.clearList(key);
    }

    public static List<String> loadList(String key) {
        List<String> rawList = ConfigStore.getList(key);
        // Null from the store becomes an immutable empty list, so callers must not add to it.
        return rawList == null ? Collections.<String>emptyList() : rawList;
    }

    public interface ListFilter {
        /**
         * Default keeps the list unchanged; implementations may return a new list or modify the
         * one given.
         */
        default List<String> filter(List<String> raw,
                Object... params) {
            return raw;
        }
    }
}
