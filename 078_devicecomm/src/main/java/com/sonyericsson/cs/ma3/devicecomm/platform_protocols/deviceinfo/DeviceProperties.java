/*
 * Reads device identity values from one property list that the device sends back for a properties
 * request over a DeviceSession. Every public read calls fetchProperties, which sends a fresh
 * request and waits for one reply, so each read is its own round trip and nothing is cached
 * between calls. Property names and log and error texts come from the static keys table, which
 * decodeAll fills once when the class loads. Most reads go through requireProperty, which turns a
 * missing property into a logged InvalidResponseException. Label, vendor and description also
 * check an encoding flag property before they build their result.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ConnectionException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DecodingException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceCommException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceTimeoutException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.InvalidResponseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ProtocolException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.base.DeviceInfoReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.deviceinfo.codec.NameCodec;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.deviceinfo.codec.TextCodec;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.DeviceSession;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.requests.PropertiesRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.responses.PropertiesResponse;

import java.util.Properties;

public class DeviceProperties extends DeviceInfoReader {

    /**
     * Set by the constructor and shared by every read; fetchProperties uses it for both the send
     * and the receive.
     */
    private DeviceSession session;
    private static Logger logger;
    /**
     * Entries are used only by index, so reordering them changes which property or message each
     * method uses. This initializer runs before the static block that sets logger, because static
     * initializers run in textual order, and decodeAll does not touch logger.
     */
    private static final String[] keys = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "" });

    public DeviceProperties(DeviceSession deviceSession) {
        super();
        this.session = deviceSession;
    }

    @Override
    public String readDescription(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        // The flag is read once on entry, so the counter step at the end uses its value from the
        // start of the call.
        boolean diagnosticsEnabled = Diagnostics.enabled;
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String nameFullWithSpec = properties.getProperty(keys[4]);
        String nameModelWithoutSpec = properties.getProperty(keys[3]);
        // The model name, or keys[5] when it is absent, is logged before the name check, so it
        // appears even when the call then fails.
        String log = keys[2] + ((nameModelWithoutSpec != null) ? nameModelWithoutSpec : keys[5]);
        logger.info(log, logContext);
        if (nameFullWithSpec == null) {
            String message = keys[28];
            logger.error(ErrorCode.EC_F2_01C, message, logContext);
            throw new InvalidResponseException(message);
        }

        // The flag keys[21] picks the decoder: a value equal to keys[20] uses decodeEscaped, and
        // any other value, including an absent one, uses decode.
        String encoding = properties.getProperty(keys[21]);
        String description = "";
        try {
            description = keys[20].equals(encoding) ? NameCodec.decodeEscaped(nameFullWithSpec)
                    : NameCodec.decode(nameFullWithSpec);
        } catch (DecodingException e) {
            // The raw value is appended so the log shows the input that failed to decode.
            String message = keys[29] + nameFullWithSpec;
            logger.error(ErrorCode.EC_F2_14C, message, logContext);
            throw new InvalidResponseException(message);
        }
        // This step is reached only after a successful decode; both throwing paths skip it.
        if (diagnosticsEnabled) {
            ProtocolException.counter++;
        }
        return description;
    }

    @Override
    public String readVersion(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        return requireProperty(keys[26], timeout, logContext);
    }

    @Override
    public String readModel(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        return requireProperty(keys[0], timeout, logContext);
    }

    @Override
    public String readSerial(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        return requireProperty(keys[27], timeout, logContext);
    }

    @Override
    public String readLabel(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String is_escaped = properties.getProperty(keys[21]);
        // readLabel and readVendor join the same two properties through buildValue but accept
        // opposite flag values. Label accepts keys[20] and rejects keys[15], and vendor does the
        // reverse. A missing or unrecognised flag is logged as an error, but the joined value is
        // still returned.
        if (keys[20].equals(is_escaped)) {
            return buildValue(properties);
        } else if (keys[15].equals(is_escaped)) {
            String message = keys[24];
            logger.error(ErrorCode.EC_F2_019, message, logContext);
            throw new InvalidResponseException(message);
        } else if (is_escaped == null) {
            logger.error(ErrorCode.EC_F2_147, keys[22], logContext);
            return buildValue(properties);
        } else {
            logger.error(ErrorCode.EC_F2_018,
                    keys[16] + is_escaped + keys[23],
                    logContext);
            return buildValue(properties);
        }
    }

    /**
     * Joins the two properties that form the label or vendor value.
     * 
     * @param properties the device properties
     * @return the concatenated value
     */
    private String buildValue(Properties properties) {
        // A missing property makes getProperty return null, which StringBuilder appends as the
        // text "null", so the result is never null and a missing part does not fail.
        StringBuilder buildedLabel = new StringBuilder();
        buildedLabel.append(properties.getProperty(keys[6]));
        buildedLabel.append("");
        buildedLabel.append(properties.getProperty(keys[7]));
        return buildedLabel.toString();
    }

    @Override
    public String readVendor(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String is_escaped = properties.getProperty(keys[21]);
        // Same three-way check as readLabel, with the accepted and rejected flag values swapped
        // and vendor-specific error codes.
        if (keys[15].equals(is_escaped)) {
            return buildValue(properties);
        } else if (keys[20].equals(is_escaped)) {
            String message = keys[17];
            logger.error(ErrorCode.EC_F2_01B, message, logContext);
            throw new InvalidResponseException(message);
        } else if (is_escaped == null) {
            logger.error(ErrorCode.EC_F2_148, keys[18], logContext);
            return buildValue(properties);
        } else {
            logger.error(ErrorCode.EC_F2_01A,
                    keys[16] + is_escaped + keys[19],
                    logContext);
            return buildValue(properties);
        }
    }

    @Override
    public String readToken(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        return requireProperty(keys[13], timeout, logContext);
    }

    @Override
    public String readHash(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException {
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String hashMd5 = properties.getProperty(keys[10]);
        // A missing value and a zero-length value both fall back to keys[9], so callers never get
        // null.
        return (hashMd5 != null && hashMd5.length() > 0) ? hashMd5 : keys[9];
    }

    @Override
    public String readSignature(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException {
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String signatureMd5 = properties.getProperty(keys[14]);
        // Same rule as readHash, but the fallback is an empty string.
        return (signatureMd5 != null && signatureMd5.length() > 0) ? signatureMd5 : "";
    }

    @Override
    public String readStatus(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        return requireProperty(keys[25], timeout, logContext);
    }

    @Override
    public String readText(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException,
            InvalidResponseException {
        // A missing property throws in requireProperty before TextCodec.convert is reached, so
        // convert only ever gets a present value.
        return TextCodec.convert(requireProperty(keys[8], timeout, logContext));
    }

    @Override
    public byte[] readBytes(long timeout, LogContext logContext) throws ProtocolException,
            ConnectionException, DeviceTimeoutException, DeviceCommException {
        // Returns the reply's raw bytes without parsing any property, but it still costs a full
        // request and reply.
        return fetchProperties(timeout, logContext).getRawBytes();
    }

    /**
     * Reads a single property and fails if the device did not report it.
     */
    private String requireProperty(String propertyName, long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException,
            DeviceCommException, InvalidResponseException {
        Properties properties = fetchProperties(timeout, logContext).getProperties();
        String property = properties.getProperty(propertyName);

        // This check only adds logging: reading keys[4] through this method logs the model name
        // the same way readDescription does.
        if (keys[4].equals(propertyName)) {
            String nameModelWithoutSpec = properties.getProperty(keys[3]);
            String log = keys[2] + ((nameModelWithoutSpec != null) ? nameModelWithoutSpec : keys[5]);
            logger.info(log, logContext);
        }

        // Only absence fails here; a present but empty value is returned as it is.
        if (property == null) {
            String message = keys[1] + propertyName;
            logger.error(ErrorCode.EC_F2_01C, message, logContext);
            throw new InvalidResponseException(message);
        }
        return property;
    }

    /**
     * Sends the properties request and waits for the device's answer.
     */
    private PropertiesResponse fetchProperties(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException,
            DeviceCommException {
        logger.debug(keys[12], logContext);
        // The send has to come before the receive; each call builds a new PropertiesRequest, so no
        // request object is reused between reads.
        session.send(new PropertiesRequest(), timeout, logContext);
        // The cast assumes the reply is a PropertiesResponse; a reply of another type throws
        // ClassCastException, which none of the declared exceptions cover.
        PropertiesResponse messageType100 = (PropertiesResponse) session.receive(1, timeout, logContext);
        logger.debug(keys[11], logContext);
        return messageType100;
    }

    /**
     * Decodes the obfuscated string table by XOR-ing each character with a rotating key.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Applying XOR with the same key value again restores the character. The key
                // depends only on the character's position within its own string and starts again
                // at position 0 for every entry.
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }
            // Interning makes equal decoded strings share one instance; the comparisons in this
            // class still use equals.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    private static int keyAt(int pos) {
        // The key repeats every five characters: for example, position 7 gives 7 % 5 = 2 and so
        // 32, and positions 4, 9 and 14 fall to the default, 89.
        switch (pos % 5) {
            case 0:
                return 46;
            case 1:
                return 31;
            case 2:
                return 32;
            case 3:
                return 24;
            default:
                return 89;
        }
    }

    static {
        // Runs after keys is built, and before any constructor can run, so every instance method
        // finds logger already set.
        logger = LoggerFactory.getLogger();
    }
}
