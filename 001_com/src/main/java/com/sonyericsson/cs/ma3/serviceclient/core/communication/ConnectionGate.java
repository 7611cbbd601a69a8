package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.util.Stack;

/**
 * Class that only allows X number of threads to pass through simultaneously.
 * Attempting to acquire the gate in a thread when X threads are already
 * passing, will wait until one of these has released the gate.
 */
public class ConnectionGate {

    private static Logger2 logger;

    /**
     * The only instance of this class.
     */
    private static ConnectionGate instance;

    private static final String[] strings;

    /**
     * Stack of threads.
     */
    private Stack threads = new Stack();

    /**
     * The maximum number of threads allowed through the gate, read from the
     * settings file; no limit when the settings file does not set one.
     */
    private int maxThreads = SettingsFile.getIntProperty(ConnectionGate.strings[3], Integer.MAX_VALUE);

    /**
     * Gets this (the one and only) instance of the gate.
     * 
     * @return The instance.
     */
    public static synchronized ConnectionGate getInstance() {
        boolean guard = ConnectionManager.guard;
        ConnectionGate connectionGate = instance;
        if (!guard) {
            if (connectionGate == null) {
                connectionGate = new ConnectionGate();
                instance = connectionGate;
            }
            connectionGate = instance;
        }
        return connectionGate;
    }

    /**
     * Constructs the gate.
     */
    private ConnectionGate() {
    }

    /**
     * Blocks while the maximum number of threads hold the gate, then lets the
     * current thread pass.
     */
    public synchronized void acquire() {
        boolean guard = ConnectionManager.guard;
        while (this.threads.size() >= this.maxThreads) {
            logger.logDebug(strings[1] + this.threads.size() + strings[2]);
            try {
                wait();
            } catch (InterruptedException ie) {
                /* Continue waiting */
                logger.logVerbose(IdConstants.GATE_WAIT_INTERRUPTED, strings[0], ie);
                if (guard) {
                    break;
                }
            }
            if (guard) {
                return;
            }
        }
        this.threads.push(Thread.currentThread());
    }

    /**
     * Releases the current thread from the gate.
     */
    public synchronized void release() {
        this.threads.remove(Thread.currentThread());
        notifyAll();
    }

    static {
        /*
         * Decode the log texts and set up the logger for this class
         */
        String[] texts = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            texts[index] = new String(chars).intern();
        }
        strings = texts;
        logger = Log.getDefaultLogger();
    }
}
