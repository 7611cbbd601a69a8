package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Class containing a list of "light" script information
 *
 */
@XStreamAlias("IdScriptList")
public class IdScriptInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;
    @XStreamAlias("IdScripts")
    private List<IdScriptInfo> aIdScriptInfoList;

    /**
     * Class constructor
     * 
     * @param aIdScriptInfoList
     *            list of script information "lite"
     */
    public IdScriptInfoList(List<IdScriptInfo> aIdScriptInfoList) {
        this.aIdScriptInfoList = aIdScriptInfoList;
    }

    /**
     * Get the list of IdScriptInfo objects
     * 
     * @return The list
     */
    public List<IdScriptInfo> getList() {
        return aIdScriptInfoList;
    }

}
