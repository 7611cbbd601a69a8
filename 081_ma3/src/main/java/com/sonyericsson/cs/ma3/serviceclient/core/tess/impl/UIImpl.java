package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.fc.domain.processing.DomainHandler;
import com.sonyericsson.cs.ma.tess.api.UI;

/**
 * The user interface a TESS service is given: the domain handler of the session.
 */
public class UIImpl implements UI {

    private final DomainHandler handler;

    public UIImpl(final DomainHandler handler) {
        this.handler = handler;
    }
}
