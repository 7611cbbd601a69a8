package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.spi.Notifier;

/**
 * The notifier of the core, as the core creates it for the client.
 */
class CoreNotifier implements Notifier {
}
