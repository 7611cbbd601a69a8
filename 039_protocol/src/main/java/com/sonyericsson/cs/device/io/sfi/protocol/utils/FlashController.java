/*
 * Lazily created singleton that wraps one SFIFlashNativeLayer. Each method forwards to the
 * matching native call; on an IOException it logs the single static message with an
 * operation-specific error code and rethrows with the original as cause. changeState, readInfo,
 * openStream, writeStream and closeStream rethrow as ChannelException, while connect and
 * disconnect rethrow as IOException, and cleanup has no handler. It also holds transferActive, a
 * static flag toggled and read by Activator, FileSender and ResponseParser.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.error.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;

/**
 * Wraps the native flash layer calls and logs their failures.
 */
public class FlashController {

    private static LoggerInterface logger;
    /**
     * Because the controller is a singleton, every caller shares this one native layer.
     */
    private SFIFlashNativeLayer nativeLayer = new SFIFlashNativeLayer();
    
    /**
     * Singleton pattern
     */
    private FlashController() {
    }
    
    private static FlashController instance;

    /**
     * Get the singleton instance.
     * @return FlashController
     */
    public static FlashController getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new FlashController();
        }
        return instance;
    }
    
    /**
     * Public, unlike the stream methods, and called by Activator.stop; native failures are not
     * caught here.
     */
    public boolean cleanup() {
    	return nativeLayer.cleanup();
    }
    
    boolean changeState(int channelIndex, int state) throws ChannelException {
    	try {
			return nativeLayer.changeState(channelIndex, state);
		} catch (IOException e) {
		    // Every method logs this same text, and only the error code tells the operations
		    // apart.
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B03, msg);
    		throw new ChannelException(e);
		}
    }
    
    boolean connect(String comPort, int channelIndex) throws IOException {
    	try {
			return nativeLayer.connect(comPort, channelIndex);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B07, msg);
			// A new IOException wraps the original, so callers see the native error as its cause.
			throw new IOException(e);
		}
    }
    
    String readInfo(int infoType) throws ChannelException {
    	try {
			return nativeLayer.getInfo(infoType);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B08, msg);
            
			throw new ChannelException(e);
		}
    }

    boolean openStream(int channelIndex, int fileType) throws ChannelException {
    	try {
			return nativeLayer.openFlashStream(channelIndex, fileType);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B09, msg);
			throw new ChannelException(e);
		}
    }
    
    /**
     * The length is passed through to the native call; FileSender passes the exact array length.
     */
    boolean writeStream(int channelIndex, byte[] byteValue, int length) throws ChannelException {
    	try {
			return nativeLayer.writeStream(channelIndex, byteValue, length);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B0B, msg);
			throw new ChannelException(e);
		}
    }
    
    /**
     * FileSender calls this from its finally block after each transfer.
     */
    boolean closeStream(int channelIndex) throws ChannelException {
    	try {
			return nativeLayer.closeStream(channelIndex);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B0A, msg);
			throw new ChannelException(e);
		}
    }

    boolean disconnect(int channelIndex) throws IOException {
    	try {
			return nativeLayer.disconnect(channelIndex);
		} catch (IOException e) {
		    final String msg = strings;
            logger.error(ErrorCode.EC_F9_B04, msg);
			throw new IOException(e);
		}
    }
    /**
     * Static and false until toggled. Activator.start and FileSender.transfer flip it, and
     * Activator.stop and ResponseParser.extractValue read it.
     */
    public static boolean transferActive;
    
    
    /**
     * The single error message, set once by the static initializer together with the logger.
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
                    // Key selection cycles by position modulo 5, so position 9 uses the default
                    // case.
                    switch(position % 5)
                    {
                    case 0:
                        key = 40;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 54;
                        break;
                    }
                    chars[charIndex] = (char) (ch ^ key);
                    position++;
                    if( length != 0 )
                    {
                        break;
                    }
                    charIndex = length;
                }
                decodeNext = false;
                continue;
            }
            // After the last character, the string is interned and the logger is created, so both
            // are ready before any method call.
            if( length <= position )
            {
                strings = new String(chars).intern();
                logger = LoggingHandler.createLogger();
                break;
            }
            decodeNext = true;
        }
    }
}
