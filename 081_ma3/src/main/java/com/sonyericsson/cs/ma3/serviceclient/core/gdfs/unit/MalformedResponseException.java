/*
 * Subclass of ProtocolException2, so handlers catching ProtocolException2 also catch this
 * exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

public class MalformedResponseException extends ProtocolException2 {

		private static final long serialVersionUID = 1L;

		public MalformedResponseException(
				final String message) {
			super(message);
		}
	}
