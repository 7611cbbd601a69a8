package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.common.annotations.PublicApi;
import com.sonyericsson.cs.common.utils.ResourceLocator;
import com.sonyericsson.cs.common.utils.ResourceType;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class defining the methods which a class handling communication with
 * a target device should have.
 */
@PublicApi
public abstract class CommunicationChannel {

	/**
	 * Communication mode. Could be undetermined
	 */
	public final int COMMUNICATION_MODE_UNDETERMINED = -1;
	/**
	 * Boot communication mode.
	 */
	public final int COMMUNICATION_MODE_BOOT = 0;
	/**
	 * AT communication mode.
	 */
	public final int COMMUNICATION_MODE_AT = 1;
	/**
	 * Unknown communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_UNKNOWN = 0;
	/**
	 * Regular COM port communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_COM = 1;
	/**
	 * USB communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_USB = 2;
	/**
	 * Desktop communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_DESKTOP = 3;
	/**
	 * USB serial adapter type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_USB_SERIAL_ADAPTER = 4;
	/**
	 * Bluetooth communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_BLUETOOTH = 5;
	/**
	 * USB serial communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_USB_SERIAL = 6;
	/**
	 * Slow COM port communication channel type
	 */
	public static final int COMMUNICATION_CHANNEL_TYPE_SLOW_COM = 7;
	/**
	 * Key for unknown communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_UNKNOWN = decode("");
	/**
	 * Key for regular COM port communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_COM = decode("");
	/**
	 * Key for USB flash communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_USB_FLASH = decode("");
	/**
	 * Key for USB Serial port communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_USB_SERIAL = decode("");
	/**
	 * Key of Desktop communication channel type.
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_DESKTOP = decode("");
	/**
	 * Key for USB serial adapter communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_USB_SERIAL_ADAPTER = decode("");
	/**
	 * Key for Bluetooth communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_BLUETOOTH = decode("");
	/**
	 * Key for regular USB communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_USB = decode("");
	/**
	 * Key for winusb communication channel type
	 */
	public static final String COMMUNICATION_CHANNEL_KEY_WINUSB = decode("");
	private static final String defaultComInterfaceClassification = decode("");
	/**
	 * No handshake before initializing the channel
	 */
	public static final int COMMUNICATION_CHANNEL_HANDSHAKE_TYPE_NONE = 0;
	/**
	 * Handshake before initializing channel and the device is creating
	 * the handshake, not us.
	 */
	public static final int COMMUNICATION_CHANNEL_HANDSHAKE_TYPE_DEVICE_INITIATED = 1;
	/**
	 * Handshake before initializing channel and we send the handshake to the device.
	 */
	public static final int COMMUNICATION_CHANNEL_HANDSHAKE_TYPE_HOST_INITIATED = 2;
	final String channelId;
	final VidPid vidPid;
	private String name = null;
	private static String dllPath = null;
	private String comInterfaceClassification = null;
	private List<ChannelDataListener> dataListeners = new ArrayList<ChannelDataListener>();
	/**
	 * {@code true} if verbose logging is needed
	 */
	public static boolean verboseLogging = false;

	/**
	 * @param channelId ID of the instance
	 * @param vidPid containing the vendor and product id of the device
	 */
	protected CommunicationChannel(final String channelId, final VidPid vidPid) {
		this.channelId = channelId;
		this.vidPid = vidPid;
	}

