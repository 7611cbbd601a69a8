/*
 * Picks the handshake for the device on a channel by trying three lookups in order: an OSGi
 * service keyed by the channel's VID/PID, then one keyed by the first byte the device sends, then,
 * if the device answers AT commands, a fixed VID/PID key. A fresh instance is returned from
 * whichever lookup matches. Service queries go through HandshakeServiceUtility, and the static
 * flags of that class and DeviceHandshakeResult are toggled along the way.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.IOException;
import java.util.Locale;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

@a
public class HandshakeFactory {

	/**
	 * Decoded once at class load; the indexes select log prefixes, the exception message, the AT
	 * command, its expected reply, an alternative reply marker and the separator trimmed from
	 * replies.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// each character is XOR-ed with a key cycling over five values
			while (index < chars.length) {
				chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 94 : (index % 5 == 1 ? 44 : (index % 5 == 2 ? 1 : (index % 5 == 3 ? 29 : 100)))));
				index++;
			}
			strings[n] = new String(chars).intern();
		}
	}

	private static LoggerInterface logger = LoggingHandler.createLogger();
		
	/**
	 * The first two IDs make supportsAT answer false without probing; the third is probed with an
	 * AT command.
	 */
	public static final VidPid VIDPID_SEMUTS = new VidPid(0x0fce, 0xf102);    
    public static final VidPid VIDPID_SEPI = new VidPid(0x0403, 0xfc83);    
    public static final VidPid VIDPID_MIS = new VidPid(0x0fce, 0xd061);
    
	/**
     * Finds the handshake matching the device on the communication channel.
     * @param aChannel  the communication channel
     * @return handshake object
     * @throws IOException if no handshake is found
     */
    public GenericHandshake getHandshaker(final GenericCommunicationChannel aChannel) throws IOException {
    	// Captured before the lookups, because getHandshakeByteService may change this flag during
    	// the call.
    	boolean debugHS = HandshakeServiceUtility.handshakeFlag;
    	Byte handshakeByte = null;     
    	    	
    	BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();    	
        HandshakeServiceUtility serviceUtility = new HandshakeServiceUtility(bundleContext);
        
        GenericHandshake handshake = getHandshakerFromVidPid(aChannel, serviceUtility);        
        
        if ( handshake == null ) {
        	handshakeByte = getInitialHandshakeByte(aChannel);
        	// String.valueOf on a null Byte gives "null", and bytes are signed, so a received 0xFF
        	// is looked up as "-1".
        	handshake = serviceUtility.getHandshakeByteService(String.valueOf(handshakeByte));
        }
        
        if ( handshake == null ) {
        	if ( supportsAT(aChannel)) {
        		// Reached only when both lookups failed and the device did not fail the AT probe.
        		handshake = serviceUtility.getHandshakeVidPidService(strings[5]);
        	}
        }
        
        if ( handshake != null ) {
        	// The service object is shared, so a new instance is taken from it rather than
        	// returned directly.
        	handshake = handshake.getNewInstance();
        }      
        else {
        	throw new IOException(strings[4]);
        }
        
    	if(debugHS){
    		DeviceHandshakeResult.handshakeFlag = !DeviceHandshakeResult.handshakeFlag;
    	}
        return handshake;
    }
    
    
    private GenericHandshake getHandshakerFromVidPid(final GenericCommunicationChannel aChannel, final HandshakeServiceUtility aUtility) {        
        VidPid vidPid = aChannel.getVidPid();               
        // Upper-casing with Locale.ENGLISH keeps the key independent of the default locale, so the
        // lookup does not depend on it.
        String vidPidString = vidPid.toString().toUpperCase(Locale.ENGLISH);
        logger.debug(strings[3] + vidPidString);
        GenericHandshake handshake = aUtility.getHandshakeVidPidService(vidPidString);
        if ( handshake != null ) {
        	return handshake;
        }
        return null;
    }
    
    
    /**
     * Returns null rather than throwing when the read times out or fails, so the caller falls
     * through to the next lookup.
     */
    private Byte getInitialHandshakeByte(final GenericCommunicationChannel aChannel) {     
        Byte handshakeByte = null;
        		        
		try {
			aChannel.setReadTimeout(1000L);			
			byte[] bytes = aChannel.readBytes(1);
			handshakeByte = bytes[0];			
	        logger.debug(strings[6] + handshakeByte);
		}
		catch (IOException e) {
			// nop
		}
        	       
        return handshakeByte;
    }
	
    private boolean supportsAT(final GenericCommunicationChannel aChannel) {
    	
    	// Any VID/PID other than the three constants counts as AT-capable without writing to the
    	// device.
    	boolean isSupportsAT = true;
    	VidPid vidPid = aChannel.getVidPid();
		
		if(vidPid.equals(VIDPID_SEMUTS)){
    		isSupportsAT = false;
    	}
		else if(vidPid.equals(VIDPID_SEPI)){
    		isSupportsAT = false;
    	}
		else if ( vidPid.equals(VIDPID_MIS) ) {	
			try {
				aChannel.writeBytes(strings[0].getBytes());
				// The returned text is ignored; only an exception marks the device as not
				// supporting AT.
				readATResponse(aChannel, strings[1]);
			}
			catch (Exception e) {
				logger.info(strings[2] + e);
				isSupportsAT = false;
			}
		}
		return isSupportsAT;
	}

	/**
	 * Reads single bytes until the data contains the expected response or the
	 * other marker, then trims the surrounding separators.
	 */
	private String readATResponse(final GenericCommunicationChannel aChannel, final String aSentResponse) throws IOException {
    	String data = "";
    	aChannel.setReadTimeout(2500L);
    	
    	// Reads one byte at a time, so the loop stops as soon as either marker first appears,
    	// which leaves it at the end of the data.
    	while ( !data.contains(aSentResponse) && !data.contains(strings[8]) ) {
    		byte[] newData = aChannel.readBytes(1);
    		data += new String(newData);
    	}

    	// The alternative marker takes precedence and is returned as is, without trimming.
    	if ( data.contains(strings[8]) ) {
    		data = strings[8];
    		return data;
    	}
    	// Safe because the loop guarantees the expected reply is a suffix here; for example
    	// "\r\nOK" minus "OK" leaves "\r\n".
    	data = data.substring(0, data.length() - aSentResponse.length());

    	// Separators are stripped repeatedly from both ends, so several leading or trailing copies
    	// all go.
    	while ( data.startsWith(strings[7]) ) {
    		data = data.substring(strings[7].length());
    	}

    	while ( data.endsWith(strings[7]) ) {
    		data = data.substring(0, data.length() - strings[7].length());
    	}
        return data;
    }
   
}
