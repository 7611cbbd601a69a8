/*
 * Holds static session-control hooks: start and stop, plus five private checks that runAll calls
 * in a fixed order before optionally flipping the global debug mode. The class has no instance
 * state; savedFlag is the only state it owns.
 */
package com.sonyericsson.cs.common.session.control;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.session.core.ControlException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;

public class SessionController {

    public static boolean savedFlag;

    public static void start() throws LinkException {
    }

    public static void stop() throws ControlException {
    }

    private static void checkQuota() throws ReadException {
    }

    private static void checkTimeouts() throws StreamException {
    }

    private static void checkRetries() throws VersionException {
    }

    private static void checkBuffers() throws FormatException {
    }

    private static void checkLinkState() throws WriteException {
    }

    public static void runAll() throws ReadException, StreamException, VersionException, FormatException, WriteException {
        
        // savedFlag is read before the checks run, so a change made while they run does not affect
        // this call; if any check throws, the later checks and the toggle are skipped.
        boolean flag = savedFlag;
        
        checkQuota();
        checkTimeouts();
        checkRetries();
        checkBuffers();
        checkLinkState();
        
        if (flag) {
            Log.debugMode = !Log.debugMode;
        }
    }
}