	/**
	 * Reverses the character masking applied to the string constants.
	 * @param masked masked text
	 * @return unmasked, interned text
	 */
	private static String decode(final String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 3;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 54;
				break;
			default:
				mask = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * @return Instance ID
	 */
	public final String getID() {
		return this.channelId;
	}

	/**
	 * @return Vid Pid of the device
	 */
	public VidPid getVidPid() {
		return vidPid;
	}

	/**
	 * Returns the absolute path of the general DLL
	 * @return General dll path
	 */
	protected static String getDLLPath() {
		if (dllPath == null) {
			dllPath = ResourceLocator.getFile(ResourceType.GENERAL_DLL).getAbsolutePath();
		}
		return dllPath;
	}

	/**
	 * Get the COM interface classification of which com port is used on this
	 * channel
	 * @return COM interface classification, or a default value if none is set
	 */
	public String getComInterfaceClassification() {
		if (this.comInterfaceClassification == null) {
			return defaultComInterfaceClassification;
		}
		return this.comInterfaceClassification;
	}

	/**
	 * Set com interface classification
	 * @param comInterfaceClassification the com interface to use
	 */
	public void setComInterfaceClassification(final String comInterfaceClassification) {
		this.comInterfaceClassification = comInterfaceClassification;
	}

	/**
	 * Get the COM interface implementation
	 * @return the COM interface implementation
	 */
	public abstract String getComInterfaceImplementation();

	/**
	 * @return Name of the channel
	 */
	public final String getName() {
		if (this.name == null) {
			this.name = this.getDefaultName();
		}
		return this.name;
	}

	/**
	 * A default naming of this channel to be used when no name is explicitly
	 * set
	 * @return Default name of communication channel
	 */
	String getDefaultName() {
		return this.getKey() + this.getPortNumber();
	}

	/**
	 * Set the name of the channel
	 * @param name Name to set
	 */
	void setName(final String name) {
		this.name = name;
	}

	/**
	 * Returns the COMMUNICATION_CHANNEL_HANDSHAKE_TYPE_*
	 * @return Handshake type
	 */
	public int getChannelHandshakeType() {
		return COMMUNICATION_CHANNEL_HANDSHAKE_TYPE_DEVICE_INITIATED;
	}

	/**
	 * @return Type of the channel
	 */
	public abstract int getType();

	/**
	 * @return Key of the channel
	 */
	public abstract String getKey();

	/**
	 * Sends a string to the device.
	 * @param data String data to send over the link to the device
	 * @throws IOException
	 * @return False if the sending failed.
	 */
	public abstract boolean sendData(String data) throws IOException;

	/**
	 * Send a byte array to the device using the communication link
	 * @param data byte array data to send over the link to the device
	 * @throws IOException
	 */
	public abstract boolean sendData(byte[] data) throws IOException;

	/**
	 * Empties the receive buffer.
	 * @return True if the buffer was successfully emptied.
	 * @throws IOException
	 */
	public abstract boolean emptyRxBuffer() throws IOException;

	/**
	 * Determines number of bytes available in the receive buffer.
	 * @throws IOException
	 * @return Number of bytes stored into receive buffer
	 */
	public abstract int rxByteCount() throws IOException;

	/**
	 * Set the baudrate the communication link should use
	 * @param baudRate New baudrate to set
	 * @throws IOException
	 * @return True if the baudrate was successfully set.
	 */
	public abstract boolean setBaudrate(int baudRate) throws IOException;

	/**
	 * If Xon/Xoff (Software flow control) should be used on the channel or not.
	 * @param enabled If Xon/Xoff should be used or not
	 * @throws IOException
	 * @return True if the flag was successfully set.
	 */
	public abstract boolean setXonXoff(boolean enabled) throws IOException;

	/**
	 * Open the communication link.
	 * @throws IOException
	 */
	public abstract void open() throws IOException;

	/**
	 * Close the communication link.
	 * @return True if channel is closed, false if channel is still open
	 * @throws IOException
	 */
	public abstract boolean close() throws IOException;

	/**
	 * Waits for the designated number of bytes or for the designated time to expire.
	 * @param count Number of bytes to wait for to arrive.
	 * @param waitTime Maximum time (in milliseconds) to wait for the
	 * required number to bytes to arrive in the receive buffer.
	 * @return The received bytes
	 * @throws IOException
	 */
	public abstract byte[] waitForBytes(int count, long waitTime) throws IOException;

	/**
	 * Waits for the designated number of bytes to arrive in the receive buffer.
	 * @param count Amount of bytes to wait for.
	 * @return the bytes which have arrived
	 * @throws IOException
	 */
	public abstract byte[] waitForBytes(int count) throws IOException;

	/**
	 * Read the requested number of bytes from the receive buffer
	 * @param byteCount Number of bytes to read
	 * @param flagToClear flag value to wait for before reading
	 * @return The bytes which were read from the buffer
	 * @throws IOException
	 */
	public abstract byte[] readBuffer(int byteCount, int flagToClear) throws IOException;

	/**
	 * Read the requested number of bytes from the receive buffer
	 * @param byteCount Number of bytes to read
	 * @param flagToClear flag value to wait for before reading
	 * @param timeout Maximum time to wait for data
	 * @return The bytes which were read from the buffer
	 * @throws IOException
	 */
	public abstract byte[] readBuffer(int byteCount, int flagToClear, long timeout) throws IOException;

	/**
	 * Gets the port number.
	 * @return Port number as an integer.
	 */
	public abstract int getPortNumber();

	/**
	 * Retrieves the maximum communication speed.
	 * @return The maximum communication speed supported.
	 * @throws IOException
	 */
	public abstract int getMaxCommunicationSpeed() throws IOException;

	/**
	 * Retrieves the maximum allowed transfer buffer size
	 * @return The maximum allowed transfer buffer size
	 * @throws IOException
	 */
	public abstract int getMaxAllowedBufferSize() throws IOException;

	/**
	 * Add a listener for communication channel data
	 * @param dataListener listener to be added
	 * @return true if added successfully, false otherwise (such as if it already exists)
	 */
	public boolean addChannelDataListener(final ChannelDataListener dataListener) {
		if (!this.dataListeners.contains(dataListener)) {
			return this.dataListeners.add(dataListener);
		}
		return false;
	}

	/**
	 * Remove a listener for communication channel data
	 * @param dataListener listener to be removed
	 * @return true if removed successfully, false otherwise
	 */
	public boolean removeChannelDataListener(final ChannelDataListener dataListener) {
		return this.dataListeners.remove(dataListener);
	}

	/**
	 * Notifies all channel data listeners that an event of interest has occurred on this channel.
	 * @param dataEvent the event which occurred.
	 */
	protected void notifyChannelDataListeners(final ChannelDataEvent dataEvent) {
		for (ChannelDataListener listener : this.dataListeners) {
			listener.handleDataEvent(dataEvent);
		}
	}
}
