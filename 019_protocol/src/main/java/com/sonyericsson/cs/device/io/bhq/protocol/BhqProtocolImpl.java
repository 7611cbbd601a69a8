package com.sonyericsson.cs.device.io.bhq.protocol;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqFlashController;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.ChannelSecurityRegistry;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.DeviceInfoParser;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.InfoKey;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.StreamSender;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Provides the BHQProtocol implementation for plugging into ProtocolServiceUtility
 *
 */
public class BhqProtocolImpl
implements BHQProtocol
{
    public static boolean counterFlag=false;
    private ChannelSecurityRegistry session;
    private StreamSender sdrSender;
    
    /*
    ************************************************************************* 
    * Constructor    				                                        * 
    *************************************************************************
    */
    private static final String strings = decode("");

    /**
    * Default Constructor.
    */
    public BhqProtocolImpl () 
    {
        session = ChannelSecurityRegistry.getInstance();
        sdrSender = new StreamSender();
    }

    /*
    ************************************************************************* 
    * BhqProtocol Interface functions       			                    * 
    *************************************************************************
    */
    
    /**
    * This method creates a new instance of the BhqProtocol.
    * The method is used by other objects to create an own instance
    * of the BhqProtocol and does not modify this instance.
    * 
    * @return BhqProtocol
    *           A new instance of the BhqProtocol.
    */
    public BhqProtocolImpl createInstance() 
    {
        return (new BhqProtocolImpl());
    }
    
    /**
    * This method returns the protocol type
    * 
    * @return GenericProtocol.PROTOCOL_IMPL
    *           the protocol type
    */
    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation()
    {
        return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_BHQ;
    }
    
   /**
    * Connects the device on the given channel.
    * 
    * @param p_channel
    *            The serial communication channel.
    * @return Returns true if the device is connected, otherwise false.
    * @throws IOException
    *             This exception is thrown whenever communication errors
    *             occur.
    */
    public boolean connect( GenericCommunicationChannel p_channel ) 
    throws IOException 
    {
        return session.isReady(p_channel);
    }

    /**
    * Disconnects the device on the given channel.
    * 
    * @param p_channel
    *            The serial communication channel.
    * @return Returns true if the device was disconnected, otherwise false.
    * @throws IOException
    *             This exception is thrown whenever communication errors
    *             occur.
    */
    public boolean disconnect( GenericCommunicationChannel p_channel )
    throws IOException 
    {
        return session.isBusy(p_channel);
    }
    
    /**
    * Get the Device IMEI.
    * @param p_channel   The serial communication channel.
    * @return IMEI 
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getImei(GenericCommunicationChannel p_channel) 
    throws ChannelException, UnsupportedEncodingException 
    {
        String l_imei = DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), InfoKey.IMEI);
        return LuhnChecksum.get15DigitImei(l_imei);
    }
    
    /**
    * Get Customization Version.
    * @param p_channel   The serial communication channel.
    * @return CustVersion 
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getCustomizationVersion(GenericCommunicationChannel p_channel)
     throws ChannelException 
    {
    return DeviceInfoParser.extractValue(session.getChannelName(p_channel), 
        InfoKey.CUSTOMIZATION_VERSION);
    }

    /** 
    * Get Customization Variant.
    * @param p_channel   The serial communication channel. 
    * @return Variant 
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getCustomizationVariant(GenericCommunicationChannel p_channel)
     throws ChannelException 
    {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), 
        InfoKey.CUSTOMIZATION_VARIANT);
    }

    /**
    * Get Customization Id.
    * @param p_channel   The serial communication channel. 
    * @return CustId  
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getCustomizationId(GenericCommunicationChannel p_channel) 
    throws ChannelException {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), InfoKey.CUSTOMIZATION_ID);	
    }

    /**
    * Get model name.
    * @param p_channel   The serial communication channel. 
    * @return ModelName
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getPhoneName(GenericCommunicationChannel p_channel)
    throws ChannelException
    {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), InfoKey.MODEL);
    }
    
    /** 
    * Get Software ID.
    * @param p_channel   The serial communication channel. 
    * @return DataPart
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getSoftwareId(GenericCommunicationChannel p_channel ) 
    throws ChannelException {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), InfoKey.SOFTWARE_ID);
    }
    
    /** 
    * Get Software Version, taken as the last character of the software
    * version field.
    * @param p_channel   The serial communication channel. 
    * @return SwVersion 
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getSoftwareVersion(GenericCommunicationChannel p_channel ) 
    throws ChannelException {
        return DeviceInfoParser.getLastVersionChar(
        session.getChannelName(p_channel));
    }
    
    /** 
    * Get the BHQ DLL version.
    * @param p_channel   The serial communication channel. 
    * @return BHQ DLL version 
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getLoaderVersion(GenericCommunicationChannel p_channel ) 
    throws ChannelException {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel), InfoKey.BHQ_DLL_VERSION);
    }
    
    /**
     * Method to check simlock status.
     * @param  p_channel The serial communication channel. 
     * @return boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    public boolean isSimlocked(GenericCommunicationChannel p_channel)
    throws ChannelException 
    {
        return !DeviceInfoParser.extractValue(session.getChannelName(p_channel), 
        InfoKey.SIMLOCK_STATUS).equalsIgnoreCase(strings);
    }

    /**
    * Method to get SEC_mode.
    * @param  p_channel The serial communication channel. 
    * @return security mode
    * @throws ChannelException
    *             This exception is thrown if an error occurred within the
    *             channel.
    */
    public String getSecMode(GenericCommunicationChannel p_channel) 
    throws ChannelException
    {
        return DeviceInfoParser.extractValue(
        session.getChannelName(p_channel),InfoKey.SECURITY_MODE);
    }

    /**
    * Method to flash the Baseband and SP
    * 
    * @param 	p_channel
    * 				The serial communication channel.
    * @param 	p_sdr_stream
    * 				stream to send
    * @param 	p_length
    * 				total number of bytes to send
    * @return	milliseconds to estimated finish-time
    * @throws 	LocalIoException 
    * 				If reading the local data fails
    * @throws 	IOException
    * 				This exception is thrown if an error occurred within the
    * 				channel.
    * @throws 	ChannelException
    * 				This exception is thrown if an error occurred within the
    * 				channel.
    */
    public long sendSDRFile( 
    GenericCommunicationChannel p_channel,InputStream p_sdr_stream, long p_length)
    throws LocalIoException, ChannelException, IOException
    {
        sdrSender.sendStream(p_channel,session,p_sdr_stream,p_length);
        return 60000;
    }
    
    /**
     * Startup Phone
     * @param p_channel The serial communication channel.
     * @throws 	ChannelException
     * 				This exception.
     */
    public void startup(GenericCommunicationChannel p_channel) 
    throws ChannelException 
    {
        session.checkAccess(p_channel.getChannelIndex(),BHQFlashNativeLayer.STATE_CHANGE_FTM_TO_ONLINE);
    }
    
    /**
     * Soft-Reset Phone
     * @param p_channel The serial communication channel.
     * @throws 	ChannelException
     * 				This exception.
     */
    public void reset(GenericCommunicationChannel p_channel) 
    throws ChannelException 
    {
        session.checkAccess(p_channel.getChannelIndex(),BHQFlashNativeLayer.STATE_CHANGE_FTM_DO_REBOOT);
    }
    
    /**
     * Shutdown the phone
     * @param p_channel The serial communication channel.
     * @throws 	ChannelException
     * 				This exception.
     */
    public void shutdown(GenericCommunicationChannel p_channel) 
    throws ChannelException 
    {
        session.checkAccess(p_channel.getChannelIndex(),BHQFlashNativeLayer.STATE_CHANGE_FTM_TO_SHUTDOWN);
    }
    
    /**
    * Resets the Phones "call time" and "sliders".
    *@param p_channel
    *         indicates current channel
    * @throws ChannelException,
    *             if serial connection is not working or session initialization failed.
    */  
    public void resetCounters( GenericCommunicationChannel p_channel)
    throws ChannelException
    {
        boolean counterFlag_2=counterFlag;
        
        byte[] l_valueBytes = session.getSeedBytes(); 
        writeNVItem(p_channel, BHQFlashNativeLayer.NV_ITEM_CALLTIME, 
        l_valueBytes);
        writeNVItem(p_channel, BHQFlashNativeLayer.NV_ITEM_CALLTIME, 
        new byte[0]);
        
        l_valueBytes = ByteUtils.getSubByteArray(l_valueBytes,1,
        l_valueBytes.length-1);
        writeNVItem(p_channel, BHQFlashNativeLayer.NV_ITEM_SLIDER, 
        l_valueBytes);   
        writeNVItem(p_channel, BHQFlashNativeLayer.NV_ITEM_SLIDER, 
        new byte[0]);
        if(BhqFlashController.debugMode)
            counterFlag=!counterFlag_2;
    }
    
    /**
    * Read Media DRM Status tag.
    *@param p_channel
    *             The serial communication channel. 
    * @throws ChannelException,
    *             if initialization of the session failed. 
    */ 
    public byte[] getDRMStatus( GenericCommunicationChannel p_channel) 
    throws ChannelException
    {
        return session.getChannelData(p_channel);
    }
    
    /**
    * Writes an NV item.
    * 
    *@param p_channel
    *         indicates current channel
    *@param p_itemnr
    *         NV item number.
    *@param p_values
    *         A byte array holding the new value.
    * @throws ChannelException,
    *             if initialization of the session failed. 
    */ 
    public void writeNVItem(GenericCommunicationChannel p_channel, 
    int p_itemnr, byte[] p_values) 
    throws ChannelException
    {
        /** 
        *  set the values in a NV-item (128bytes)
        */
        byte[] l_newValues = new byte[128];
        System.arraycopy(p_values, 0, l_newValues, 0, p_values.length);
        
        session.writeData(p_channel.getChannelIndex(), p_itemnr, l_newValues);
    }
    
    /**
    * Reads NV Item.
    * @param p_channel
    *             The serial communication channel.
    * @param p_item_nr 
    * @return byte[]
    * @throws ChannelException
    *              If reading the NV item failed.
    */ 
    public byte[] readNvItem(GenericCommunicationChannel p_channel, int p_item_nr) 
    throws ChannelException
    {
        return session.readData(p_channel.getChannelIndex(), p_item_nr);
    }

    /** (non-Javadoc)
     * @see com.sonyericsson.cs.device.protocol.GenericProtocol#getNewInstance()
     */
    public GenericProtocol getNewInstance()
    {
        return createInstance();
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
                    l_key = 57;
                    break;
                case 1:
                    l_key = 117;
                    break;
                case 2:
                    l_key = 115;
                    break;
                case 3:
                    l_key = 60;
                    break;
                default:
                    l_key = 86;
                    break;
            }
            l_chars[i] = (char) (l_chars[i] ^ l_key);
        }
        return new String(l_chars).intern();
    }
    
}
