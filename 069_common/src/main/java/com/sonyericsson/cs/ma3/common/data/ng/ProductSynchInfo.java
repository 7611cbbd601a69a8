package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataProductSynch.
 * 
 * 
 */
@XStreamAlias("ProductSynchInfo")
public class ProductSynchInfo extends DataProductSynch implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param id
     *            The id
     * @param aBuisnessKeyId
     *            The bussiness key id
     * @param aVersion
     *            The version
     * @param aDataIconSynch
     *            The data icons
     * @param aLibraryId
     *            The library id
     */
    public ProductSynchInfo(long id, long aBuisnessKeyId, long aVersion, DataIconSynchResult aDataIconSynch,
            long aLibraryId) {
        super(id, aBuisnessKeyId, aVersion, aDataIconSynch, aLibraryId);
    }

}
