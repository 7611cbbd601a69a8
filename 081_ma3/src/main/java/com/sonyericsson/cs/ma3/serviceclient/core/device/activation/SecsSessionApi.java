/*
 * Declares the life cycle of a SECS session. open() acquires the session, buildRequest() and
 * send() each exchange a signed message and return the reply bytes, and close() releases the
 * session.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.activation;

import com.sonyericsson.cs.ma3.api.comm.CommunicationException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;

interface SecsSessionApi
{
    public void open() throws BackendException;

    public byte[] buildRequest() throws SecsAuthException, CommunicationException,
        BackendException;

    public byte[] send(byte[] request) throws CommunicationException,
        SecsAuthException, BackendException;

    public void close();
}
