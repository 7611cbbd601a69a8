package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * Class containing startup data.
 * 
 *
 */
@XStreamAlias("StartupData")
public class StartupData implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ServerName")
    private final String aServerName;

    @XStreamAlias("FileTypes")
    private final List<FileType> aFileTypeList;

    @XStreamAlias("FileFormats")
    private final List<FileFormat> aFileFormatList;

    @XStreamAlias("FileSequrityOptions")
    private final List<FileSequrityOption> aFileSequrityOptionList;

    @XStreamAlias("ProductIdFormuals")
    private List<ProductIdentificationFormula> aProductIdentificationFormulaList;

    @XStreamAlias("DeletedScripts")
    private List<DeletedScript> aDeletedScriptList;

    /**
     * Class constructor
     * 
     * @param aServerName
     *            The name of the server
     * @param aFileTypeList
     *            List of file types
     * @param aFileFormatList
     *            List of file formats
     * @param aFileSequrityOptionList
     *            List of security options
     * @param aProductIdentificationFormulaList
     *            list of product ID formulas
     * @param aDeletedScriptList
     *            list of deleted scripts
     */
    public StartupData(String aServerName, List<FileType> aFileTypeList,
            List<FileFormat> aFileFormatList, List<FileSequrityOption> aFileSequrityOptionList,
            List<ProductIdentificationFormula> aProductIdentificationFormulaList, List<DeletedScript> aDeletedScriptList) {
        this.aServerName = aServerName;
        this.aFileTypeList = aFileTypeList;
        this.aFileFormatList = aFileFormatList;
        this.aFileSequrityOptionList = aFileSequrityOptionList;
        this.aProductIdentificationFormulaList = aProductIdentificationFormulaList;
        this.aDeletedScriptList = aDeletedScriptList;
    }

    /**
     * Get file type list
     * 
     * @return the file type list
     */
    public List<FileType> getFileTypeList() {
        return this.aFileTypeList;
    }

    /**
     * Get file format list
     * 
     * @return The file format list
     */
    public List<FileFormat> getFileFormatList() {
        return this.aFileFormatList;
    }

    /**
     * Get file security option list
     * 
     * @return the file security option list
     */
    public List<FileSequrityOption> getFileSequrityOptionList() {
        return this.aFileSequrityOptionList;
    }

    /**
     * Get the server name
     * 
     * @return the server name
     */
    public String getServerName() {
        return this.aServerName;
    }

    /**
     * Get the product identification formula list
     * 
     * @return product identification formula list
     */
    public List<ProductIdentificationFormula> getProductIdentificationFormulaList() {
        return this.aProductIdentificationFormulaList;
    }

    /**
     * Get the deleted script list
     * 
     * @return deleted script list
     */
    public List<DeletedScript> getDeletedScriptList() {
        return this.aDeletedScriptList;
    }
}
