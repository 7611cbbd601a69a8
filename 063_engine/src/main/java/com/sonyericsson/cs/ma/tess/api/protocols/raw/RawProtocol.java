package com.sonyericsson.cs.ma.tess.api.protocols.raw;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * Bytes to and from the device as they are.
 */
public interface RawProtocol extends Protocol {

    void sendData(byte[] data) throws ServiceException;

    byte[] receiveData(int size) throws ServiceException;

    void setReadTimeOut(int timeOutMillis) throws ServiceException;
}
