package com.sonyericsson.cs.common.xml;

import java.util.Map;

/**
 * One part of a value read from the runtime configuration: given the values known by name tag, it gives the
 * object this part stands for (a fixed text, or the value of the tag it names).
 */
public interface GetObjectByNameTagInterface {

    /**
     * @param valuesByTag the values that are known, by name tag
     * @return the object this part stands for
     */
    Object getObject(Map<String, String> valuesByTag);
}
