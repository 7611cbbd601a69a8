/*
 * Holds the identification runner that a completed handshake produced and renders it as text by
 * putting a fixed prefix before the runner's name. The prefix is rebuilt once when the class
 * loads, and the class also carries a static flag that HandshakeFactory toggles and
 * HandshakeServiceUtility reads.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.j.a;

/**
 * Result after performing a handshake.
 */
@a
public class DeviceHandshakeResult {
	
	/**
	 * Set once in the constructor; toString dereferences it, so a null runner makes toString throw
	 * NullPointerException.
	 */
	private final IdentificationRunner identificationRunner;	

	public DeviceHandshakeResult(final IdentificationRunner anIdentificationRunner) {
		identificationRunner = anIdentificationRunner;
	}
		
	public IdentificationRunner getIdentificationRunner() {
		return identificationRunner;
	}
	
	@Override
	public String toString() {
		// Concatenates the decoded prefix with the runner's own name.
		return prefix + identificationRunner.getName();
	}
	
	/**
	 * Assigned only in the static block below, so it is ready before any instance exists.
	 */
	private final static String prefix;
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is XOR-ed with a key cycling over five values
		while (index < chars.length) {
			// The key is chosen by index % 5, so positions 0, 5, 10 use 31, positions 1, 6, 11 use
			// 34, and so on.
			chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 31 : (index % 5 == 1 ? 34 : (index % 5 == 2 ? 80 : (index % 5 == 3 ? 73 : 1)))));
			index++;
		}
		prefix = new String(chars).intern();
	}
	
	/**
	 * Flipped by HandshakeFactory.getHandshaker when HandshakeServiceUtility.handshakeFlag is set,
	 * and read by HandshakeServiceUtility.getHandshakeByteService.
	 */
	public static boolean handshakeFlag = false;
	
}
