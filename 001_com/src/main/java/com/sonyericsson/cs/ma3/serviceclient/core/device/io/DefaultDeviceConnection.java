/*
 * Base for connections that supply only their identity (protocol, type, host) and inherit fixed
 * answers for every transfer method. Each write, putInt, skip, flush and transfer reports false,
 * each array or string read returns null, and each numeric read or size returns 0. isOpen and
 * isEmpty both return false, so asking them cannot tell an open connection from a closed one.
 * Subclasses override only the operations they support, as SessionDeviceConnection does for
 * writeString, writeBytes and flush.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

public abstract class DefaultDeviceConnection extends DeviceConnection2 {

	/**
	 * Creates a default device connection.
	 * 
	 * @param url
	 *            The URL of the device
	 * @param location
	 *            The VID PID pair of the device
	 */
	public DefaultDeviceConnection(String url, VidPidKey location) {
		// DeviceConnection2 stores the URL and VID/PID key unchecked and exposes them through
		// getUrl and getLocation.
		super(url, location);
	}

	@Override
	public boolean writeString(String str) {
		return false;
	}

	@Override
	public boolean writeBytes(byte[] data) {
		return false;
	}

	@Override
	public byte[] readBytes() {
		// Callers must null-check this result before using it, since no bytes are ever produced
		// here.
		return null;
	}

	@Override
	public boolean hasData() {
		return false;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public int readChar() {
		return 0;
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public int readInt() {
		return 0;
	}

	@Override
	public boolean putInt(int value) {
		return false;
	}

	@Override
	public byte readByte() {
		return 0;
	}

	@Override
	public int readShort() {
		return 0;
	}

	@Override
	public boolean skip(int amount) {
		return false;
	}

	@Override
	public boolean flush() throws IOException {
		return false;
	}

	@Override
	public String readString(int size) {
		return null;
	}

	@Override
	public String readStringRange(int key, int value) {
		return null;
	}

	@Override
	public int getBlockSize() {
		return 0;
	}

	@Override
	public boolean writeBoolean(boolean flag) {
		return false;
	}

	@Override
	public boolean writeBooleanAndInt(boolean flag, int value) {
		return false;
	}

	@Override
	public boolean writeFlag(boolean disabled) {
		return false;
	}

	@Override
	public boolean writeEnabled(boolean enabled) {
		return false;
	}

	@Override
	public boolean writeVisible(boolean visible) {
		return false;
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public boolean transfer(String id1, String id2, int value) {
		return false;
	}

	@Override
	public byte[] readBytesAt(int size, long offset) {
		return null;
	}

	@Override
	public byte[] readBlock(int size) {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public byte[] readRange(int key, int value) {
		return null;
	}
	
	@Override
	public byte[] readRangeAt(int key, int value, long offset) {
		return null;
	}

	@Override
	public int getSize() {
		return 0;
	}
}
