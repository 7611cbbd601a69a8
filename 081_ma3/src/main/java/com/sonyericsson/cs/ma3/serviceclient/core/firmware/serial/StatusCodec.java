package com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial;

/**
 * The status request of the serial loader and its answer (SerialFirmwareTransfer.readDeviceInfo). Neither is named in
 * this repository (a named gap): both refuse.
 */
final class StatusCodec {

    private StatusCodec() {
    }

    /**
     * @return the status request
     * @throws Exception always: the request is not in this repository
     */
    static byte[] buildStatusRequest() throws Exception {
        throw new Exception("The status request of the serial loader is not in this repository");
    }

    /**
     * @param frame the device's answer
     * @return its status
     * @throws Exception always: the answer's format is not in this repository
     */
    static StatusFrame parseStatus(final byte[] frame) throws Exception {
        throw new Exception("The status answer of the serial loader is not in this repository");
    }
}
