/*
 * Builds a signature-check request, sends it to the device as a DataTransferMessage and checks the
 * reply. The first two arguments form a block id, the middle arguments form a payload preceded by
 * its 4-byte length, and the last argument may give the reply body to expect. When there is no
 * expected body, the reply status is checked instead. Several argument sets joined by the
 * separator are run through recursive calls, stopping at the first failure. A nonzero
 * FlowFlags.flag skips all I/O and only tests the last argument with isTypeA.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync;

import com.sonyericsson.cs.common.logging.LogContext;
import com.sonyericsson.cs.common.logging.Logger;
import com.sonyericsson.cs.common.logging.LoggerFactory;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteArrays;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.DataTransferMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;

public class SignatureCheck extends com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.EmmScriptCommand {

    /**
     * Passed to the base constructor as the command name; it is built at class load through
     * prepareChars and decodeChars.
     */
    public static final String scriptName = decodeChars(prepareChars(""));

    /**
     * Eight fragments, all used. strings[2] is the status label given to checkStatus, not only log
     * text.
     */
    private static final String strings[] = {
            decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")) };

    private static Logger logger22 = LoggerFactory.getLogger();

    private static String prefix = decodeChars(prepareChars(""));

    public SignatureCheck(final PlatformContext InitialConfigServerPrevalidationResumeInfo,
            final DeviceConnection2 deviceConnection, final int InitialConfigServerPrevalidationResumeInfo2, final int afrl,
            final int readBufferSize, final int deviceSetting,
            final int deviceSetting2, final int deviceSetting3) {
        // Arguments are forwarded unchanged, with scriptName in front.
        super(scriptName, InitialConfigServerPrevalidationResumeInfo, deviceConnection, InitialConfigServerPrevalidationResumeInfo2,
                afrl, readBufferSize, deviceSetting, deviceSetting2, deviceSetting3);
    }

    @Override
    public boolean execute(String args, final LogContext executionResultsCache)
            throws PlatformException {
        // Shared flag; the regular path runs while it is 0
        int flag = FlowFlags.flag;
        String log = prefix + strings[0];
        boolean status = true;

        // Check if multiple
        if (flag == 0 && args.indexOf(super.separator) != -1) {
            String bulkArgs[] = StringUtils.tokenize(args, super.separator);

            // Stops at the first failing argument set
            for (int index = 0; index < bulkArgs.length && status; index++) {
                // Each set is handled by a nested call, and the loop ends at the first false
                // result, so later sets are not sent.
                status = execute(bulkArgs[index], executionResultsCache);
            }
        } else {
            String params[] = StringUtils.tokenize(args, flag == 0 ? super.defaultText : super.separator);

            // The regular path needs at least three arguments: two for the block id and at least
            // one more.
            if (flag == 0 && params.length < 3) {
                // Too few parameters
                String errorMessage = log + strings[3] +
                        params.length + strings[1] + methodName;
                logger22.logDebug(IdConstants.SIGNATURE_ARGUMENT_COUNT, errorMessage, executionResultsCache);
                throw new PlatformException(errorMessage);
            }

            // The last argument has two roles: either an expected reply or the final payload item.
            String lastHash = params[params.length - 1];
            boolean lastHashIsDefinedAndCorrect = isTypeA(lastHash);
            if (flag != 0) {
                // With a nonzero flag the result is isTypeA of the last argument, and nothing is
                // sent or logged.
                return lastHashIsDefinedAndCorrect;
            }

            // Set when the last argument is a value to compare the response with
            boolean compareLastHash = false;
            // The last argument is treated as the expected reply only when isTypeA, isTypeB and
            // isTypeD all reject it and verifyBytes accepts it. If any type check matches, it
            // stays part of the payload.
            if (!lastHashIsDefinedAndCorrect && !isTypeB(lastHash) && !isTypeD(lastHash)) {
                if (!isTypeD(lastHash) || !isTypeD(stripPrefix(lastHash))) {
                    if (verifyBytes(lastHash, new byte[0])) {
                        compareLastHash = true;
                    } else {
                        logger22.logDebug(IdConstants.CHECK_FAILED, log + strings[7] + lastHash,
                                executionResultsCache);
                        status = false;
                    }
                }
            }

            if (status) {
                // The block id is the bytes fetched from the first argument followed by those
                // fetched from the second, in that order.
                byte[] blockId = ByteArrays.concat(fetchBytes(params[0], 1, true, executionResultsCache),
                        fetchBytes(params[1], 2, true, executionResultsCache));

                byte[] previous = null;
                // cols is the inclusive last payload index. With 5 arguments and an expected reply
                // it is 3, so arguments 2 and 3 are payload; without an expected reply it is 4.
                int cols = params.length - 1;
                if (compareLastHash) {
                    cols = params.length - 2;
                }

                for (int i = 2; i <= cols; i++) {
                    // Starting from null, each middle argument's parsed bytes are appended in
                    // argument order.
                    previous = ByteArrays.concat(previous, parseBytes(params[i], executionResultsCache));
                }

                try {
                    final int timeout = 120000;
                    final int MAX_RECEIVE_BUFFER_SIZE = getMaxLength();
                    final int validateTimeout = 120000;

                    // The layout is block id, then intToBytes(payload length, 4, true), then the
                    // payload. A 10-byte payload gives the block id, 4 bytes encoding 10, and the
                    // 10 payload bytes.
                    byte[] request = ByteArrays.concat(
                            ByteArrays.concat(blockId, ByteUtils.intToBytes(previous.length, 4, true)),
                            previous);

                    DataTransferMessage tcmt =
                            new DataTransferMessage(getTimeout(),
                                    getRetryCount(), executionResultsCache);

                    // The request is handed to sendHeader before toBytes() serializes the message
                    // for transmit; receiveFrame then reads the reply into the same object.
                    tcmt.sendHeader(32, request, false, 1, 1);
                    tcmt.transmit(tcmt.toBytes(), getDevice(), true, timeout, MAX_RECEIVE_BUFFER_SIZE);
                    tcmt.receiveFrame(getDevice(), validateTimeout, executionResultsCache);

                    if (compareLastHash) {
                        // On a mismatch the method logs and returns false at once, skipping the
                        // closing strings[4] message.
                        if (!verifyBytes(lastHash, tcmt.getBody())) {
                            logger22.logDebug(IdConstants.SIGNATURE_MISMATCH,
                                    log +
                                            strings[6] + lastHash,
                                    executionResultsCache);
                            return false;
                        }
                    } else {
                        // Without an expected body, success depends on checkStatus under the
                        // strings[2] label.
                        tcmt.checkStatus(strings[2]);
                    }
                } catch (final Exception e) {
                    logger22.logError(
                            IdConstants.SIGNATURE_FAILURE,
                            log +
                                    strings[5],
                            e, executionResultsCache);
                    status = false;
                }
            }
        }

        // Only failures are logged here; success returns silently.
        if (!status) {
            logger22.logDebug(log + strings[4],
                    executionResultsCache);
        }
        return status;
    }

    /**
     * Uses the same position-keyed XOR as CertChainCheck but with its own five keys; for example
     * index 2 uses 'x'.
     */
    private static String decodeChars(final char ac[]) {
        final int i = ac.length;
        int j = 0;
        while (j < i) {
            char c = ac[j];
            char c1;
            switch (j % 5) {
            case 0:
                c1 = '\t';
                break;

            case 1:
                c1 = '\t';
                break;

            case 2:
                c1 = 'x';
                break;

            case 3:
                c1 = '5';
                break;

            default:
                c1 = 'e';
                break;
            }
            ac[j] = (char) (c ^ c1);
            j++;
        }
        return new String(ac).intern();
    }

    private static char[] prepareChars(final String args) {
        final char ac[] = args.toCharArray();
        // The body runs at most once and only for one-char input, XORing it with 'e' before
        // decodeChars applies the index-0 key '\t'.
        while (ac.length == 1) {
            if (ac.length != 0) {
                ac[0] ^= 'e';
                break;
            }
        }
        return ac;
    }
}
