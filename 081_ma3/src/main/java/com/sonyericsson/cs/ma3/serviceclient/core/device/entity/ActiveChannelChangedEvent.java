/*
 * Event object that carries the ActiveDevice whose active channel changed; the source is set once
 * in the constructor and only read afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.common.annotations.PublicApi;

@PublicApi
public class ActiveChannelChangedEvent {

    private ActiveDevice source;

    public ActiveChannelChangedEvent(ActiveDevice source) {
        this.source = source;
    }

    public ActiveDevice getSource() {
        return source;
    }

}
