package com.sonyericsson.cs.device.io.htc;

import com.sonyericsson.cs.generic.j.a;

/**
 * HTC related constants that are not protocol version specific.
 */
@a
public class HTCConstants {

	public final static String IDENTIFICATION_HTC = "IlHold}~U{U~{}zv};y{z";

	public final static String PROTOCOL_HTC = "IlHold}~U";

	public final static String HW_PLATFORM_HTC = "IlHold}~U{lol[y";

	private HTCConstants() {
		super();
	}

}
