/*
 * Keeps string lists stored under a key in ConfigStore. Additions and deletions are first
 * reconciled against the stored list, then passed through an optional filter, then written back,
 * and the list actually applied is returned. Loading turns a missing list into an empty one, so
 * callers need no null check.
 */
package cust.core;

import java.util.Collections;
import java.util.List;

public class ListHelper {
    public static List<String> appendToList(String key,
            List<String> additions,
            ListFilter filter,
            Object... params) {
        if (additions != null && !additions.isEmpty()) {
            List<String> applied = loadList(key);
            // This changes the caller's list in place by dropping entries already stored: with
            // stored [a, b] and additions [b, c], only [c] is appended.
            additions.removeAll(applied);
            if (filter != null) {
                additions = filter.filter(additions, params);
            }
            ConfigStore.appendList(key, additions);
        }
        // A null input returns an empty list. An empty input is returned as it is, with no store
        // call.
        return additions == null ? Collections.emptyList() : additions;
    }

    public static List<String> deleteFromList(String key,
            List<String> deletions, ListFilter filter,
            Object... params) {
        if (deletions != null && !deletions.isEmpty()) {
            List<String> applied = loadList(key);
            // Only entries present in storage are kept, so deleting [b, x] from [a, b] deletes
            // just [b].
            deletions.retainAll(applied);
            if (filter != null) {
                deletions = filter.filter(deletions, params);
            }
            ConfigStore.deleteFromList(key, deletions);
        }
        return deletions == null ? Collections.emptyList() : deletions;
    }

    public static void processAndClear(String key, ListFilter filter,
            Object... params) {
        List<String> applied = loadList(key);
        if (!applied.isEmpty()) {
            if (filter != null) {
                // The filter runs for its side effects on the stored entries. Its returned list is
                // discarded, and the key is cleared in every case.
                filter.filter(applied, params);
            }
        }
        ConfigStore.clearList(key);
    }

    public static List<String> loadList(String key) {
        List<String> rawList = ConfigStore.getList(key);
        return rawList == null ? Collections.<String>emptyList() : rawList;
    }

    public interface ListFilter {
        /**
         * The default returns the list unchanged, so an implementation can override nothing.
         */
        default List<String> filter(List<String> raw,
                Object... params) {
            return raw;
        }
    }
}
