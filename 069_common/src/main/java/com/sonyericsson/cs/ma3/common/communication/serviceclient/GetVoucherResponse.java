package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * The server's answer to a {@link GetVoucherRequest}: its result and, when a voucher was given, the voucher code.
 */
public class GetVoucherResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private final int aResponse;

    private final String aVoucherCode;

    /**
     * @param response the result of the request
     * @param voucherCode the voucher code, null when none was given
     */
    public GetVoucherResponse(final int response, final String voucherCode) {
        aResponse = response;
        aVoucherCode = voucherCode;
    }

    public int getResponse() {
        return aResponse;
    }

    public String getVoucherCode() {
        return aVoucherCode;
    }
}
