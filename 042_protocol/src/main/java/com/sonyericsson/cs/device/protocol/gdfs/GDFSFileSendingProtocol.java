/*
 * Declares how one parsed GDFS unit is written to a device channel, and the two byte codes that
 * select the GDFS area it goes to.
 */
package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.generic.annotations.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@PublicApi
public interface GDFSFileSendingProtocol {

    public static final byte ACCESS_GDFS_AREA = 0x01;
    public static final byte APPLICATION_GDFS_AREA = 0x02;
    
    void writeGdfsUnit(GenericCommunicationChannel channel, int area, GdfsUnit gdfsUnit) throws IOException;
}
