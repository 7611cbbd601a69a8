/*
 * Registers an HtcProtocolImpl as a protocol service when the bundle starts, under the name built
 * in the static initializer, and unregisters the recorded registrations when it stops. start must
 * run before stop, because stop reads the registration list that start creates.
 */
package com.sonyericsson.cs.device.io.htc.protocol;

import com.sonyericsson.cs.device.io.htc.protocol.messages.ChannelSender;
import com.sonyericsson.cs.device.io.htc.protocol.commands.HtcProtocolImpl;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.annotation.EntryPoint;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator for this bundle.
 */
@EntryPoint
public class Activator implements BundleActivator {
	private static final String serviceName;
	public static boolean countingEnabled;
	private ArrayList<ServiceRegistration> registrations;

	static {
		char[] chars = "".toCharArray();
		int _index = 0;
		// XOR-decode with a repeating five-value key
		while (_index < chars.length) {
			chars[_index] = (char) (chars[_index] ^ ((_index % 5 == 0) ? 36 : ((_index % 5 == 1) ? 76 : ((_index % 5 == 2) ? 95 : ((_index % 5 == 3) ? 90 : 91)))));
			_index++;
		}
		serviceName = new String(chars).intern();
	}

	@Override
	public void start(BundleContext bundlecontext) throws Exception {
		registrations = new ArrayList<ServiceRegistration>();

		ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(bundlecontext);
		// The returned registration is recorded so that stop can unregister it later.
		ServiceRegistration registration = protocolServiceUtility.addProtocolService(serviceName, new HtcProtocolImpl());
		registrations.add(registration);

		if (countingEnabled) {
			ChannelSender.messageCount++;
		}
	}

	@Override
	public void stop(BundleContext bundlecontext) throws Exception {
		boolean _countingEnabled = countingEnabled;
		// when counting is enabled the first registration is removed before the bounds check
		boolean _loopReady = !_countingEnabled;

		int i = 0;

		// With counting disabled, each pass checks i against the list size, and the next pass
		// unregisters entry i. For example, with one registration: 0 < 1, unregister entry 0, i
		// becomes 1, then 1 < 1 fails.
		while (true) {
			if (_loopReady) {
				if (i < registrations.size()) {
					_loopReady = false;
					continue;
				}
				// On this exit, a nonzero messageCount switches countingEnabled on for later
				// calls.
				if (!_countingEnabled) {
					if (ChannelSender.messageCount != 0) {
						countingEnabled = !_countingEnabled;
					}
					return;
				}
			} else {
				registrations.get(i).unregister();
			}
			i++;
			_loopReady = true;
		}
	}
}
