/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with a Safer key that Crypter builds once
 * per instance. Encryption zero-pads the last block so the output is a multiple of 16. Decryption
 * accepts only multiples of 16 and cuts the result at the first zero byte, which is how that
 * padding is dropped.
 */
package com.sonyericsson.cs.ma3.common.security.textcrypter;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

public class TextCrypter {
	private static final String strings[];
	static {
		strings = new String[1];
		String s = "";
		int i=0;
		char[] x;
		for (x = s.toCharArray(), i = 0; i < x.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x6f;
				break;
			case 1:
				key = 0x1e;
				break;
			case 2:
				key = 0x41;
				break;
			case 3:
				key = 0x65;
				break;
			default:
				key = 0x52;
				break;
			}
			x[i] = (char) (x[i] ^ key);
		}
		strings[0] = new String(x).intern();
	}

    private SaferKey key;
	private static Logger2 logger = Log.getDefaultLogger();

    public TextCrypter(byte[] cryptoKey) {
    	// The key length is passed in bits, so a 16-byte key gives 128.
    	this.key = new Crypter().makeSaferKey(cryptoKey, cryptoKey.length*8);
    }
    
	public byte[] encryptBytes(byte[] data) {
		Crypter crypter = new Crypter();
		byte[] saveRef = new byte[16];
		byte[] encryptedBytes = new byte[0];
		
		try{
			int i, len, block;
			
			len = data.length;
			
			block = 0;
			// Rounds the output up to the next multiple of 16. For example, 20 input bytes give 20
			// + (16 - 4) = 32; empty input gives an empty result and the loop never runs.
			if (data.length%16 == 0)
				encryptedBytes = new byte[data.length
						];
			else
				encryptedBytes = new byte[data.length + (16 -
							  			             (data.length%16))];
			while (block*16 < data.length){
				byte[] save = new byte[16];
				
				for (i = 0; i < Math.min(len, save.length); i++)
					save[i] = data[block*16+i];
				// If there is last block and it is not full of data,
				// add padding to the end of the byte-array.
				if (len < 16) {
					for (i = len; i < 16; i++)
						save[i]=0;
				}
				// saveRef is reused for every block, so it is copied into the result below before
				// the next call overwrites it.
				crypter.encryptSafer(save, this.key, saveRef);
				block ++;
				len = data.length - block*16;
				for (i = 0; i < 16; i++) 
					encryptedBytes[(block-1)*16+i] = saveRef[i];
			}
		}catch (Exception ex){
			// Any failure, including null data, is printed here, and whatever was built so far is
			// returned instead of being thrown.
			ex.printStackTrace();
		}
		return encryptedBytes;
	}
    
	public byte[] decryptBytes(byte[] data) {
		byte[] decryptedBytes = new byte[0];
		int block, i;
		byte[] out = new byte[16];
		Crypter crypter = new Crypter();
		
		if (data.length%16 == 0){
			decryptedBytes = new byte[data.length];
		} else {
			// A length that is not a multiple of 16 is logged at debug level and yields an empty
			// array rather than an exception.
			logger.logDebug(IdConstants.TL,strings[0]);
			return new byte[0];
		}
		
		for (block = 0; block < data.length/16; block++){
			byte save[] = new byte[16];
			for (i = 0; i < 16; i++)
				save[i] = data[block*16+i];
			crypter.decryptSafer(save, this.key, out);
			for (i = 0; i < 16; i++) 
				decryptedBytes[block*16+i] = out[i];
		}
		
        // Keeps only the bytes before the first zero. For example, 32 decrypted bytes with a zero
        // at index 20 become 20 bytes, so a plaintext that itself holds a zero byte comes back
        // shortened.
        for (i = 0; i < decryptedBytes.length; i++) {
        	if (decryptedBytes[i] == 0){
        		int j;
        		byte[] save = new byte[i];
        		for (j = 0; j < i; j++)
        			save[j] = decryptedBytes[j];
        		decryptedBytes = save;
        		break; // This is done to remove padding bytes (0 parsed) from the data.
        	}
        }
		return decryptedBytes;
	}
}
