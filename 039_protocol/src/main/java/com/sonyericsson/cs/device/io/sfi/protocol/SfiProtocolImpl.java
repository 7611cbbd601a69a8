/*
 * Implements the SFI protocol by delegating. Connect, disconnect and entering flash mode go to the
 * shared ChannelNameCache. File sending goes to a FileSender. Each property getter takes the
 * channel's info text from session.getChannelName and extracts one PhoneProperty value from it
 * with ResponseParser; the IMEI is also passed through LuhnChecksum.get15DigitImei. The two
 * customization getters return the same static string regardless of channel. startCount is a
 * static counter shared with Activator.
 */
package com.sonyericsson.cs.device.io.sfi.protocol;

import com.sonyericsson.cs.device.io.sfi.SFIProtocol;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.ChannelNameCache;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.FileSender;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.PhoneProperty;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.ResponseParser;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SfiProtocolImpl implements SFIProtocol {
    /**
     * Taken from a singleton, so every protocol instance sees the same channel state.
     */
    private ChannelNameCache session = ChannelNameCache.getInstance();
	/**
	 * Each protocol instance has its own sender, while all instances share the session cache.
	 */
	private FileSender fileSender = new FileSender();
	/**
	 * Read by Activator.start and Activator.stop, and set to one by stop when transferActive is
	 * on.
	 */
	public static int startCount;

	/**
	 * Each call gives a new object that shares the static session cache but has a new FileSender.
	 */
	public SfiProtocolImpl createInstance() {
		return new SfiProtocolImpl();
	}

	@Override
	public PROTOCOL_IMPL getProtocolImplementation() {
		return PROTOCOL_IMPL.PROTOCOL_SFI;
	}

	@Override
	public boolean connect(GenericCommunicationChannel channel) 
	        throws IOException {
		// The connect result is whatever the cache's channel check returns, and an IOException
		// from the cache propagates unchanged.
		return session.checkDeviceChannel(channel);
	}

	@Override
	public boolean disconnect(GenericCommunicationChannel channel)
			throws IOException {
		return session.checkChannel(channel);
	}

	@Override
	public void sendFile(GenericCommunicationChannel channel,
			InputStream inputStream, int fileType, long fileSize)
			throws LocalIoException, ChannelException, IOException {
		// Arguments are forwarded unchanged, and exceptions from the transfer reach the caller as
		// they are thrown.
		fileSender.transfer(channel, session, inputStream, fileType, fileSize);
	}

	/*
	 * return the String containing the IMEI
	 */
	@Override
	public String getImei(GenericCommunicationChannel channel) 
	        throws ChannelException, UnsupportedEncodingException {
		// If the IMEI item or its markers are missing, extractValue returns an empty string, which
		// is then handed to the checksum helper.
		String data = ResponseParser.extractValue(
		        session.getChannelName(channel), PhoneProperty.IMEI);
		return LuhnChecksum.get15DigitImei(data);
	}

	@Override
	public String getCustomizationVersion(GenericCommunicationChannel channel)
			throws ChannelException {
		// Returns the same static value for any channel, and getCustomizationId below does too.
		return strings;
	}

	@Override
	public String getCustomizationId(GenericCommunicationChannel channel)
			throws ChannelException {
		return strings;
	}

	@Override
	public String getPhoneName(GenericCommunicationChannel channel)
			throws ChannelException {
		// Missing items or markers give an empty string instead of an exception, as in the other
		// getters here.
		return ResponseParser.extractValue(session.getChannelName(channel), 
		        PhoneProperty.MODEL);
	}

	@Override
	public String getSecurityMode(GenericCommunicationChannel channel)
			throws ChannelException {
		return ResponseParser.extractValue(session.getChannelName(channel), 
		        PhoneProperty.SECURITY_MODE);
	}

	@Override
	public String getSoftwareId(GenericCommunicationChannel channel)
			throws ChannelException {
		return ResponseParser.extractValue(session.getChannelName(channel), 
		        PhoneProperty.SOFTWARE_ID);
	}
	
	@Override
	public String getSoftwareVersion(GenericCommunicationChannel channel)
			throws ChannelException {
		return ResponseParser.extractValue(session.getChannelName(channel), 
		        PhoneProperty.SOFTWARE_VERSION);
	}

	public void enterFlashMode(GenericCommunicationChannel channel)
	        throws ChannelException {
	    // Always uses index 0 for the channel check.
	    session.checkChannelIndex(channel, 0);
	}
	
    /**
     * Delegates to createInstance, so a generic caller also gets a fresh object.
     */
    public GenericProtocol getNewInstance() {
        return createInstance();
    }

    /**
     * Set once by the static initializer below and never changed afterwards.
     */
    private static final String strings;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        boolean decodeNext = false;
        while( true )
        {
            if( decodeNext )
            {
                int charIndex = position;
                while( true )
                {
                    char ch = chars[charIndex];
                    int key;
                    // The key repeats every five positions; position 6, for example, uses case 1.
                    switch(position % 5)
                    {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 5;
                        break;
                    }
                    chars[charIndex] = (char) (ch ^ key);
                    position++;
                    // A nonempty buffer leaves the inner loop after one character, so each outer
                    // pass changes a single character.
                    if( length != 0 )
                    {
                        break;
                    }
                    charIndex = length;
                }
                decodeNext = false;
                continue;
            }
            // When position reaches the length, the buffer is interned and stored, ending the
            // initializer.
            if( length <= position )
            {
                strings = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
    }
}
