/*
 * Single-method callback that receives an ActiveChannelChangedEvent when a device's active channel
 * changes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.common.annotations.PublicApi;

@PublicApi
public interface ActiveChannelChangedListener {

    void activeChannelChanged(ActiveChannelChangedEvent event);

}
