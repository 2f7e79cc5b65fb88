package com.galvaren.printicularsdk.model.jsonapi;

import java.util.List;

/**
 * The version resource under the name the older screens use; the same data as V2Version.
 */
public class Version extends V2Version {

    /**
     * Another name for getBlacklist() with the same result.
     */
    public List<String> getBlackList() {
        return getBlacklist();
    }
}
