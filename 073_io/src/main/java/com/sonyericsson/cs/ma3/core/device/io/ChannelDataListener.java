package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.common.annotations.PublicApi;

/**
 * Listener for data at a communication channel
 */
@PublicApi
public interface ChannelDataListener {

	/**
	 * Callback method for events related to a communication channel where someone is listening
	 * @param dataEvent sent data event
	 */
	void handleDataEvent(ChannelDataEvent dataEvent);
}
