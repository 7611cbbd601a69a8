/*
 * Concrete GenericCommunicationException raised with a message or with nothing at all; unlike
 * LocalIoException it offers no cause constructor.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

@PublicApi
public class ProtocolException extends GenericCommunicationException {

	private static final long serialVersionUID = 8555185526715844133L;

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException() {
		super();
	}

}
