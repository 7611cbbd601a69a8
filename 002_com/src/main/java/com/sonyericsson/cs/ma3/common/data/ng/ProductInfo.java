/*
 * Deprecated DataProduct subtype marked Binarifiable and mapped by XStream as Product; it adds no
 * state of its own. Its only constructor is private and forwards its sixteen arguments to
 * DataProduct.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.ManufacturerCode;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.TAC8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("Product")
@Deprecated
public class ProductInfo extends DataProduct implements Binarifiable {
    private static final long serialVersionUID = 1L;

    private ProductInfo(long id, String aName, long aCategoryId, long aBrandId, String aDescription,
            long aReleaseDate, DataIdentifier[] aIdentifier, DataIdentifier aPreviousIdentifier,
            String aImageUrl, String aSmallImageUrl, long aLastUpdate, List<TAC8> aTacs,
            List<ManufacturerCode> aManCodes, CommunicationMode aCommMode, FlashModeButton aFlashMode, SocketType aSocketType) {
        // Arguments pass through in the order received; only the trailing null, null, null, null,
        // false that fill the superclass's last five parameters are chosen here.
        super(id, aName, aCategoryId, aBrandId, aDescription, aReleaseDate, aIdentifier,
                aPreviousIdentifier, aImageUrl, aSmallImageUrl, aLastUpdate, aTacs, aManCodes,
                aCommMode, aFlashMode, aSocketType, null, null, null, null, false);
    }
}
