/*
 * Base for EMM script methods. It stores the device connection and six integer settings given at
 * construction and exposes each through a getter, which subclasses such as ComEmmScript read when
 * they build a transport and send a command. The name and executor go to PlatformScriptMethod. The
 * fields are private and set only in the constructor, so they are fixed for the life of an
 * instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public abstract class AbstractEmmScript extends PlatformScriptMethod {
    private int timeout;
    private int retryCount;
    private DeviceConnection2 device;
    private int maxLength;
    private int blockSize;
    private int flags;
    private int mode;
    /**
     * When this is nonzero at construction, each new instance flips the global Log.debugMode, so
     * an even number of instances leaves it as it was.
     */
    public static int debugFlag = 0;

    public AbstractEmmScript(String name, PlatformScriptExecutor executor, DeviceConnection2 device, int timeout, int retryCount, int maxLength, int blockSize, int flags, int mode) {
        super(name, executor);
        int flag = debugFlag;
        this.device = device;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.maxLength = maxLength;
        this.blockSize = blockSize;
        this.flags = flags;
        this.mode = mode;
        if (flag != 0) {
            Log.debugMode = !Log.debugMode;
        }

    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public DeviceConnection2 getDevice() {
        return this.device;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getMode() {
        return this.mode;
    }
}
