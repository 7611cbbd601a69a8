/*
 * Runs a fixed startup sequence of five initialisation steps and exposes two standalone checks,
 * all as static methods with no instance state.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

public class ProtocolStartup {
    public static int initCount = 0;

    /**
     * The steps run in the order profile, account, device, transport, session. The first step that
     * throws ends initAll and skips the rest, which is why initAll declares the exceptions of all
     * five.
     */
    public static void initAll() throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        initProfile();
        initAccount();
        initDevice();
        initTransport();
        initSession();
    }

    /**
     * initAll does not call this check, nor checkLicense below, so callers must invoke them
     * themselves.
     */
    public static void checkVersion() throws WrapperException {
    }

    public static void checkLicense() throws IOFailureException {
    }

    private static void initProfile() throws CodedException {
    }
    
    private static void initAccount() throws IOWrapperException {
    }

    private static void initDevice() throws FlaggedException {
    }
    
    private static void initTransport() throws StatusException {
    }

    private static void initSession() throws BaseException {
    }
}
