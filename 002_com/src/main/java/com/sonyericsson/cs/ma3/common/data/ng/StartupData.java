/*
 * Bundles what a server sends at startup: its name, the file types it handles, file security
 * options, product identification formulas and deleted scripts. Every value is set once in the
 * constructor from the given references and read back through getters. None is copied or checked
 * for null.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("StartupData")
public class StartupData implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * The XStream aliases are the element names used when this object is written or read as XML.
     * Renaming a field leaves the format alone, but changing an alias string changes it.
     */
    @XStreamAlias("ServerName")
    private final String aServerName;

    @XStreamAlias("FileTypes")
    private final List<FileType> aFileTypeList;

    @XStreamAlias("FileSequrityOptions")
    private final List<FileSequrityOption> aFileSequrityOptionList;

    /**
     * These two lists are not final, yet no method here reassigns them after construction.
     */
    @XStreamAlias("ProductIdFormuals")
    private List<ProductIdentificationFormula> aProductIdentificationFormulaList;

    @XStreamAlias("DeletedScripts")
    private List<DeletedScript> aDeletedScriptList;

    /**
     * Creates a StartupData
     *
     * @param serverName     The name of this server
     * @param fileTypeList   The types of files we handle
     * @param fileSequrityOptionList
     * @param productIdentificationFormulaList
     * @param deletedScriptList
     *
     */
    public StartupData(final String serverName, final List<FileType> fileTypeList,
            final List<FileSequrityOption> fileSequrityOptionList,
            final List<ProductIdentificationFormula> productIdentificationFormulaList,
            final List<DeletedScript> deletedScriptList) {
        aServerName = serverName;
        aFileTypeList = fileTypeList;
        aFileSequrityOptionList = fileSequrityOptionList;
        aProductIdentificationFormulaList = productIdentificationFormulaList;
        aDeletedScriptList = deletedScriptList;
    }

    public List<FileType> getFileTypeList() {
        return aFileTypeList;
    }

    public List<FileSequrityOption> getFileSequrityOptionList() {
        return aFileSequrityOptionList;
    }

    public String getServerName() {
        return aServerName;
    }

    public List<ProductIdentificationFormula> getProductIdentificationFormulaList() {
        return aProductIdentificationFormulaList;
    }

    public List<DeletedScript> getDeletedScriptList() {
        return aDeletedScriptList;
    }

}
