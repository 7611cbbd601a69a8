/*
 * Runs a certificate-chain check against the connected device, either for one argument set or for
 * several joined by the base-class separator, which are handled one by one through recursive
 * calls. For one set it checks the arguments, opens a connection for the first argument through
 * PlatformConnector and transmits the message. It then may read a reply frame and either compare
 * its body with the third argument or check its status. FlowFlags.flag is read once per call: zero
 * selects this full path, while any other value only tokenizes and reports, without device I/O.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync;

import com.sonyericsson.cs.common.logging.LogContext;
import com.sonyericsson.cs.common.logging.Logger;
import com.sonyericsson.cs.common.logging.LoggerFactory;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.MsgProtocolCert;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;

public class CertChainCheck extends
        com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.EmmScriptCommand {

    /**
     * Passed to the base constructor as the command name; like every text constant here it is
     * built once at class load through prepareChars and then decodeChars.
     */
    public static final String scriptName = decodeChars(prepareChars(""));

    /**
     * Log text fragments picked by index in execute; all ten indexes are used, so reordering
     * entries changes which text appears in which message.
     */
    private static final String strings[] = {
            decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")) };

    private static Logger logger21 = LoggerFactory.getLogger();

    /**
     * Joined with strings[0] to form the leading text of every message logged by execute.
     */
    private static String prefix = decodeChars(prepareChars(""));

    public CertChainCheck(final PlatformContext InitialConfigServerPrevalidationResumeInfo,
            final DeviceConnection2 deviceConnection, final int InitialConfigServerPrevalidationResumeInfo2, final int afrl,
            final int readBufferSize, final int deviceSetting,
            final int deviceSetting2, final int deviceSetting3) {
        // All constructor arguments go to EmmScriptCommand unchanged, with scriptName added in
        // front.
        super(scriptName, InitialConfigServerPrevalidationResumeInfo, deviceConnection, InitialConfigServerPrevalidationResumeInfo2,
                afrl, readBufferSize, deviceSetting, deviceSetting2, deviceSetting3);
    }

    @Override
    public boolean execute(String args, final LogContext executionResultsCache)
            throws PlatformException {
        // Shared flag; the regular path runs while it is 0
        int flag = FlowFlags.flag;
        // log is built once per call and starts every message this call writes.
        String log = prefix + strings[0];
        logger21.logDebug(log + strings[2], executionResultsCache);
        boolean status = true;
        boolean reportSuccess;

        // Check if multiple
        if (flag == 0 && args.indexOf(super.separator) != -1) {
            String bulkArgs[] = StringUtils.tokenize(args, super.separator);

            // Stops at the first failing argument set
            for (int index = 0; index < bulkArgs.length && status; index++) {
                // Each piece goes through a nested call to this method, and the loop condition
                // stops at the first false result. For sets A, B and C where B fails, A and B are
                // sent and C is never attempted.
                status = execute(bulkArgs[index], executionResultsCache);
            }
            reportSuccess = status;
        } else {
            // With a nonzero flag the arguments are split on the separator instead of defaultText,
            // and only the token count is used.
            String params[] = StringUtils.tokenize(args, flag == 0 ? super.defaultText : super.separator);

            if (flag != 0) {
                // With a nonzero flag nothing is sent and status stays true, so this only decides
                // which messages are logged at the end; the method still returns true.
                reportSuccess = params.length != 0;
            } else {
                // Only the first argument is required; it names the target that openConnection
                // receives.
                if (params.length < 1) {
                    // Too few parameters
                    String errorMessage = log + strings[4] +
                            params.length + strings[1] + methodName;
                    logger21.logDebug(IdConstants.CERT_CHAIN_ARGUMENT_COUNT, errorMessage, executionResultsCache);
                    throw new PlatformException(errorMessage);
                }

                boolean isCertificateExpected = false;
                if (params.length > 1) {
                    // A true result from verifyBytes against an empty array is taken as an
                    // acceptable second argument and turns on reading the reply. A rejected value
                    // clears status, but the third argument is still checked and logged before the
                    // method gives up.
                    if (verifyBytes(params[1], new byte[0])) {
                        isCertificateExpected = true;
                    } else {
                        logger21.logDebug(IdConstants.CERT_CHAIN_SECOND_ARGUMENT,
                                log +
                                        strings[9] + params[1],
                                executionResultsCache);
                        status = false;
                    }
                }

                boolean digitalCertificateExpected = false;
                if (params.length > 2) {
                    if (verifyBytes(params[2], new byte[0])) {
                        digitalCertificateExpected = true;
                    } else {
                        logger21.logDebug(IdConstants.CERT_CHAIN_THIRD_ARGUMENT,
                                log +
                                        strings[9] + params[2],
                                executionResultsCache);
                        status = false;
                    }
                }

                // Device I/O is skipped entirely when either optional argument was rejected.
                if (status) {
                    try {
                        // Both waits are fixed at 120000; getTimeout() only reaches the connector.
                        final int timeout = 120000;
                        final int MAX_RECEIVE_BUFFER_SIZE = getMaxLength();
                        final int validateTimeout = 120000;

                        // The cast requires the connector to hand back a MsgProtocolCert; any
                        // other type throws ClassCastException, which this method does not catch.
                        MsgProtocolCert msg = (MsgProtocolCert) new PlatformConnector(getTimeout(),
                                getRetryCount(), executionResultsCache)
                                .connect(openConnection(params[0], executionResultsCache));

                        // Send command
                        msg.transmit(msg.toBytes(), getDevice(), true, timeout, MAX_RECEIVE_BUFFER_SIZE);

                        // The response is only read when a second argument was given
                        if (isCertificateExpected) {
                            // receiveFrame must follow transmit, because it reads the reply to the
                            // frame just sent.
                            msg.receiveFrame(getDevice(), validateTimeout, executionResultsCache);

                            if (digitalCertificateExpected) {
                                final byte certificate[] = msg.getBody();
                                // With three arguments the reply body must match the bytes
                                // described by the third argument; a mismatch is logged and
                                // returned as false.
                                status = verifyBytes(params[2], certificate);
                                if (!status) {
                                    logger21.logDebug(IdConstants.CERT_CHAIN_MISMATCH,
                                            log +
                                                    strings[8] + params[2] + strings[6],
                                            executionResultsCache);
                                }
                            } else {
                                // With two arguments no body is compared; only the status is
                                // checked against the message's own label.
                                msg.checkStatus(msg.getLabel());
                            }
                        }
                    } catch (final CommunicationException e) {
                        // Only CommunicationException becomes a false result; other exceptions
                        // leave the method.
                        logger21.logError(
                                IdConstants.CHECK_FAILED,
                                log +
                                        strings[3],
                                e, executionResultsCache);
                        status = false;
                    }
                }
                reportSuccess = status;
            }
        }

        // With flag 0, success returns right after strings[7] is logged. Failure, and any
        // nonzero-flag run, falls through to the strings[5] message.
        if (reportSuccess) {
            logger21.logDebug(log + strings[7], executionResultsCache);
            if (flag == 0) {
                return status;
            }
        }
        logger21.logDebug(log + strings[5], executionResultsCache);
        return status;
    }

    /**
     * XORs each char in place with one of five keys chosen by index mod 5, so the keys repeat
     * every five chars. For example index 7 gives 7 % 5 = 2 and key '-'. The array it changes is
     * always a fresh one from prepareChars, so callers see no side effect.
     */
    private static String decodeChars(final char ac[]) {
        final int i = ac.length;
        int j = 0;
        while (j < i) {
            char c = ac[j];
            char c1;
            switch (j % 5) {
            case 0:
                c1 = '\025';
                break;

            case 1:
                c1 = '4';
                break;

            case 2:
                c1 = '-';
                break;

            case 3:
                c1 = '6';
                break;

            default:
                c1 = '\022';
                break;
            }
            ac[j] = (char) (c ^ c1);
            j++;
        }
        // Interning makes equal results share one String instance.
        return new String(ac).intern();
    }

    private static char[] prepareChars(final String args) {
        final char ac[] = args.toCharArray();
        // The body runs at most once, because of the break, and only for a one-char input. That
        // char is XORed with '\022' here and then with the index-0 key '\025' in decodeChars.
        // Empty and longer inputs come back unchanged.
        while (ac.length == 1) {
            if (ac.length != 0) {
                ac[0] ^= '\022';
                break;
            }
        }
        return ac;
    }
}
