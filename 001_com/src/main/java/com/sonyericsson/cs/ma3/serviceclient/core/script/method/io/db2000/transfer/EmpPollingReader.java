/*
 * Sends a command and then polls until the device stops being busy, failing the transfer if that
 * does not happen. The constructor fixes the header length, status offset and length offset that
 * the inherited EmpCommandSender uses to parse replies. readResponse lets the parent read the
 * reply and then waits on the inherited busy value. The static initializer builds the single error
 * message used when the wait fails.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpCommandSender;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpTransferException;

public class EmpPollingReader extends EmpCommandSender {
    /**
     * Built once in the static initializer by XOR-ing each source char with a five-char key chosen
     * by index mod 5, then interned.
     */
    private static final String errorMessage;

    static {
        char[] chars = "".toCharArray();
        int charsLength = chars.length;
        int index = 0;
        int indexCopy = charsLength;
        char[] charsCopy = chars;
        boolean loopEntry = charsLength <= 1 ? true : false;
        while (true) {
            char c;
            if (loopEntry) {
                int xorIndex = index;
                boolean continueLoop;
                do {
                    c = charsCopy[xorIndex];
                    char keyChar;
                    switch (index % 5) {
                    case 0:
                        keyChar = 97;
                        break;
                    case 1:
                        keyChar = 70;
                        break;
                    case 2:
                        keyChar = 16;
                        break;
                    case 3:
                        keyChar = 14;
                        break;
                    default:
                        keyChar = 37;
                        break;
                    }
                    charsCopy[xorIndex] = (char) (c ^ keyChar);
                    ++index;
                    xorIndex = indexCopy;
                    continueLoop = indexCopy == 0;
                } while (continueLoop);

                loopEntry = false;
                continue;
            }

            if (indexCopy > index) {
                loopEntry = true;
            } else {
                errorMessage = new String(charsCopy).intern();
                break;
            }
        }
    }

    /**
     * The offsets are set after super returns and before any command is sent, so readResponse
     * parses with these values.
     */
    public EmpPollingReader(final TagProvider tagProvider, final DeviceConnection2 connection) {
        super(connection, tagProvider);
        this.headerLength = 896;
        this.statusOffset = 552;
        this.lengthOffset = 744;
    }
    @Override
    protected boolean readResponse(final byte[] command) throws EmpTransferException, Exception {
        // The parent's boolean result is ignored; only the busy wait below decides the outcome.
        super.readResponse(command);
        // waitFor receives the inherited busy value with 10000 and 50, and its boolean result is
        // what this method returns.
        boolean timeout = this.waitFor(this.busy, 10000, 50);
        // With errorState zero, a false wait result is turned into an EmpTransferException, so a
        // normal return is always true; with errorState nonzero, the raw wait result is returned
        // and nothing is thrown.
        if (EmpException.errorState == 0) {
            if (!timeout) {
                throw new EmpTransferException(EmpPollingReader.errorMessage);
            }
            timeout = true;
        }
        return timeout;
    }
}
