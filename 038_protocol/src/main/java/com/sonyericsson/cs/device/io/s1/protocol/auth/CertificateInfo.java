package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * The certificates of a device by index name: the application id of each and its flags.
 */
public interface CertificateInfo {

    String getAid(String indexName);

    boolean hasPrimaryFlag(String indexName);

    boolean hasSecondaryFlag(String indexName);
}
