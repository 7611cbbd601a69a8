package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class SendHexBytesCommand extends PlatformScriptMethod
{
	private static Logger2 logger9;
	private static String reportPrefix;

	public static final String methodName5;

	private static final String strings[];

	
	public SendHexBytesCommand(PlatformScriptExecutor executor)
	{
		super(methodName5, executor);		
	}


	/**
	 * Runs script method with the digits read from the last argument.
	 * 
	 * @param a_method the method line
	 * @return always true
	 * @throws PlatformException when the argument count is wrong
	 */
	@Override
	public boolean execute(String a_method, TagProvider a_tags) throws PlatformException
	{
		final int busy = context.busy;

		final String methodRaport = reportPrefix + strings[5]; 

		// Split method string so that each separator (by default a
		// space character)
		// is an array delimiter.
		String methodNamePlusValues[] = StringUtils.tokenize(a_method,
			separator);

		if (busy == 0) {
			if (methodNamePlusValues.length >= 1) { // Check that correct
													// amount of
													// arguments exists in
													// split array.
				boolean storeBackup = checkStore(methodNamePlusValues[methodNamePlusValues.length - 1]);

				String message;

				if (!storeBackup) {
					message = strings[4];
				} else {
					String prefix;

					if (methodNamePlusValues.length > 1) {
						prefix = joinRange(methodNamePlusValues, 0,
							methodNamePlusValues.length - 2, " ", strings[11], false, true,
							a_tags);
					} else {
						prefix = strings[8];
					}

					byte[] ba = parseByteValue(methodNamePlusValues[methodNamePlusValues.length - 1], a_tags);

					if (ba == null || ba.length != 5) {
						prefix = strings[7];

						logger9.error(IdConstants.SEND_HEX_BYTES_VALUE_ERROR, methodRaport + strings[3], a_tags);
						// no digits to show
						ba = new byte[1];
					}

					// The first byte holds the digit count.
					if (ba[0] > 8 || ba[0] < 0) {
						prefix = strings[7];

						logger9.error(IdConstants.SEND_HEX_BYTES_COUNT_ERROR, methodRaport + strings[6] + (ba[0] & 0xFF), a_tags);
						ba[0] = 0;
					}

					String digits = "";
					boolean high = true;
					int inPosition = 0;

					logger9.trace(methodRaport + strings[2] + Integer.toString(ba[0] & 0xFF), a_tags);

					// Each following byte holds two digits, the low nibble first.
					for (int i = 0; i < ba[0]; i++) {
						String temp;

						if (high) {
							temp = Integer.toString(ba[inPosition + 1] & 0x0F);
							high = false;
						} else {
							temp = Integer.toString((ba[inPosition + 1] >> 4) & 0x0F);
							inPosition++;
							high = true;
						}

						logger9.trace(methodRaport + strings[10] + temp, a_tags);

						digits = digits + temp;
					}

					message = prefix + " " + digits;
				}

				try
				{
					platform.getScriptEnvironment().reportFormattedError(strings[0], new Object[] {
						message,
					});
				}
				catch (Exception ex)
				{
					// Errors from the script environment are ignored.
				}

				return true;
			}
			logger9.error(IdConstants.SEND_HEX_BYTES_ARGUMENT_ERROR, methodRaport + strings[9] + methodNamePlusValues.length + strings[1] + methodName, a_tags);
		}

		throw new PlatformException(methodRaport + strings[9] + methodNamePlusValues.length + strings[1] + methodName);
	}
	
	
	
	static {
		methodName5 = decrypt_string(decrypt_rec(""));

		final String[] d = new String[12];
		d[0] = decrypt_string(decrypt_rec(""));
		d[1] = decrypt_string(decrypt_rec(""));
		d[2] = decrypt_string(decrypt_rec(""));
		d[3] = decrypt_string(decrypt_rec(""));
		d[4] = decrypt_string(decrypt_rec(""));
		d[5] = decrypt_string(decrypt_rec(""));
		d[6] = decrypt_string(decrypt_rec(""));
		d[7] = decrypt_string(decrypt_rec(""));
		d[8] = decrypt_string(decrypt_rec(""));
		d[9] = decrypt_string(decrypt_rec(""));
		d[10] = decrypt_string(decrypt_rec(""));
		d[11] = decrypt_string(decrypt_rec(""));
		strings = d;
		logger9 = Log.getDefaultLogger();
		reportPrefix = decrypt_string(decrypt_rec(""));
	}

	// Strings shorter than two characters get an extra mask on their first character.
	private static char[] decrypt_rec(String value) {
		char[] ca = value.toCharArray();
		int length;
		do {
			length = ca.length;
			if (length != 1) {
				return ca;
			}
		} while (length == 0);
		ca[0] = (char) (ca[0] ^ 104);
		return ca;
	}
	
	// Masks every character with a key that cycles over five values.
	private static String decrypt_string(char[] ca) {
		int l = ca.length;
		
		char[] it = ca;
		boolean itb = true;
		int iti = 0; //iterator
		while (true) {
			if (itb) {
				if (l <= iti)
					break;
				itb = false;
			} else {
				ca = it;
				int i = iti;
				while (true) {
					int xor;
					switch (iti % 5) {
						case 0:
							xor = 12;
							break;
						case 1:
							xor = 127;
							break;
						case 2:
							xor = 113;
							break;
						case 3:
							xor = 105;
							break;
						default:
							xor = 104;
					}
					ca[i] = (char) (ca[i]^xor);
					iti++;
					if (l == 0) {
						ca = it;
						i = l;
					} else {
						itb = true;
						break;
					}
				}
			}
		}
		return (new String(it)).intern();
	}
}
