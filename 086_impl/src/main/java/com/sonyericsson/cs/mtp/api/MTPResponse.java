package com.sonyericsson.cs.mtp.api;

/**
 * The response an MTP device gives to a command, as the native layer returns it.
 */
public class MTPResponse {
}
