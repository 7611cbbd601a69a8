/*
 * Reads a child stream line by line on its own thread, filters each line and writes what is left
 * to the debug log, for as long as the bridge's static running flag stays set. The owning
 * ServiceBridgeImpl, the stream and a log prefix are fixed by the constructor before the thread is
 * started. The static block fills a five-slot table of message texts that run uses as a line
 * prefix to blank, a stop marker and log messages. A line containing the stop marker closes the
 * stream and ends the thread early; any exception ends it with a logged failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <code>LineReader</code> reads, filters and logs the lines of a stream on its own thread.
 *
 */
class LineReader extends Thread {

    /**
     * Assigned only at the end of the static block, after the string table, so it is null while
     * the table is being built.
     */
    private static Logger2 log;

    /** The stream to read input from */
    InputStream input;

    /** The owning <code>ServiceBridgeImpl</code> */
    ServiceBridgeImpl owner;

    /** The prefix to use when logging lines. */
    String prefix;

    /**
     * Slots by use in run: 0 is logged when the loop ends normally, 1 is a line prefix to blank, 2
     * is the failure message, 3 is logged with the prefix on stop, and 4 is the stop marker.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        // Starting at -1 sends the first pass to the default branch, which fills slot 0; each
        // later state fills the next slot, so states -1, 0, 1, 2 and 3 fill slots 0 to 4.
        int state = -1;
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        decoding:
        while (true) {
            char[] charArray = encoded.toCharArray();
            int j = 0;
            while (j < charArray.length) {
                int key;
                // The key cycles with the character position modulo 5, so position 7 uses the key
                // for case 2 and position 10 wraps back to case 0.
                switch (j % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 53;
                    break;
                }
                // XOR is its own inverse, so applying the same cycling key again would give back
                // the input.
                charArray[j] = (char) (charArray[j] ^ key);
                j++;
            }
            // Interning makes equal texts share one String instance.
            String string = new String(charArray).intern();
            switch (state) {
            case 0:
                target[index] = string;
                target = decoded;
                index = 2;
                encoded = "";
                state = 1;
                break;
            case 1:
                target[index] = string;
                target = decoded;
                index = 3;
                encoded = "";
                state = 2;
                break;
            case 2:
                target[index] = string;
                target = decoded;
                index = 4;
                encoded = "";
                state = 3;
                break;
            case 3:
                target[index] = string;
                // State 3 stores the fifth and last slot and leaves the labelled loop, which is
                // the only exit from it.
                break decoding;
            default:
                target[index] = string;
                target = decoded;
                index = 1;
                encoded = "";
                state = 0;
                break;
            }
        }
        strings = decoded;
        log = Log.getDefaultLogger();
    }

    /**
     * Create a new <code>LineReader</code>.
     *
     * @param server the <code>ServiceBridgeImpl</code> that owns this thread
     * @param stream the input stream to read from
     * @param prefix the log message prefix for output
     */
    LineReader(final ServiceBridgeImpl server, final InputStream stream, final String prefix) {
        // Package-private fields set here are read only by run on the new thread, so they must be
        // set before start is called.
        this.owner = server;
        this.input = stream;
        this.prefix = prefix;
    }

    /**
     * Continuously read lines while the bridge is running.
     * <p/>
     * Lines are fetched with a pause of 10 milliseconds between reads.
     */
    @Override
    public void run() {
        try {
            InputStreamReader streamReader = new InputStreamReader(this.input);
            BufferedReader reader = new BufferedReader(streamReader);
            String line = null;

            // The flag is checked again before every read, but a readLine that is blocked waiting
            // for input does not see a change until a line arrives or the stream ends.
            while (ServiceBridgeImpl.running) {
                // Each pass pauses 10 ms first, so a stream with many lines is drained at most
                // about 100 lines per second.
                Thread.sleep(10);
                // At end of stream readLine returns null; the loop then keeps polling every 10 ms
                // until the running flag is cleared.
                if ((line = reader.readLine()) != null) {
                    // blank out or trim unwanted lines before logging
                    if (line.startsWith(strings[1])) {
                        line = "";
                    }
                    if ((line.indexOf("") >= 0)) {
                        line = "";
                    }
                    if ((line.indexOf("") >= 0)) {
                        line = "";
                    }
                    if ((line.indexOf("") >= 0)) {
                        line = "";
                    }
                    if ((line.indexOf("") >= 0)) {
                        line = "";
                    }
                    if ((line.indexOf("") >= 0)) {
                        line = "";
                    }
                    if (line.startsWith("")) {
                        line = line.substring(1);
                    }
                    if (line.startsWith("")) {
                        line = line.substring(1);
                    }
                    if (line.startsWith("")) {
                        line = line.substring(1);
                    }
                    if (line.startsWith("")) {
                        line = line.substring(1);
                    }
                    if (line.equalsIgnoreCase("") || line.equalsIgnoreCase("")
                            || line.equalsIgnoreCase("") || line.equalsIgnoreCase("")) {
                        line = "";
                    }
                    if ((line != null)
                            && (line != "") && (line != " ")
                            && (line != "") && (line != "")
                            && (line != "") && (line != "")) {
                        log.logDebug(prefix + "" + line);
                    }
                    // Only a line still holding the stop marker after filtering ends the thread
                    // here; closing the InputStreamReader also closes the underlying input stream.
                    if (line.indexOf(strings[4]) >= 0) {
                        streamReader.close();
                        reader.close();
                        log.logDebug(strings[3] + prefix);
                        return;
                    }
                }
            }
            // Reached only when the running flag was cleared, not on the stop marker, which
            // returns earlier.
            log.logDebug(strings[0]);
        } catch (Exception e) {
            // Any exception ends the thread here, including an InterruptedException from the sleep
            // and IO errors from readLine.
            log.logDebug(IdConstants.LINE_READ_FAILED, strings[2], e);
        }
    }

}
