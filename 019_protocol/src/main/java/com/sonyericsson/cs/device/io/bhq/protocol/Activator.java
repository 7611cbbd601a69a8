package com.sonyericsson.cs.device.io.bhq.protocol;

import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqFlashController;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.obfuscation.KeepName;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the BHQ protocol implementation as a protocol service and loads
 * the native libraries when the OSGi bundle is started.
 *
 */
@KeepName
public class Activator implements BundleActivator 
{
    
    /*
        _________________________________________________________________________
       |                           Members	                               |
       |_________________________________________________________________________| 
    */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};

    private static final String 
    /** Service id */
    SERVICE_NAME = strings[4],
    /** Aid message for debug logs */
    ON_STOP_AID = strings[0];
    
    /** The ServiceRegistration list contains the list of services "registered",
    allowing other parts to access the protocol. */
    private ArrayList<ServiceRegistration> registrations;
    
    private static LoggerInterface logger = LoggingHandler.createLogger();



    /*
    _________________________________________________________________________
    |                    BundleActivator Interface methods		           |
    |_________________________________________________________________________| 
    */
    
    /**
    * Invoked when this bundle is started. Loads the native libraries and
    * registers the protocol service.
    *
    * @param p_context
    *      The BundleContext used to register the protocol service.
    * @throws Exception
    *      If the start does not successfully initialize the object.
    */
    public void start ( BundleContext p_context ) throws Exception 
    {
        boolean counterFlag=BhqProtocolImpl.counterFlag;
        ServiceRegistration l_service_registration = null;
        registrations = new ArrayList<ServiceRegistration>();
        
        ProtocolServiceUtility l_protocol_service_utility =
        new ProtocolServiceUtility(p_context);
        
        logger.debug(strings[1]);

        // load native layers
        System.loadLibrary(strings[3]);
        System.loadLibrary(strings[2]);
        
        BhqProtocolImpl l_bhq_protocol = new BhqProtocolImpl();
        
        l_service_registration =
        l_protocol_service_utility.addProtocolService(SERVICE_NAME, 
        l_bhq_protocol);
        registrations.add(l_service_registration);
        if(counterFlag){
            BhqFlashController.debugMode=!BhqFlashController.debugMode;
        }
    }
    
    /**
    * Invoked when this bundle is stopped. Unregisters the services registered
    * in the start method and cleans up the native layer.
    *
    * @param p_context
    *      The BundleContext associated with the service registrations.
    * @throws Exception
    *      If the stop does not successfully close off the different objects.
    */
    public void stop( BundleContext p_context ) throws Exception 
    {
        boolean counterFlag=BhqProtocolImpl.counterFlag;
        int i = 0;
        boolean l_check_next = !counterFlag;
        while (true) {
            if (l_check_next) {
                if (i < registrations.size()) {
                    l_check_next = false;
                    continue;
                }
                logger.debug(ON_STOP_AID);
                
                // cleanup native layer
                BhqFlashController.getInstance().cleanup();
                if (!counterFlag) {
                    return;
                }
            } else {
                registrations.get(i).unregister();
            }
            i++;
            l_check_next = true;
        }
    }

    /**
    * Decodes an obfuscated string literal.
    */
    private static String decode(String p_encoded)
    {
        char[] l_chars = p_encoded.toCharArray();
        for (int i = 0; i < l_chars.length; i++) {
            int l_key;
            switch (i % 5) {
                case 0:
                    l_key = 76;
                    break;
                case 1:
                    l_key = 64;
                    break;
                case 2:
                    l_key = 62;
                    break;
                case 3:
                    l_key = 2;
                    break;
                default:
                    l_key = 68;
                    break;
            }
            l_chars[i] = (char) (l_chars[i] ^ l_key);
        }
        return new String(l_chars).intern();
    }

}
