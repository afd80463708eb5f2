/*
 * Singleton with no state that checks whether every string in one collection is also present in
 * another.
 */
package com.melnovik.shqip.com.facebook_open_graph;

import java.util.Collection;

public class FbPermissions {
    private static FbPermissions ourInstance = new FbPermissions();

    public static FbPermissions getInstance() {
        return ourInstance;
    }

    private FbPermissions() {
    }

    /**
     * Returns false at the first element missing from superset, and true for an empty subset. Only
     * membership is tested, so duplicates in subset do not matter.
     */
    public boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
}
