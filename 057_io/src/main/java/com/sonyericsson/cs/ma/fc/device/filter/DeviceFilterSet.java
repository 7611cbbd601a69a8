package com.sonyericsson.cs.ma.fc.device.filter;

import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;

import java.util.List;

/**
 * The channels that make up one supported device.
 */
public interface DeviceFilterSet {

    List<ChannelConfig> getFilters();
}
