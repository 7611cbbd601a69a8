/*
 * Concrete GenericCommunicationException built from either a message or a wrapped cause;
 * FileCreatingProtocol.putFile declares it for I/O problems with a specified file or directory.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

@PublicApi
public class LocalIoException extends GenericCommunicationException {

	private static final long serialVersionUID = 7075130739337409423L;

	public LocalIoException(String message) {
		super(message);
	}

	public LocalIoException(Throwable cause) {
		super(cause);
	}

}
