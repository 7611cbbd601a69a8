package com.sonyericsson.cs.ma3.core.device.io;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import com.sonyericsson.cs.common.utils.ByteArrayUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.errors.ErrorCode;

import java.io.IOException;

/**
 * This class presents a read/write serial communication channel, implemented with the
 * Serialio library
 */
public class SerialCommunicationChannel extends CommunicationChannel {

    /** The port itself */
	private SerialPortLocal port;

	// Bit rate codes used by the serial port
	private static int BAUD_9600_CODE = 7;
	private static int BAUD_115200_CODE = 11;
	private static int BAUD_57600_CODE = 10;
	private static int BAUD_19200_CODE = 8;
	private static int BAUD_38400_CODE = 9;
	private static int BAUD_230400_CODE = 12;
	private static int BAUD_460800_CODE = 13;
	private static int BAUD_921600_CODE = 14;

	public static int waitCounter;

	private static Logger logger = LoggerFactory.getLogger();
	
	/** No handshake flow control */
	public static final int FLOW_NONE = 0;
			
	/** Use software flow control */
	public static final int FLOW_SOFTWARE = 1;
					
	/** Use hardware flow control */
	public static final int FLOW_HARDWARE = 2;
						
	/** Use both software and hardware flow control */
	public static final int FLOW_BOTH = 3;
							
	/** Use XON flow control */
	public static final int FLOW_XON = 4;
	
	/**
	 * Constructor, the port is configured but not opened<br>
	 * 
	 * @param name The name that will be used for this communication channel (for display purposes)
	 * @param port the port name
	 * @param vidPid The vid/pid for this communication channel (for identification)
	 * @param handshake the handshake mode
	 */
	public SerialCommunicationChannel(String name, String port, VidPid vidPid, int handshake){
        super(name, vidPid);

    	// Find out the application directory
    	String appDir = getDLLPath();

    	// Set the driver path to this application directory
    	System.setProperty(stringTable[11], appDir);
    	
		SerialConfig tmpConfig = new SerialConfig(port);
		tmpConfig.setDataBits(3);
        tmpConfig.setParity(0);      
        tmpConfig.setStopBits(0);
        tmpConfig.setHandshake(handshake);
        tmpConfig.setBitRate(BAUD_115200_CODE);
		tmpConfig.setRxLen(8192);
		tmpConfig.setTxLen(8192);
		this.port = new SerialPortLocal();
		this.port.setConfig(tmpConfig);		
	}
	
	@Override
	public void open() throws IOException {
        this.port.open();
    }
    
