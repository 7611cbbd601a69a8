/*
 * Declares the authentication operations a protocol offers over a GenericCommunicationChannel:
 * listing supported authentication methods, fetching a hello reply, and submitting a host
 * certificate to verify the device certificate, each able to fail with IOException.
 */
package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@PublicApi
public interface SakeAuthenticatingProtocol {
    /**
     * Interface array constants are still mutable; changing an element changes it for every user
     * of the constant.
     */
    public static final byte[] HELLO_REQUEST = { 0x00, 0x01, 0x00, 0x00, 0x00 };

    public static final byte[] VERIFY_DEVICE_CERT_REQUEST = { 0x00, 0x01, 0x00, 0x01 };
    
    String getAuthMethods(GenericCommunicationChannel com) throws IOException;

    byte[] getSakeHello(GenericCommunicationChannel com) throws IOException;
    
    byte[] verifySakeDeviceCert(byte[] hostCert, GenericCommunicationChannel com) throws IOException;
    
}
