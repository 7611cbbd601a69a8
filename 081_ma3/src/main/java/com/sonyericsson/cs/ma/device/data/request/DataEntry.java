package com.sonyericsson.cs.ma.device.data.request;

/**
 * An entry of the device data a script session is given (ScriptSession.setEntries).
 */
public interface DataEntry {
}
