/*
 * Resolves the login parameters for a player by attempting an automatic login with a player id
 * stored in preferences. locate first runs InitTask on the Swing event thread and waits for it. It
 * then reads the stored id and a stored hex value, and fetches the password through loadPassword.
 * loadPassword writes the password field, which locate then reads. Only when the hex digest of
 * that password equals the stored value does locate return the stored id with the password and set
 * loggedIn. Every other path returns the caller's id with a null password.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.autologin;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.AutoLoginRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import javax.swing.SwingUtilities;

/**
 * The {@code AutoLoginManager} performs an auto-login with a specified player
 * id.
 */
public class AutoLoginManager implements ServiceLocator {
    /**
     * Indicates whether the auto-login succeeded.
     */
    boolean loggedIn = false;
    
    /**
     * The decrypted password for the service.
     */
    byte[] password;

    /**
     * Filled once at class load. Entries 0 and 1 prefix the debug messages in loadPassword, and
     * entries 2 and 3 are the setting keys read in locate.
     */
    private static final String[] strings;
    private static final Logger2 logger;

    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
        logger = Log.getLogger();
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        // XORs each char with one of five masks picked by position mod 5, so the pattern repeats
        // every five chars. For example, index 7 gives 7 % 5 = 2, so the mask is 26. Because XOR
        // is its own inverse, running the loop twice restores the input.
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    public PasswordParams locate(String playerId) {
        try {
            // invokeAndWait blocks until InitTask has run on the event dispatch thread. It throws
            // an Error if it is called from that thread, so locate must be called from another
            // thread.
            SwingUtilities.invokeAndWait(new InitTask(this));
        } catch (InterruptedException | InvocationTargetException e) {
            // the auto-login goes on even if the initialization failed
        }

        String newPlayerId = PreferenceStore.getInstance().getValue(strings[3]);

        // With no stored id, no server request is made and the caller's id is returned with a null
        // password.
        if (newPlayerId == null) {
            return ServiceClientManager.getSession().getParamsFactory().create(playerId, null);
        } else {
            // Changes the shared ClientSettings prefix to the stored id. The prefix stays changed
            // even when a later step returns without logging in.
            ClientSettings.getInstance().setPrefix(newPlayerId);
        }

        String succeededPlayerId = ClientSettings.getInstance().getValue(strings[2]);

        String passwordHash = null;
        // This value is later compared with the hex digest of the fetched password. If it is null,
        // nothing can match, so the server request is skipped.
        if (succeededPlayerId == null) {
            return ServiceClientManager.getSession().getParamsFactory().create(playerId, null);
        } else {
            loadPassword(newPlayerId);
        }

        try {
            if (null != password) {
                // The digest of the decrypted bytes is turned into hex so that it can be compared
                // as a string with the stored value.
                passwordHash = ByteUtils.bytesToHex(Crypt.getMessageDigest(password));
            }
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm is treated like a missing password, so no login takes
            // place.
            passwordHash = null;
        }

        String validPassword = null;

        if (passwordHash != null) {
            // A login requires an exact string match. A mismatch falls through to the return below
            // with the caller's original id and a null password.
            if (passwordHash.equals(succeededPlayerId)) {
                playerId = newPlayerId;
                validPassword = ByteUtils.bytesToString(password);
                loggedIn = true;
            }
        }

        return ServiceClientManager.getSession().getParamsFactory().create(playerId, validPassword);
    }

    /**
     * Makes a login attempt at the server to get the password associated to the
     * specified id.
     * 
     * @param playerId
     *            the id of the player to get password for.
     */
    private void loadPassword(String playerId) {
        AutoLoginRequest request = new AutoLoginRequest(playerId);
        try {
            AutoLoginResponse autologinResponse = (AutoLoginResponse) ServerRequestSender.sendRequest(request, null);

            // Both conditions must hold: handleResponse returns null and the result code is 1.
            // Otherwise password keeps its previous value.
            if (request.handleResponse(autologinResponse) == null && 1 == autologinResponse.getResult()) {
                password = Crypt.decryptBytes(autologinResponse.getPassword(), autologinResponse.getKey().getEncoded(),null);
            }
        } catch (ClientException3 e) {
            logger.logDebug(IdConstants.AUTO_LOGIN_CLIENT_ERROR, strings[1] + playerId, e);

        } catch (Exception e) {
            logger.logDebug(IdConstants.AUTO_LOGIN_ERROR, strings[0] + playerId, e);
        }
    }

}
