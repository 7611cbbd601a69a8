package com.sonyericsson.cs.ma3.common.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import cryptix.jce.provider.key.RawSecretKey;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.junit.jupiter.api.Test;

/**
 * Job "decrypt a stream": an IV followed by the cipher text is read back as exactly the plain bytes.
 */
class CryptTest {

	@Test
	void aDecryptedStreamHoldsOnlyThePlainBytes() throws Exception {
		String transform = "Blowfish/CBC/PKCS5Padding";
		RawSecretKey key = Crypt.createSymKey("Blowfish", "0123456789abcdef".getBytes(StandardCharsets.US_ASCII));
		byte[] iv = "initvect".getBytes(StandardCharsets.US_ASCII);
		byte[] plain = "thirteen byte".getBytes(StandardCharsets.US_ASCII);
		Cipher cipher = Cipher.getInstance(transform);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(plain);
		byte[] stream = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, stream, 0, iv.length);
		System.arraycopy(sealed, 0, stream, iv.length, sealed.length);

		// the padding is not returned as trailing zero bytes
		assertArrayEquals(plain, Crypt.symDecryptStream(new ByteArrayInputStream(stream), key, transform));
		// a stream that reports fewer bytes available than it still holds is read whole
		SequenceInputStream parts = new SequenceInputStream(new ByteArrayInputStream(Arrays.copyOf(stream, 16)),
				new ByteArrayInputStream(Arrays.copyOfRange(stream, 16, stream.length)));
		assertArrayEquals(plain, Crypt.symDecryptStream(parts, key, transform));
	}
}
