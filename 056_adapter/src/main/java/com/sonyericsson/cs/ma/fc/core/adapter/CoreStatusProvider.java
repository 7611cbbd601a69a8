package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.spi.StatusProvider;

/**
 * The provider of the core's status, as the core creates it for the client.
 */
class CoreStatusProvider implements StatusProvider {
}
