/* Stand-in for the device framework's android.os.customize.OplusCustomizeNetworkManager (not part of the app). */
package android.os.customize;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusCustomizeNetworkManager {
    private static final OplusCustomizeNetworkManager INSTANCE = new OplusCustomizeNetworkManager();
    private final Map<Integer, List<String>> mRestrictionLists = new HashMap<>();
    private final List<String> mIptablesRules = new ArrayList<>();
    /** -1: no network restriction set. */
    private int mRestrictionPattern = -1;

    public static OplusCustomizeNetworkManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void addNetworkRestriction(int pattern, List<String> list) {
        List<String> kept = mRestrictionLists.computeIfAbsent(pattern, k -> new ArrayList<>());
        for (String item : list) {
            if (!kept.contains(item)) {
                kept.add(item);
            }
        }
    }

    public synchronized List<String> getNetworkRestrictionList(int pattern) {
        return new ArrayList<>(mRestrictionLists.getOrDefault(pattern, new ArrayList<>()));
    }

    public synchronized void setNetworkRestriction(int pattern) {
        mRestrictionPattern = pattern;
    }

    public synchronized int getNetworkRestriction() {
        return mRestrictionPattern;
    }

    /** Applies one iptables command line; a rule that is applied prints nothing. */
    public synchronized String executeIptablesCommand(String commandline) {
        mIptablesRules.add(commandline);
        return "";
    }

    public synchronized List<String> getIptablesCommands() {
        return new ArrayList<>(mIptablesRules);
    }
}