    /**
     * Note: if enabled is true, Handshake will be activated, if it's not (i.e. enabled = false),
     * Handshake will be disabled.
     */
	public void setHandshakeEnabled(boolean enabled) {
    	if (enabled) {
    		this.port.setHandshake(1);

    		if (waitCounter == 0) {
    			return;
    		}
    	}
    	
		this.port.setHandshake(0);
	}
    
    
	public void setBitRate(int bits) {
		this.port.setBitRate(bits);	
	}
	   
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#sendData(java.lang.String)
     */
    public boolean sendData(String data) {
    	try {
			logger.info(new StringBuilder(stringTable[10]).append(data).append(stringTable[9]).toString());
			writeString(data);	
			return true;
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_09A,
		    		stringTable[8], e);
			return false;
		}
	}
    
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#sendData(byte[])
     */
    public boolean sendData(byte[] data) {
    	try {
    	    if (logger.isDebugEnabled()) {
    	    	final byte radix = 10;
    	    	logger.debug(new StringBuilder(stringTable[17]).append(data.length).append(stringTable[15]).append(ByteArrayUtils.format(data, radix)).append(stringTable[9]).toString());
    	    }
			writeBytes(data);	
			return true;
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_09B, 
		    		stringTable[16], e);
			return false;
		}
	}
	
	@Override
	public boolean emptyRxBuffer() {
		try {
			port.rxFlush();
			return true;
		} catch (Exception e) {
		    logger.error(ErrorCode.EC_A4_104, 
		    		stringTable[7], e);
		    return false;
		}
	}
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#rxByteCount()
	 */
	public int rxByteCount() {
		try {
			return port.rxReadyCount();
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_10F, 
		    		stringTable[12], e);
			return -1;
		}
	}

	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#setBaudrate(int)
	 */
	public boolean setBaudrate(int bitrate) {

		boolean result = true;
		int value = baudCodeFor(bitrate);
    	try {
    		this.port.setBitRate(value);
    		this.port.configure();
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_09D, 
		    		stringTable[1], e);
		    result = false;
		}
	    
		return result;
	}
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#setXonXoff(boolean)
	 */
	public boolean setXonXoff(boolean xonXoff) {
		try {
			
			if (xonXoff) {
				this.port.setHandshake(1);

	    		if (waitCounter != 0) {
	    			this.port.setHandshake(0);
	    		}
			} else {
				this.port.setHandshake(0);
			}
						
			this.port.configure();
			return true;
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_102, 
		    		stringTable[13], e);
			return false;
		}
	}
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#close()
	 */
    public boolean close() {
        try {
            this.port.close();
            return true;
        } catch (IOException e) {
            logger.error(ErrorCode.EC_A4_103, 
            		stringTable[6], e);
            return false;
        }
    }
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#waitForBytes(int, long)
	 */
	public byte[] waitForBytes(int timeout, long polling) throws IOException {
		
		int event = waitCounter;
		
		waiting: {
			try {
				
				long exit = System.currentTimeMillis() + timeout;
				long now = 0L;
				int bytesAvailable = -1;
				boolean checkFirst;
				
				// With a timeout, waits until the received byte count stops changing
				// or the timeout has been reached
				if (timeout != -1) {
					
					while (true) {
						
						int state;
						if (bytesAvailable == port.rxReadyCount()) {
						    
							state = port.rxReadyCount();

						    if (event == 0) {
						    	if (state != 0) {
						    		break waiting;
						    	}
						    	state = Long.compare(now, exit);
						    }
						}
						else  {
							state = Long.compare(now, exit);
						}
						
						if (state >= 0) {
							
							if (event != 0) {
								checkFirst = false;
								break;
							}
							break waiting;
						}
						
						bytesAvailable = port.rxReadyCount();
						try {
							Thread.sleep(polling);
						} catch (InterruptedException e) {
							logger.error(ErrorCode.EC_A4_106, stringTable[5], e);
						}
						
						now = System.currentTimeMillis();
					}
					
				}
				else {
					checkFirst = true;
				}
				
				// Waits until the received byte count stops changing
				while (true) {

					if (checkFirst) {
						
						int state;
					    if (bytesAvailable == port.rxReadyCount()) {
						    
					    	state = port.rxReadyCount();
					    	
						    if (event == 0) {
						    	if (state != 0) {
						    		break;
						    	}
						    	state = Long.compare(now, exit);
						    }
						}
						else {	
							state = Long.compare(now, exit);
						}

						if (state >= 0) {
							break;
						}
					}
					
					bytesAvailable = port.rxReadyCount();
					try {
						Thread.sleep(polling);
					} catch (InterruptedException e) {
						logger.error(ErrorCode.EC_A4_107, stringTable[5], e);
					}
					checkFirst = true;
				}
				
			} catch (IOException e) {
			    logger.error(ErrorCode.EC_A4_108, stringTable[3], e);
	            throw e;
			}
		}
		
		byte[] bytes;
		
		try {
			int bytesAvailable = port.rxReadyCount();
			logger.debug(new StringBuilder(stringTable[2]).append(bytesAvailable).toString());
			
			bytes = new byte[bytesAvailable];
			
			if (bytesAvailable > 0) {
				this.readBytes(bytes);
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder(stringTable[4]).append(new String(bytes)).append("").toString());
			}
			
		} catch (IOException e) {
		    logger.error(ErrorCode.EC_A4_109, stringTable[3], e);
            throw e;
		}
		
			if (verboseLogging) {
			    event++;
			    waitCounter = event;
			}
			
		return bytes;
	}
	
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#waitForBytes(int)
	 */
	public byte[] waitForBytes(int timeout) throws IOException {
		return waitForBytes(timeout, 10L);
	}
	
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#readBuffer(int, int)
	 */
	public byte[] readBuffer(int bytes, int timeout) {
		
		return readBuffer(bytes, timeout, 10L);
	}
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#readBuffer(int, int, long)
	 */
	public byte[] readBuffer(int bytes, int timeout, long polling) {

		int event = waitCounter;
		int size;
		
		sized: {
			waiting: {
				try {

					// Waits until enough bytes are available or the timeout has been reached
					if (timeout != -1) {
						
						long exit = System.currentTimeMillis() + timeout;
						long now = 0L;
						
						boolean doCheck = event == 0;
						
						while (true) {
							
							if (doCheck) {
								
								if (port.rxReadyCount() >= bytes) {
									break waiting;
								}
								
								size = Long.compare(now, exit);
								
								if (event != 0) {
									break sized;
								}
								
								if (size >= 0) {
									break waiting;
								}
								
								doCheck = false;
							} else {
							    Thread.sleep(polling);
							    
							    now = System.currentTimeMillis();
							    doCheck = true;
							}
						}
					}
					else {
						// Without timeout, waits until enough bytes are available
						while (port.rxReadyCount() < bytes) {
							Thread.sleep(polling);
						}
					}
					
				} catch (IOException e) {
		            logger.error(ErrorCode.EC_A4_10B, stringTable[14],
		                e);
				} catch (InterruptedException e) {
		            logger.error(ErrorCode.EC_A4_10B, stringTable[14],
		                e);
				}
			}
			size = 0;
		}
		
		byte[] buff = new byte[size];
		
		try {
			if (port.rxReadyCount() >= bytes) {

			    buff = new byte[bytes];

			    readBytes(buff);	
			}
			
			return buff;
			
		} catch (IOException e) {
            logger.error(ErrorCode.EC_A4_10C, stringTable[14],
                e);
            return buff;
		}
	}
	
	@Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getPortNumber()
	 */
	public int getPortNumber() {
		
		return this.port.getPortNum();
		
	}
    

    /**
     * Gets the maximum communication speed
     *
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getMaxCommunicationSpeed()
     */
    @Override
    public int getMaxCommunicationSpeed() {

        return 921600;
    }

    /**
     * Gets the maximum allowed buffer size
     *
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getMaxAllowedBufferSize()
     */
    @Override
    public int getMaxAllowedBufferSize()
    {
        return 2048;
    }

    /**
     * Converts the bitrate given to the one used in the current
     * serial communication channel
     *
     * @param bitrate The bitrate
     * @return The converted bitrate
     */
    private int baudCodeFor(int bitrate) {

        int result = 1;

        if (bitrate == 9600) {
            result = BAUD_9600_CODE;
        }

        if (bitrate == 19200) {
            result = BAUD_19200_CODE;
        }

        if (bitrate == 38400) {
            result = BAUD_38400_CODE;
        }

        if (bitrate == 57600) {
            result = BAUD_57600_CODE;
        }

        if (bitrate == 115200) {
            result = BAUD_115200_CODE;
        }

        if (bitrate == 230400) {
            result = BAUD_230400_CODE;
        }

        if (bitrate == 460800) {
            result = BAUD_460800_CODE;
        }

        if (bitrate == 921600) {
            result = BAUD_921600_CODE;
        }

        return result;
     }

    @Override
	/**
	 * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getComInterfaceImplementation()
	 */
	public String getComInterfaceImplementation() {		
		
		return stringTable[0];
	}
    
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getType()
     */
    public int getType() {
    	return 1; 
    }
    
    @Override
    /**
     * @see com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel#getKey()
     */
    public String getKey() {
    	return stringTable[0];
    }
    
    /**
     * Returns the status of the break presence
     * @return The status of the break presence
     * @throws IOException If something went wrong.
     */
    public boolean hasBreakSignal() throws IOException {
        return port.sigBreak();
    }

    /**
     * Writes an array of bytes to the serial interface
     * @param bytes Array of bytes
     * @throws IOException If something went wrong
     */
    private void writeBytes(byte[] bytes) throws IOException {
        port.putData(bytes);
        notifyChannelDataListeners(new ChannelDataEvent(bytes, 1));
    }

    /**
     * Writes a string to the serial interface
     * @param data String to write
     * @throws IOException If something went wrong
     */
    private void writeString(String data) throws IOException {
        writeBytes(data.getBytes());
    }

    /**
     * Reads bytes from the serial interface
     * @param bytes Buffer that will contain the bytes for reading
     * @throws IOException If something went wrong
     */
    private void readBytes(byte[] bytes) throws IOException {
        port.getData(bytes);
        notifyChannelDataListeners(new ChannelDataEvent(bytes, 0));
    }

    /**
     * Decodes an obfuscated string constant
     * @param text The encoded text
     * @return The decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	private static final String[] stringTable = new String[] { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
}
