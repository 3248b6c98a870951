/*
 * Thin wrappers over the shared Cfs.prefs node. startPref must run first, because the node is null
 * until then, and a missing key reads as an empty string.
 */
package Common;

import java.util.prefs.Preferences;

public class CPrefs {

    public static void startPref(String node) {
        Cfs.prefs = Preferences.userRoot().node(node);
    }

    public static String getStringPref(String key) {
        return Cfs.prefs.get(key, "");
    }

    public static void setStringPref(String key, String value) {
        Cfs.prefs.put(key, value);
    }
}
