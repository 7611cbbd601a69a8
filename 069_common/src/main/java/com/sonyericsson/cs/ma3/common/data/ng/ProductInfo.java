package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataProduct.
 * 
 * 
 */
@XStreamAlias("Product")
public class ProductInfo extends DataProduct implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param id
     *            The id
     * @param aVersion
     *            The version
     * @param aChecksum
     *            The checksum
     * @param aDescription
     *            The description
     * @param aBusinessKey
     *            The bussiness key
     * @param aIdentifiers
     *            The identifiers
     * @param aResolutionoption
     *            The resolution option
     * @param aFileName
     *            the file name
     * @param aTargetPath
     *            the target path
     * @param aDesktopCompatibility
     *            the desktop compatibility
     * @param aLibraryIdentifier
     *            the library identifier
     */
    public ProductInfo(long id, long aVersion, long aChecksum, String aDescription, long aBusinessKey,
            DataIdentifier[] aIdentifiers, DataIdentifier aResolutionoption, String aFileName,
            String aTargetPath, String[] aDesktopCompatibility, long aLibraryIdentifier) {
        super(id, aVersion, aChecksum, aDescription, aBusinessKey, aIdentifiers, aResolutionoption, aFileName,
                aTargetPath, aDesktopCompatibility, aLibraryIdentifier);
    }

}
