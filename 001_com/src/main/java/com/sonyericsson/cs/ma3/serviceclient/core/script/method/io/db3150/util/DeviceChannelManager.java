package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db3150.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.Channel;
import com.sonyericsson.cs.common.link.DefaultLinkFactory;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.NativeHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.MessageSink;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceOutputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.QueuedInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.DeviceAddressRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class gives access to links to connected devices.
 * The class implements the MessageSink interface to allow removal of connections when devices have been
 * reported gone
 *
 */
public class DeviceChannelManager implements MessageSink {

	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "" });

	private static Logger2 logger = Log.getDefaultLogger();

	private static DeviceChannelManager instance;

	private Map<ConnectionKey, AbstractLink> connections = new HashMap<ConnectionKey, AbstractLink>();

	private Map<DeviceConnection2, QueuedInputStream> adapters = new HashMap<DeviceConnection2, QueuedInputStream>();

	/**
	 * Decodes the string table; each character is XORed with a repeating five-value key.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 10;
					break;
				default:
					mask = 69;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Private constructor to enforce singleton pattern
	 */
	private DeviceChannelManager() {
		NativeHandler.getInstance().addCommunicationChannelListener(this, null);
	}

	/**
	 * Singleton pattern implementation
	 *
	 * @return The one and only instance
	 */
	public static synchronized DeviceChannelManager getInstance() {
		if (instance == null) {
			instance = new DeviceChannelManager();
		}
		return instance;
	}

	/**
	 *
	 * @param connection
	 * @param type
	 * @param subtype
	 * @param p
	 *            parent tag provider
	 * @return The connection
	 */
	public synchronized AbstractLink getConnection(DeviceConnection2 connection, byte type, byte subtype, TagProvider p) {
		// The remapped catalog is not passed on; key and link use the given type
		byte catalog = type;
		if (catalog == 7) {
			catalog = 6;
		}
		ConnectionKey key = new ConnectionKey(connection, type, subtype);

		if (!connections.containsKey(key)) {
			QueuedInputStream is = getAdapter(connection);
			DeviceOutputStream os = new DeviceOutputStream(connection);
			Channel channel = new Channel(is, os, (byte) 0, p);
			AbstractLink l = new DefaultLinkFactory().createLink(channel, type, subtype, p);
			connections.put(key, l);
		}

		return connections.get(key);
	}

	/**
	 *
	 * @param connection
	 * @return The input stream
	 */
	private synchronized QueuedInputStream getAdapter(DeviceConnection2 connection) {
		if (!adapters.containsKey(connection)) {
			adapters.put(connection, new QueuedInputStream(connection));
		}
		return adapters.get(connection);
	}


	/**
	 * Maps the address registered for the connection to a result code
	 *
	 * @param connection The DeviceConnection to check
	 * @return -18, 1 or 2 depending on which known address matches
	 * @throws ErrorCodeException with code -17 if no known address matches
	 */
	public byte getResultCode(DeviceConnection2 connection, TagProvider p) throws ErrorCodeException {
		String addr = DeviceAddressRegistry.getInstance().getAddress(connection, p);
		if (addr != null) {
			if (addr.equals(strings[3])) {
				return -18;
			}
			if (addr.equals(strings[1])) {
				return 1;
			}
			if (addr.equals(strings[0])) {
				return 2;
			}
		}
		// If no address is found or it matches none of the known ones
		logger.logVerbose(IdConstants.NO_MATCHING_ADDRESS, strings[2], p);
		throw new ErrorCodeException(-17);
	}

	/**
	 * Removes all links and data queues of the device named in a message with status 2
	 */
	@Override
	public synchronized void onMessage(DeviceMessage msg, TagProvider p) {
		if (msg.getType() == 2) {
			String address = msg.getSource();
			int count = 0;
			Iterator<ConnectionKey> it = connections.keySet().iterator();
			while (it.hasNext()) {
				DeviceConnection2 key = it.next().getDevice();
				String addr = key.getUrl();
				if (addr.equals(address)) {
					it.remove();
					count++;
				}
			}
			int qisCount = 0;
			Iterator<DeviceConnection2> qisIt = adapters.keySet().iterator();
			while (qisIt.hasNext()) {
				DeviceConnection2 key = qisIt.next();
				String addr = key.getUrl();
				if (addr.equals(address)) {
					qisIt.remove();
					qisCount++;
				}
			}
			if (count > 0 || qisCount > 0) {
				logger.logDebug(strings[5] +
						count + strings[6] +
						qisCount + strings[4], p);
			}
		}
	}
}
