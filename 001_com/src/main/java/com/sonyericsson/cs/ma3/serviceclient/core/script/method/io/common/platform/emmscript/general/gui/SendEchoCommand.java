package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class SendEchoCommand extends PlatformScriptMethod
{
	private static Logger2 logger8;
	private static String reportPrefix;

	public static final String methodName4;

	private static final String strings[];

	
	public SendEchoCommand(PlatformScriptExecutor executor)
	{
		super(methodName4, executor);		
	}

	/**
	 * Runs script method with the joined arguments, or with an empty text when there are none.
	 * 
	 * @param a_method the method line
	 * @return always true
	 * @throws PlatformException when failing to run method
	 */
	@Override
	public boolean execute(String a_method, TagProvider a_tags) throws PlatformException
	{

		final int busy = context.busy;

		final String methodRaport = reportPrefix + strings[4]; 

		String message = "";

		if (busy == 0 && a_method != null && (busy != 0 || a_method.length() > 0))
		{
			// Split method string so that each separator (by default a space character) is an array delimiter.
			String methodNamePlusValues[] = StringUtils.tokenize(a_method, separator);

			if (busy == 0 && methodNamePlusValues.length >= 0)
			{
				message = joinRange(methodNamePlusValues, 0, methodNamePlusValues.length - 1, " ", strings[3], false, true, a_tags);
			}
			else
			{
				logger8.error(IdConstants.SEND_ECHO_ARGUMENT_ERROR, methodRaport + strings[2] +
					methodNamePlusValues.length + strings[1] + methodName,
					a_tags);

				throw new PlatformException(methodRaport + strings[2] + methodNamePlusValues.length + strings[1] + methodName);
			}
		}

		if (busy == 0)
		{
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
		}

		return true;
	}
	
	
	
	static {
		methodName4 = decrypt_string(decrypt_rec(""));

		final String[] d = new String[5];
		d[0] = decrypt_string(decrypt_rec(""));
		d[1] = decrypt_string(decrypt_rec(""));
		d[2] = decrypt_string(decrypt_rec(""));
		d[3] = decrypt_string(decrypt_rec(""));
		d[4] = decrypt_string(decrypt_rec(""));
		strings = d;
		logger8 = Log.getDefaultLogger();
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
		ca[0] = (char) (ca[0] ^ 54);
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
							xor = 55;
							break;
						case 1:
							xor = 59;
							break;
						case 2:
							xor = 50;
							break;
						case 3:
							xor = 44;
							break;
						default:
							xor = 54;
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
