package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;

/**
 * Asks the server for the content voucher of an end product.
 */
public class GetVoucherRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final String aImei;

    private final long aSiteId;

    /**
     * @param imei the IMEI of the end product
     * @param siteId the identifier sent along with the request
     */
    public GetVoucherRequest(final String imei, final long siteId) {
        aImei = imei;
        aSiteId = siteId;
    }

    @Override
    public String getProcedureName() {
        return ClientServerConstants.PROCEDURE_SERVICE_GET_VOUCHER;
    }
}
