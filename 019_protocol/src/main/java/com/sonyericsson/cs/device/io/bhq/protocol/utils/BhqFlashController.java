package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.device.io.bhq.protocol.errors.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;

/**
 * Handle native (extern) library relations.
 * Take care of throwing IOExceptions/ChannelExceptions
 * Methods related to flashing algorithms.
 *
 */
public class BhqFlashController {
    public static boolean debugMode=false;
    public static boolean debugState;
    private static LoggerInterface logger=LoggingHandler.createLogger();
    private BHQFlashNativeLayer l_nativeLayer= new BHQFlashNativeLayer();
    private static BhqFlashController l_controller;
    
    private static final String strings=decode("");

    /**
     *  Private constructor. Singleton
     */
    private BhqFlashController() {}
    
    /**
     * Returns existing controller instance if there is one; otherwise 
     * creates a new controller object.
     */
    public static BhqFlashController getInstance() {
        if (l_controller == null) {
            l_controller = new BhqFlashController();
        }
        return l_controller;
    }
     /**
     * Cleans up the native layer.
     * @return Boolean
     */
    public boolean cleanup() {
        return l_nativeLayer.cleanup();
    }

    /**
     * Changes the state of the current (sdr) session
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @param p_state New Status of the targeted sdr.
     * @return Boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean changeState(int p_nativeHandle, int p_state) throws ChannelException {
        try
        {
            return l_nativeLayer.changeState(this.toUnsignedHandle(p_nativeHandle), p_state);
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0D,aid);
            ChannelException cex=new ChannelException(exception); 
            throw cex;
        }
    }
    
    /**
     * Read out a NV item from the targeted phone.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @param p_NvItemNumber ID of NV Item
     * @return Data of NV Item.
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    byte[] getNvItem(int p_nativeHandle, int p_NvItemNumber) throws ChannelException {
        byte[] l_res;
        try
        {
            l_res = l_nativeLayer.getNVItemData(this.toUnsignedHandle(p_nativeHandle),p_NvItemNumber);
            return l_res;
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0D,aid);
            ChannelException cex=new ChannelException(exception); 
            throw cex;
        }
    }
    /**
     * Sets a NV item on the targeted phone.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @param p_NvItemNumber ID of NV Item
     * @param p_NvItemData New Data for this NV Item
     * @return Boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean setNvItem(int p_nativeHandle, int p_NvItemNumber, byte[] p_NvItemData) throws ChannelException {
        try
        {
            return l_nativeLayer.setNVItemData(this.toUnsignedHandle(p_nativeHandle), p_NvItemNumber, p_NvItemData);
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0D,aid);
            ChannelException cex=new ChannelException(exception); 
            throw cex;
        }
    }
    
    /**
     * Read out the DRM status from the targeted phone.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return DRM status data.
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    byte[] getDrmStatus(int p_nativeHandle) throws ChannelException {
        byte[] l_res;
        try
        {
            l_res = l_nativeLayer.getDRMStatus(this.toUnsignedHandle(p_nativeHandle));
            return l_res;
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0F,aid);
            ChannelException cex=new ChannelException(exception); 
            throw cex;
        }
    }
    /**
     * Converts the given int to an unsigned native handle.
     * @param integer
     * @return long
     */
    private long toUnsignedHandle(int integer) 
    {        
        return integer & 0xFFFFFFFFL;        
    }
  
    /**
     * Connects to the targeted phone.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return Boolean
     * @throws IOException This exception is thrown if an error occurred within
     * the channel.
     */
    boolean connect(int p_nativeHandle)
    throws IOException
    {
        try
        {
            return l_nativeLayer.connect(this.toUnsignedHandle(p_nativeHandle));
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A07,aid);
            throw new IOException(exception); 
            
        }
    }
    
    /**
     * Get information about sdr driver version and other phone relation infos.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return String
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    String getInfo(int p_nativeHandle)
    throws ChannelException
    {
        try
        {
            return l_nativeLayer.getInfo(this.toUnsignedHandle(p_nativeHandle));
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A08,aid);
            throw new ChannelException(exception);
        }
    }
    /**
     * Open the targeted phone to recieve data.
     * Use the native layer library.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return Boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean openFlashStream(int p_nativeHandle)
    throws ChannelException
    {
        try
        {
            return l_nativeLayer.openFlashStream(this.toUnsignedHandle(p_nativeHandle));
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A09,aid);
            throw new ChannelException(exception);
        }
    }
    /**
     * Send data to the targeted phone. 
     * Use the native layer library.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @param p_mData Data that shall be send.
     * @param p_number length of data to send starting at mData[0]
     * @return Boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean writeStream(int p_nativeHandle, byte[] p_mData, int p_number)
    throws ChannelException
    {
        try
        {
            return l_nativeLayer.writeStream(this.toUnsignedHandle(p_nativeHandle), p_mData, p_number);
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0B,aid);
            throw new ChannelException(exception);
        }
    }
    
    /**
     * Terminates the write stream to the targeted phone.
     * Use the native layer library.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return Boolean
     * @throws ChannelException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean closeStream(int p_nativeHandle)
    throws ChannelException
    {
        try
        {
            return l_nativeLayer.closeStream(this.toUnsignedHandle(p_nativeHandle));
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0C,aid);
            throw new ChannelException(exception);
        }
    }
    
    /**
     * Closes the connection with the targeted phone. 
     * Use the native layer library.
     * @param p_nativeHandle Native Handle from the current sdr session.
     * @return Boolean
     * @throws IOException
     *             This exception is thrown if an error occurred within the
     *             channel.
     */
    boolean disconnect(int p_nativeHandle)
    throws IOException
    {
        try
        {
            return l_nativeLayer.disconnect(this.toUnsignedHandle(p_nativeHandle));
        }
        catch(IOException exception)
        {
            String aid=strings;
            logger.error(ErrorCode.EC_F9_A0E,aid);
            throw new IOException(exception);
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
                    l_key = 46;
                    break;
                case 1:
                    l_key = 13;
                    break;
                case 2:
                    l_key = 126;
                    break;
                case 3:
                    l_key = 4;
                    break;
                default:
                    l_key = 49;
                    break;
            }
            l_chars[i] = (char) (l_chars[i] ^ l_key);
        }
        return new String(l_chars).intern();
    }
    
}
