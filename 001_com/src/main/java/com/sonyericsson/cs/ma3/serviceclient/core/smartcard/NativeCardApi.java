package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.servicecard.MTestNativeAPI;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

/**
 * Static wrapper around the native card library.
 */
public class NativeCardApi {

    private static Logger2 log = Log.getDefaultLogger();

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OK = 0;

    public static final int ERROR_FATAL = -4000;
    public static final int ERROR_NO_KEY = -3;
    public static final int ERROR_LOCKED = -4;

    public static final int ERROR_NATIVE_LINK = -10;
    public static final int ERROR_INVALID_INPUT = -11;

    public static final int MAX_RETRIES = 5;

    /*
     * Loads the native library when the class is loaded.
     */
    private static MTestNativeAPI nativeApi;
    static {
        String libLocation = SettingsFile.getProperty(unscrambleString(scrambleChars("")));
        libLocation = PathUtils.resolvePath(libLocation);
        nativeApi = new MTestNativeAPI(libLocation,null);
    }

    public static final int KEY_LENGTH =128;

    /**
     * Maps the card library's status codes -2500..-2504 to 0..4.
     * @param status
     * @return the mapped code, ERROR_INVALID_INPUT for unknown codes
     */
    public static int mapStatusCode(int status){

        if( CardException.disabled ) return status;
        int toReturn = ERROR_INVALID_INPUT;
        switch(status){

        case -2500: toReturn = STATUS_OK; break;
        case -2501: toReturn = 1; break;
        case -2502: toReturn = 2; break;
        case -2503: toReturn = 3; break;
        case -2504: toReturn = 4; break;
        }
        return toReturn;
    }

    /**
     * Returns the text describing a result code.
     * @param ErrorCode
     * @return
     */
    public static String describeError(int ErrorCode){
        if( CardException.disabled ) return Dictionary[2];
        if( ErrorCode > 0 ) return Dictionary[0];
        switch(ErrorCode)
        {
        case ERROR_FATAL:
        {
            return Dictionary[4];
        }
        case ERROR_NO_KEY:
        {
            return Dictionary[3];
        }
        case ERROR_NATIVE_LINK:
        {
            return Dictionary[1];
        }
        case STATUS_UNKNOWN:
        {
            return Dictionary[6];
        }
        case STATUS_OK:
        {
            return Dictionary[5];
        }
        }

        return Dictionary[2];
    }

    /**
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static  int checkVerificationNeeded() throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.verificationNeeded();
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * @param seed
     * @return the native result
     * @throws CardException
     */
    public static int selectKeySlot(int seed) throws CardException{
        ensureCardReady();
        return nativeApi.selectKey(seed);
    }

    /**
     * @param lastPIN
     * @return the native result
     * @throws CardException
     */
    public static int runStep1(byte[] lastPIN) throws CardException{

        ensureCardReady();
        return nativeApi.step1(lastPIN, lastPIN.length);
    }

    /**
     * @param personalSMAC
     * @param sc23DigitCode
     * @param iterationCounter
     * @return the native result
     * @throws CardException
     */
    public static int runStep3(byte[] personalSMAC, byte[] sc23DigitCode, int iterationCounter) throws CardException{
        ensureCardReady();
        return nativeApi.step3(personalSMAC, sc23DigitCode, iterationCounter);
    }

