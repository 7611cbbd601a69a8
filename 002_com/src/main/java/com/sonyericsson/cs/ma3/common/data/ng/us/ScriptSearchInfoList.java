/*
 * Wraps a list of ScriptSearchInfo for transfer; the list may be null. XStream writes it under the
 * element name ScriptSearchInfoList, and the class is marked Binarifiable. equals and hashCode
 * delegate to the list, so element order matters and two wrappers holding null are equal.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * List of {@link ScriptSearchInfo} objects.
 */
@XStreamAlias("ScriptSearchInfoList")
public class ScriptSearchInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    private List<ScriptSearchInfo> aScripts;

    /**
     * @param scripts
     *            the scripts. Can be null.
     */
    public ScriptSearchInfoList(List<ScriptSearchInfo> scripts) {
        // Keeps the caller's list itself, not a copy.
        aScripts = scripts;
    }

    /**
     * @return the scripts
     */
    public List<ScriptSearchInfo> getScripts() {
        return aScripts;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null list hashes to 31*1+0 = 31.
        result = prime * result
                + ((aScripts == null) ? 0 : aScripts.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScriptSearchInfoList other = (ScriptSearchInfoList) obj;
        if (aScripts == null) {
            if (other.aScripts != null) {
                return false;
            }
        } else if (!aScripts.equals(other.aScripts)) {
            return false;
        }
        return true;
    }

}
