/*
 * Keeps one RSAVirtualServiceCard, loaded lazily from files under a directory in the user's home
 * and replaced when a new card is saved. The card object and its KeyStore go into two separate
 * serialized files whose names join the configured prefix with fixed suffixes, and the keystore is
 * protected with the account id as its password. getInstance builds the singleton on first use,
 * which reads both files; saveCardToDisk writes both and then installs the card in the singleton.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;

public class CardStore {
    //Directory to store Virtual Cards
    public static  String storageDir;
    /**
     * Index 0 is the card file suffix, 2 the keystore file suffix, 3 the KeyStore type, and 1 and
     * 4 the load and save error log texts.
     */
    private static final String[] strings ;
	private static Logger2 log = Log.getDefaultLogger();

   static
    {
    	storageDir = SettingsFile.getUserHome()+File.separator + unscrambleString(scrambleChars(""));

    	strings = new String[] {
    		unscrambleString(scrambleChars("")),
    		unscrambleString(scrambleChars("")),
    		unscrambleString(scrambleChars("")),
    		unscrambleString(scrambleChars("")),
    		unscrambleString(scrambleChars(""))};

    }


    private static CardStore instance;

    private RSAVirtualServiceCard card;



    private CardStore()
    {
        card = loadCardFromDisk();

    }


    public static synchronized CardStore getInstance()
    {
        // When CardException.disabled is set, no instance is created and whatever is stored,
        // possibly null, is returned.
        if ( CardException.disabled ) return instance;


        if (instance == null)
        {
            instance = new CardStore();
        }

        return instance;
    }


    public RSAVirtualServiceCard getCard()
    {
        return card;
    }


    private RSAVirtualServiceCard loadCardFromDisk()
    {
        String defaultServer = ClientSettings.getInstance().getPrefix();
        String defaultUserName = ClientSettings.getInstance().getAccountId();

        // If the keystore step fails after the card was read, that card is still returned, without
        // its keystore set.
        RSAVirtualServiceCard card = null;
        try
        {
            FileInputStream fis = new FileInputStream(storageDir + File.separator + defaultServer + strings[0]);
            ObjectInputStream in = new ObjectInputStream(fis);
            card = (RSAVirtualServiceCard) in.readObject();
            in.close();

            // The keystore was saved as a serialized byte array, so it is read back as byte[] and
            // wrapped in a stream for KeyStore.load.
            fis = new FileInputStream(storageDir + File.separator + defaultServer + strings[2]);
            in = new ObjectInputStream(fis);
            ByteArrayInputStream bin = new ByteArrayInputStream(
                    (byte[]) in.readObject());
            in.close();

            KeyStore ks = KeyStore.getInstance(strings[3]);
            // The account id serves as keystore password, so loading fails here if it differs from
            // the one used when saving.
            ks.load(bin, defaultUserName.toCharArray());
            card.setKeyStore(ks);
        } catch (Exception e)
        {
            log.logVerbose(IdConstants.CARD_LOAD_ERROR,strings[1],e);
        }
        return card;
    }

    public static boolean saveCardToDisk(RSAVirtualServiceCard card)
    {
        // Prefix and account id are read now, so file names and password match loadCardFromDisk
        // only while these settings stay unchanged.
        String defaultServer = ClientSettings.getInstance().getPrefix();
        String defaultUserName = ClientSettings.getInstance().getAccountId();

        (new File(storageDir)).mkdirs();
        try
        {
            FileOutputStream fos = new FileOutputStream(storageDir + File.separator + defaultServer
                    + strings[0]);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(card);
            out.close();

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            KeyStore ks = card.getKeyStore();
            ks.store(bout, defaultUserName.toCharArray());

            fos = new FileOutputStream(storageDir + File.separator + defaultServer
                    + strings[2]);
            out = new ObjectOutputStream(fos);
            out.writeObject(bout.toByteArray());
            out.close();

            // The singleton is updated only after both writes succeed, so an earlier failure
            // leaves the in-memory card unchanged.
            getInstance().card = card;
            return true;
        } catch (Exception e)
        {
            log.logVerbose(IdConstants.CARD_SAVE_ERROR, strings[4], e);
        }
        return false;
    }
    
    /**
     * Only a one-char input is changed (XORed with 125), because the loop requires length below 2
     * and masker becomes 0 after the first step. Longer input is returned as is.
     */
    private static char[] scrambleChars(final String input)
	{
		char[] chars = input.toCharArray();
		
		for(int masker = 125, pos = 0; chars.length < 2 && pos < chars.length;pos++, masker = 0)
		{
			chars[pos]^= masker;
		}
		return chars;
	}
	
	/**
	 * Same position-mod-5 XOR as the other tables but with keys 63, 118, 89, 98, 125. It changes
	 * the array in place and interns the result.
	 */
	private static String unscrambleString(char[] chars)
	{
		int masker = 0;
		for(int pos = 0; pos < chars.length;pos++, masker = 0)
		{
			switch(pos%5)
			{
				case 0: masker = 63;break;
				case 1: masker = 118;break;
				case 2: masker = 89;break;
				case 3: masker = 98; break;
				default: masker = 125;break;
			}
			chars[pos]^= masker;
		}
		return new String(chars).intern();
	}
}