    /**
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int checkKeyLimitStatus() throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.checkKeyLimits();
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * @param PIN
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int checkPin(byte[] PIN) throws CardException{

        ensureCardReady();
        try {
            return  nativeApi.verifyPin(PIN);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * @return the card's serial number, null if the native method is missing
     * @throws CardException if the card is not ready
     */
    public static String readSerialNumber() throws CardException{
        ensureCardReady();
        try
        {
            return nativeApi.getSerialNumber();
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * @param type
     * @return the key id, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int getInternalSlotKeyId(byte type) throws CardException{
        ensureCardReady();
        try {
            return nativeApi.getKeyIDinInternalSlot(type);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }


    /**
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int upgradeCard() throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.UpgradeProcess();
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * @param keyHandle
     * @return the message for the SCMC, null if the native method is missing
     * @throws CardException
     */
    public static byte[] fetchScmcKey(int keyHandle) throws CardException
    {
        ensureCardReady();
        try
        {
            return  nativeApi.sendGetKeyToSCMC(keyHandle);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        } return null;
    }

    /**
     * @param keyHandle
     * @param opened
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int deleteKey(int keyHandle, boolean opened) throws CardException
    {
        ensureCardReady();
        try
        {
            return  nativeApi.removeKey(keyHandle,opened);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;

        }
    }

    /**
     * @param key
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int importKey(byte[] key) throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.loadKey(key, key.length, false);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * Passes a command received from the SCMC to the card.
     * @param scmcReply
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int processScmcCommand(byte[] scmcReply) throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.gotCommandFromSCMC(scmcReply,scmcReply.length);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /*
     * Builds the reset key message for the SCMC; null on any failure.
     */
    public static byte[] resetScmcKey(int attempts) throws CardException
    {



        log.logDebug(Dictionary[9]+ attempts +"");

        ensureCardReady();




        byte[] toReturn = null;

        try
        {
            toReturn = nativeApi.sendResetKeyToSCMC(attempts);
            log.logDebug(Dictionary[8]+ toReturn);

        }
        catch (UnsatisfiedLinkError ex)
        {
            log.logVerbose(IdConstants.RESET_KEY_LINK_ERROR, Dictionary[7],ex);
        }

        catch(Exception e)
        {
            log.logVerbose(IdConstants.RESET_KEY_ERROR, Dictionary[10],e);

        }

        return toReturn;





    }

    public static byte[] sendUnblockPin() throws CardException{
        ensureCardReady();
        try {
            return nativeApi.sendUnblockPINToSCMC();
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches unblock keys from card
     * @return
     * @throws CardException
     */
    public static String fetchUnblockKeysText() throws CardException{
        ensureCardReady();
        try {
            byte[] tmp = nativeApi.sendUnblockKeysToSCMC();
            return ByteUtils.bytesToString(tmp);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Changes the PIN code on the card.
     *
     * @param oldPIN
     * @param newPIN
     * @return the native result, ERROR_NATIVE_LINK if the native method is missing
     * @throws CardException
     */
    public static int changePin(byte[] oldPIN, byte[] newPIN) throws CardException{
        ensureCardReady();
        try {
            return  nativeApi.changePIN(oldPIN, newPIN);
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
            return ERROR_NATIVE_LINK;
        }
    }

    /**
     * @param data
     * @return
     */
    public static byte[] decryptData(byte[] data) {
        return CardStore.getInstance().getCard().decryptBytes(data);
    }

    /**
     * @param data
     * @return
     */
    public static byte[] encryptData(byte[] data) {
        return CardStore.getInstance().getCard().encryptBytes(data);
    }

    /**
     * Fetches client id of the stored virtual card
     * @return
     */
    public static byte[] fetchClientId(){
        return CardStore.getInstance().getCard().getClientId();
    }

    /**
     * @return
     */
    public static byte[] fetchAuthPassword(){
        return CardStore.getInstance().getCard().getAuthPassword();
    }

    /* Throws unless the permission manager reports the card as locked */
    private static void ensureCardReady() throws CardException{
        if(!SerialPermissionManager.getDefaultInstance().isLocked()){

            throw new CardException(Dictionary[11]);

        }
    }

    /**
     * Message texts
     */
    private static final String[] Dictionary = new String[] {
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars(""))};

    private static char[] scrambleChars(final String input)
	{
		char[] chars = input.toCharArray();
		
		for(int masker = 0x38, pos = 0; chars.length < 2 && pos < chars.length;pos++, masker = 0)
		{
			chars[pos]^= masker;
		}
		return chars;
	}
	
	private static String unscrambleString(char[] chars)
	{
		int masker = 0;
		for(int pos = 0; pos < chars.length;pos++, masker = 0)
		{
			switch(pos%5)
			{
				case 0: masker = 105;break;
				case 1: masker = 57;break;
				case 2: masker = 11;break;
				case 3: masker = 89; break;
				default: masker = 56;break;
			}
			chars[pos]^= masker;
		}
		return new String(chars).intern();
	}

}
