/*
 * Provides the ServiceConnection that DefaultConnectionManager.getServiceConnection returns, as
 * one lazily created instance whose proxy and credential answers all come from ProxyState. The
 * request and session methods hand back ProxyState's proxy address and port or its credentials
 * without reading their arguments. The service-info and record methods log a message with an image
 * and return fresh results carrying status 2. Both instance creation and priority comparison
 * depend on DefaultConnectionManager.mode.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceResult;

public class FallbackServiceHandler implements ServiceConnection
{
	private static Logger2 logger;
	
	private final static String[] strings;
	static
	{
		String[] encoded = new String[] { "", "", "", "" };
		
		// each character is XOR-ed with a key that repeats every five characters
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 'v';
						break;
					case 1:
						mask = 'm';
						break;
					case 2:
						mask = ')';
						break;
					case 3:
						mask = '5';
						break;
					default:
						mask = 'Y';
						break;
				}
				
				chars[i] = (char) (chars[i] ^ mask);
			}
			
			encoded[index] = new String(chars).intern();
		}
		
		strings = encoded;
		logger = Log.getDefaultLogger();
	}
	
	static FallbackServiceHandler instance;
	
	public static FallbackServiceHandler getInstance()
	{
		FallbackServiceHandler current = instance;
		// Under mode 0 the instance is created on the first call and reused afterwards; under any
		// other mode the field's current value, which may be null, is returned as it is.
		if (DefaultConnectionManager.mode == 0)
		{
			if (current == null)
			{
				instance = new FallbackServiceHandler();
			}
			current = instance;
		}
		return current;
	}
	
	private FallbackServiceHandler()
	{
	}
	
	@Override
	public int getPriority(FormattedMessage message)
	{
		return 0;
	}
	
	@Override
	public int comparePriority(FormattedMessage msg1, FormattedMessage msg2)
	{
		String testMessage = FormattedMessage.verboseOnly(strings[2]).getMessage();
		String message = msg1.getMessage();
		
		// Only msg1's text is compared with the reference message. Under mode 0 equal text yields
		// 1 and any other ordering is flattened to 0, so a compareTo result of -4 becomes 0.
		int result = testMessage.compareTo(message);
		if (DefaultConnectionManager.mode == 0)
		{
			if (result == 0)
			{
				return 1;
			}
			result = 0;
		}
		return result;
	}
	
	@Override
	public char[] getBuffer()
	{
		return null;
	}
	
	@Override
	public String resolveName(String expression)
	{
		return null;
	}
	
	@Override
	public KeyValue createRequest(String fix, String expression)
	{
		// The fix and expression arguments are ignored; the pair is always ProxyState's current
		// proxy address and port.
		return new KeyValue(ProxyState.getProxyAddress(), ProxyState.getProxyPort());
	}
	
	@Override
	public PasswordParams getDefaultSession()
	{
		return ProxyState.getProxyCredentials();
	}
	
	@Override
	public PasswordParams createSession(String url, String sessionSpec)
	{
		// Unlike getDefaultSession, this goes through ProxyState.takeCredentials rather than
		// getProxyCredentials.
		return ProxyState.takeCredentials();
	}
	
	@Override
	public ServiceResult askServiceInfo()
	{
		logger.logDebug(strings[1], ImageLoader.load(strings[0]));
		ServiceResult serviceResult = new ServiceResult("", "", 2);
		return serviceResult;
	}
	
	@Override
	public ServiceRecord normalizeRecord(ServiceRecord record)
	{
		// The incoming record is not read; a new record with status 2 is returned in its place.
		ServiceRecord serviceRecord = new ServiceRecord();
		logger.logDebug(strings[3], ImageLoader.load(strings[0]));
		serviceRecord.status = 2;
		return serviceRecord;
	}
	
}
