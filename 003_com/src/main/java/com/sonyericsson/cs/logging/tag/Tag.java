package com.sonyericsson.cs.logging.tag;

import java.util.HashMap;
import java.util.Map;

/**
 * A named tag that is charged onto log events.
 */
public class Tag {

    private final String aName;

    /** True if the tag carries a value besides its name. */
    private final boolean aValued;

    /**
     * Creates a tag.
     *
     * @param pName the name of the tag
     * @param pValued true if the tag carries a value besides its name
     */
    public Tag(String pName, boolean pValued) {
        aName = pName;
        aValued = pValued;
    }

    /**
     * Creates a tag that carries no value.
     *
     * @param pName the name of the tag
     */
    public Tag(String pName) {
        this(pName, false);
    }

    /**
     * @return a new, editable map of the tag names to their values
     */
    public Map<String, Object> getTagMap() {
        Map<String, Object> vMap = new HashMap<String, Object>();
        vMap.put(aName, null);
        return vMap;
    }
}
