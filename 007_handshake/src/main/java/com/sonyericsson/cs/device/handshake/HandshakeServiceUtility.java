/*
 * Wraps an OSGi bundle context to register and look up GenericHandshake services by one of two
 * properties: a VID/PID string or a handshake-byte string. Each lookup builds a filter from a
 * fixed prefix plus the key and takes the first matching reference. The byte lookup also updates
 * this class's static flag from DeviceHandshakeResult's flag when nothing matches.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

@a
public class HandshakeServiceUtility {
		
	/**
	 * Supplied by HandshakeFactory from its own bundle; every registration and lookup goes through
	 * it.
	 */
	private BundleContext bundleContext;
	
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// each character is XOR-ed with a key cycling over five values
			while (index < chars.length) {
				chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 45 : (index % 5 == 1 ? 76 : (index % 5 == 2 ? 122 : (index % 5 == 3 ? 45 : 111)))));
				index++;
			}
			strings[n] = new String(chars).intern();
		}
	}
	
	public HandshakeServiceUtility( final BundleContext aBundleContext ) {
		bundleContext = aBundleContext;		
	}
	
	
	public GenericHandshake getHandshakeVidPidService( final String aVidPid ) {
		try {
			// A malformed filter is rethrown as an unchecked exception; no match returns null.
			ServiceReference[] serviceReferences = bundleContext.getServiceReferences( GenericHandshake.class.getName(), strings[3] + aVidPid + "" );
			if ( serviceReferences != null ) {
				if ( serviceReferences.length > 0 ) {
					GenericHandshake handshakeService = (GenericHandshake) bundleContext.getService(serviceReferences[0]);					
					// The reference is released right away, and callers take a new instance from
					// the returned object.
					bundleContext.ungetService(serviceReferences[0]);
					return handshakeService;					
				}
			}
		} catch (InvalidSyntaxException e) {
			throw new com.sonyericsson.cs.generic.exception.UncheckedWrapperException( e );
		}
		return null;		
	}
	
	
	public GenericHandshake getHandshakeByteService( final String anHandshake ) {
		
		// Captured at entry so a miss can set the flag to the inverse of its entry value.
		boolean prevFlagValue = HandshakeServiceUtility.handshakeFlag;
		
		try {
			ServiceReference[] serviceReferences = bundleContext.getServiceReferences( GenericHandshake.class.getName(), strings[2] + anHandshake + "" );
			if ( serviceReferences != null ) {
				if ( serviceReferences.length > 0 ) {
					GenericHandshake handshakeService = (GenericHandshake) bundleContext.getService(serviceReferences[0]);
					bundleContext.ungetService(serviceReferences[0]);
					return handshakeService;
				}
			}
		} catch (InvalidSyntaxException e) {
			throw new com.sonyericsson.cs.generic.exception.UncheckedWrapperException( e );
		}
		// Applied only on a miss, after the query, and only while DeviceHandshakeResult's flag is
		// set.
		if(DeviceHandshakeResult.handshakeFlag){
    		HandshakeServiceUtility.handshakeFlag = !prevFlagValue;	
    	}	
		return null;		
	}

	
	public ServiceRegistration addHandshakeVidPidService( final String aVidPid, final GenericHandshake aHandshakeService ) {
	        
		final Hashtable<String, Object> serviceProperties = new Hashtable<String, Object>();
        // The VID/PID is stored under a fixed property key; the caller owns the returned
        // registration and must unregister it.
        serviceProperties.put(strings[0], aVidPid);        
        
        ServiceRegistration registration = bundleContext.registerService( GenericHandshake.class.getName(), aHandshakeService, serviceProperties );
        return registration;
	}
	
	
	public ServiceRegistration addHandshakeByteService( final String anHandshake, final GenericHandshake aHandshakeService ) {
		
		final Hashtable<String, Object> serviceProperties = new Hashtable<String, Object>();
        // Same as the VID/PID registration but keyed by the handshake-byte property.
        serviceProperties.put(strings[1], anHandshake);        
        
        ServiceRegistration registration = bundleContext.registerService( GenericHandshake.class.getName(), aHandshakeService, serviceProperties );
        return registration;
	}
	
	
	/**
	 * HandshakeFactory reads this to decide whether to flip DeviceHandshakeResult.handshakeFlag.
	 */
	public static boolean handshakeFlag = false;
}
