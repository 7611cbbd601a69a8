package com.sonyericsson.cs.ma.device.data.request;

/**
 * The queue of device data requests a script session runs (ScriptSession.getTaskQueue).
 */
public interface TaskQueue {
}
