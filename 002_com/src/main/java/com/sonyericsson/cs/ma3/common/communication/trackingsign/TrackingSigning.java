/*
 * Computes an HmacMD5 signature over selected fields of a DataStatisticExecution and returns it
 * Base64-encoded. calculateSignature builds the text with buildMessage and keys a fresh Mac with
 * the UTF-8 bytes of a fixed key string. It turns each checked crypto or encoding exception into a
 * RuntimeException, so callers need no try block.
 */
package com.sonyericsson.cs.ma3.common.communication.trackingsign;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.velnenor.cs.generic.encoding.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TrackingSigning {

    private static final String ENCODING = "UTF-8";
    private static final String ALGORITHM = "HmacMD5";

    private TrackingSigning() {
    }

    public static String calculateSignature(DataStatisticExecution aStatisticInfo) {

        try {
            // A Mac object keeps per-operation state, so making a new one on each call means
            // concurrent callers never share one.
            Mac mac = Mac.getInstance(ALGORITHM);
            SecretKeySpec secret = new SecretKeySpec("SIGNING_KEY_PLACEHOLDER".getBytes(ENCODING),
                    ALGORITHM);
            mac.init(secret);
            byte[] signature = mac.doFinal(buildMessage(aStatisticInfo).getBytes(ENCODING));
            return Base64.encodeBytes(signature);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Concatenates the fields with no separators and leaves out IMEI or MEID when null, while TIME
     * is always present; for IMEI 123, a null MEID and creation date X the message is
     * IMEI=123TIME=X.
     */
    private static String buildMessage(DataStatisticExecution aStatisticInfo) {
        StringBuilder builder = new StringBuilder();
        if (aStatisticInfo.getIMEI() != null) {
            builder.append("IMEI=");
            builder.append(aStatisticInfo.getIMEI());
        }
        if (aStatisticInfo.getMEID() != null) {
            builder.append("MEID=");
            builder.append(aStatisticInfo.getMEID());
        }
        builder.append("TIME=");
        builder.append(aStatisticInfo.getCreationDate());
        return builder.toString();
    }

}
