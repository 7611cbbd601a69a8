package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.data.script.row.ScriptRowParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.backend.client.BackendCallException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.secs.SecsSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.SecsTransactionIdRequester;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.execution.authentication.address.AddressAuthenticator;
import com.sonyericsson.cs.ma3.serviceclient.core.script.execution.authentication.protocol.dongle.ProtocolDongleAuthenticator;
import com.sonyericsson.cs.common.service.DefaultServiceLocator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Handles the A3 challenge/response of ScriptRows on protocol level. The
 * authenticator will decide if part96, dongle or SAKE authentication shall be
 * used. SECS authentication shall be used if requested in the script row
 * parameters.
 */
public class ProtocolAuthenticator extends AddressAuthenticator {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Message texts, stored encoded and decoded at class load.
     */
    private static final String[] STRINGS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "" });

    private GenericProtocol protocol;

    /**
     * Creates an authenticator for the given protocol.
     *
     * @param protocol Protocol to use for authentication.
     */
    public ProtocolAuthenticator(GenericProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performAuthentication(ScriptSession session, DataScriptRow row, GenericCommunicationChannel gcc,
            ProgressMonitor progressMonitor) {
        ScriptLog.logResult(logger, this, parameters);
        boolean authentication = true;
        SecsSessionInfo session2 = null;
        ServiceConfig callback = session.getServiceConfig();
        try {
            DeviceIdentity identity = DeviceIdentity.fromDeviceInfo(callback);
            if (identity == null) {
                throw new SecsAuthException(STRINGS[12], null);
            }
            session2 = createSecsSession();
            switch (resolveAuthMethod(gcc)) {
            case SAKE:
                runSakeAuthentication(session2, gcc, identity);
                break;
            case PART96:
                runAuthenticationFlow(session, row, session2, gcc);
                break;
            default:
                logger.error(ErrorCodes.EC_A3_0DE, STRINGS[45]);
                authentication = false;
                break;
            }
        } catch (SecsAuthException e) {
            callback.getSessionContext().setServiceResult(
                    new ServiceResult(ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE));
            session.select(e.getMessage());
            authentication = false;
        } catch (Exception e) {
            ScriptLog
                    .warnRequestException(logger, ErrorCodes.EC_A3_0D8, this, STRINGS[44] + e.getMessage(), e);
            authentication = false;
        } finally {
            logger.debug(STRINGS[43]);
            if (session2 != null) {
                session2.close();
            }
        }
        ScriptLog.logRequest(logger, this);
        return authentication;
    }

    /**
     * Resolves which authentication method should be used (based on auth_methods)
     *
     * @param gcc The communication channel to use.
     * @return AuthMethod
     * @throws IOException
     */
    private AuthMethod resolveAuthMethod(GenericCommunicationChannel gcc) throws IOException {
        String authMethods = null;
        switch (protocol.getProtocolImplementation()) {
        case PROTOCOL_S1:
            authMethods = ((S1Protocol) protocol).getAuthMethods(gcc);
            break;
        case PROTOCOL_A2:
            authMethods = ((A2Protocol) protocol).getAuthMethods(gcc);
            break;
        default:
            break;
        }

        if (authMethods != null && authMethods.contains(STRINGS[41])) {
            return AuthMethod.SAKE;
        }

        return AuthMethod.PART96;
    }

    /**
     * Creates a SecsSessionInfo object.
     *
     * @return The SecsSessionInfo object
     * @throws CodedException
     * @throws BackendException
     */
    private SecsSessionInfo createSecsSession() throws CodedException, BackendException {
        SECSService service = new DefaultServiceLocator(STRINGS[5])
                .getService(SECSService.class);
        if (service == null) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0DA, this, STRINGS[4]);
            throw new CodedException();
        }
        return service.createSession();
    }

    /**
     * Runs the SAKE authentication
     *
     * @param session2 The SECS session
     * @param gcc The communication channel to use.
     * @param identity The device identity
     * @throws IOException
     * @throws BackendException
     * @throws BackendCallException
     * @throws SecsAuthException
     */
    private void runSakeAuthentication(SecsSessionInfo session2, GenericCommunicationChannel gcc,
            DeviceIdentity identity) throws IOException, BackendException, BackendCallException, SecsAuthException {
        logger.debug(STRINGS[38]);
        SakeAuthenticatingProtocol authProtocol = (SakeAuthenticatingProtocol) protocol;
        byte[] hello = authProtocol.getSakeHello(gcc);
        logger.debug(STRINGS[37]);
        while (hello != null) {
            SecsMessage first = SecsTransactionIdRequester.requestTransactionId(session2.getSessionKey(), identity);
            logger.debug(STRINGS[34]);
            byte[] serverHello = session2.exchange(hello, first.getTransactionId(), first.getSignature());
            logger.debug(STRINGS[36]);
            hello = authProtocol.verifySakeDeviceCert(serverHello, gcc);
        }
        logger.debug(STRINGS[35]);
    }

    /**
     * Runs the authentication using the PART96 method
     *
     * @param session The ScriptSession
     * @param row The script row
     * @param session2 The SECS session
     * @param gcc The communication channel to use.
     * @throws IOException
     * @throws BackendException
     * @throws CodedException
     * @throws BackendCallException
     * @throws SecsAuthException
     */
    private void runAuthenticationFlow(ScriptSession session, DataScriptRow row,
            SecsSessionInfo session2, GenericCommunicationChannel gcc) throws IOException, BackendException, CodedException, BackendCallException, SecsAuthException {

        boolean authentication = false;

        ScriptRowParameters platforms = new ScriptRowParameters(row.aScriptRowParameters);

        if (platforms.usesDongle()) {
            authentication = authenticateWithDongle(session, row, gcc);
        } else if (platforms.usesSecs()) {
            authentication = authenticateWithSecs(session, platforms, session2, gcc);
        } else {
            logger.error(ErrorCodes.EC_A3_0D6, STRINGS[46]);
        }
        if (!authentication) {
            throw new CodedException();
        }
    }

    /**
     * Runs authentication with the dongle
     *
     * @param session The ScriptSession
     * @param row The script row
     * @param gcc The communication channel to use.
     * @return Flag telling if authentication was successfull or not
     */
    private boolean authenticateWithDongle(ScriptSession session, DataScriptRow row, GenericCommunicationChannel gcc) {
        logger.debug(STRINGS[42]);
        parameters = new ScriptRowParameters(row.aScriptRowParameters);
        final ProtocolDongleAuthenticator dongleAuthenticator = new ProtocolDongleAuthenticator(protocol, gcc);
        return AddressAuthenticator.authenticate(new ScriptRowParameters(row.aScriptRowParameters), session,
                dongleAuthenticator);
    }

    /**
     * Runs authentication with the SECS server
     *
     * @param session The ScriptSession
     * @param platforms The ScriptRowParameters
     * @param session2 The SECS session
     * @param gcc The communication channel to use.
     * @return Flag telling if authentication was successfull or not
     * @throws IOException
     * @throws BackendException
     * @throws CodedException
     * @throws BackendCallException
     * @throws SecsAuthException
     */
    private boolean authenticateWithSecs(ScriptSession session, ScriptRowParameters platforms,
            SecsSessionInfo session2, GenericCommunicationChannel gcc) throws IOException, BackendException,
            CodedException, BackendCallException, SecsAuthException {

        boolean authentication = false;
        logger.debug(STRINGS[8]);
        String sn = resolveDeviceKey(session, platforms, gcc);
        logger.debug(STRINGS[10] + sn);
        String secret = getEntryValue(platforms);
        String protocolVersion = STRINGS[17];
        switch (protocol.getProtocolImplementation()) {

        case PROTOCOL_S1:
            protocolVersion = ((S1Protocol) protocol).getProtocolVersion(gcc);
            break;
        case PROTOCOL_A2:
            logger.info(STRINGS[9]);
            protocolVersion = STRINGS[13];
            break;

        case PROTOCOL_HTC:
            protocolVersion = ((HTCProtocol) protocol).getProtocolVersion(gcc);
            break;
        default:
            logger.error(ErrorCodes.EC_A3_07A, STRINGS[16] + protocol.getProtocolImplementation()
                    + STRINGS[11]);
            throw new ProtocolException(
                    STRINGS[14]);
        }
        logger.debug(STRINGS[6] + protocolVersion);
        Part96AuthenticatingProtocol part96Protocol;
        boolean isUnknownProtocolVersion = protocolVersion.equalsIgnoreCase(STRINGS[13]);
        switch (protocol.getProtocolImplementation()) {
        case PROTOCOL_S1:
            part96Protocol = (S1Protocol) protocol;
            break;
        case PROTOCOL_A2:
            part96Protocol = (A2Protocol) protocol;
            break;
        default:
            logger.error(ErrorCodes.EC_A3_0A4, STRINGS[16] + protocol.getProtocolImplementation()
                    + STRINGS[7]);
            throw new ProtocolException(
                    STRINGS[15]);
        }

        DeviceIdentity identity = DeviceIdentity.fromDeviceInfo(session.getServiceConfig());
        if (identity == null) {
            throw new SecsAuthException(STRINGS[12], null);
        }
        authentication = runPart96Authentication(part96Protocol, gcc, isUnknownProtocolVersion, secret, sn, session2,
                identity);
        return authentication;
    }

    /**
     * Runs the authentication using the PART96 method. A failed verification
     * is retried until it succeeds or no secret can be obtained.
     *
     * @param part96Protocol The Part96AuthenticatingProtocol
     * @param gcc The communication channel to use.
     * @param p1UnknownVersion Flag telling if the partner protocol version
     *            is unknown
     * @param secret The shared secret, read from the device if empty
     * @param sn The Device SN
     * @param session2 The SECS session
     * @param identity The device identity
     * @return Flag telling if authentication was successfull or not
     * @throws IOException
     * @throws BackendException
     * @throws BackendCallException
     * @throws SecsAuthException
     */
    private boolean runPart96Authentication(Part96AuthenticatingProtocol part96Protocol,
            GenericCommunicationChannel gcc, boolean p1UnknownVersion, String secret, String sn,
            SecsSessionInfo session2, DeviceIdentity identity) throws IOException, BackendException,
            BackendCallException, SecsAuthException {

        logger.debug(STRINGS[25]);
        byte[] request = part96Protocol.part96StartVerification(gcc, p1UnknownVersion);
        while (true) {
            if (secret == null || secret.equals(STRINGS[21]) || secret.length() == 0) {
                if (request == null) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0DB, this, STRINGS[27]);
                    return false;
                }
                secret = decodeBytes(request);
                if (secret == null) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0DC, this, STRINGS[31]);
                    return false;
                }
            }
            logger.debug(STRINGS[26] + secret + "");
            logger.debug(STRINGS[22]);
            SecsMessage first = SecsTransactionIdRequester.requestTransactionId(session2.getSessionKey(), identity);
            byte[] requestToSecs = session2.encrypt(secret, sn, first.getTransactionId(), first.getSignature());
            logger.debug(STRINGS[23] + ByteUtils.encodeHex(requestToSecs));
            logger.debug(STRINGS[30]);
            request = part96Protocol.part96SendRandomSeed(gcc, p1UnknownVersion, requestToSecs);

            logger.debug(STRINGS[28]);
            first = SecsTransactionIdRequester.requestTransactionId(session2.getSessionKey(), identity);
            byte[] challengeResponse = session2.respondToChallenge(request, first.getTransactionId(), first.getSignature());
            logger.debug(STRINGS[29] + ByteUtils.encodeHex(challengeResponse));
            request = part96Protocol.part96SendChallengeResponseToPhone(gcc, p1UnknownVersion, challengeResponse);
            logger.debug(STRINGS[19]);
            if (request == null) {
                logger.debug(STRINGS[23] + ByteUtils.encodeHex(requestToSecs));
                logger.debug(STRINGS[24]);
                logger.debug(STRINGS[20]);
                return true;
            }
            logger.debug(STRINGS[18]);
        }
    }

    /**
     * Returns the wanted entry from the parameters
     *
     * @param platforms The ScriptRowParameters
     * @return The entry
     */
    private String getEntryValue(ScriptRowParameters platforms) {
        return platforms.getValue();
    }

    /**
     * Decodes protocol bytes to a string.
     *
     * @param keyBytes A key or null
     * @return The string representation of the key or null if no valid key
     */
    private String decodeBytes(byte[] keyBytes) {
        String result = null;
        if (keyBytes != null) {
            try {
                result = new String(keyBytes, STRINGS[32]);
            } catch (UnsupportedEncodingException e) {
                logger.warn(ErrorCodes.EC_A3_0DD, STRINGS[33]
                        + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Resolves which device key to use.
     *
     * @param session Session used in the script.
     * @param platforms Parameters to be used.
     * @param gcc The communication channel to use.
     * @return A key to be used in communication with the phone.
     * @throws CodedException if the named key entry is not found.
     * @throws IOException
     */
    private String resolveDeviceKey(ScriptSession session, ScriptRowParameters platforms, GenericCommunicationChannel gcc) throws CodedException, IOException {
        String result = null;
        String keyName = platforms.getKeyName();
        if (keyName != null && keyName.length() > 0) {
            StringBuffer keyBuffer = new StringBuffer();
            if (!readStringValue(session, keyName, keyBuffer)) {
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0D9, this, STRINGS[1] + keyName);
                throw new CodedException();
            }
            result = keyBuffer.toString();
        }
        if (result == null || result.length() == 0) {
            logger.debug(STRINGS[3]);
            result = getDeviceIdentifier(gcc);
            logger.debug(STRINGS[0] + result);
        }
        if (result.length() > 14) {
            logger.debug(STRINGS[2] + result);
            result = result.substring(0, 14);
        }
        return result;
    }

    /**
     * Gets the unique device identifier.
     *
     * @param gcc the generic communication channel to use.
     * @return A device unique identifier to use as SN.
     * @throws IOException
     */
    private String getDeviceIdentifier(GenericCommunicationChannel gcc) throws IOException {
        String id = null;
        switch (protocol.getProtocolImplementation()) {
        case PROTOCOL_S1:
            id = ((S1Protocol) protocol).getImei(gcc);
            break;
        case PROTOCOL_A2:
            id = ((A2Protocol) protocol).getImei(gcc);
            break;
        case PROTOCOL_PROTROM:
            id = ((ProtromProtocol) protocol).getImei(gcc);
            break;
        case PROTOCOL_HTC:
            id = ((HTCProtocol) protocol).getImei(gcc);
            break;
        default:
            logger.error(ErrorCodes.EC_A3_07E,
                    STRINGS[16] + protocol.getProtocolImplementation() + STRINGS[39]);
            throw new ProtocolException(
                    STRINGS[40]);
        }
        return id;
    }

    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 45;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 96;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
