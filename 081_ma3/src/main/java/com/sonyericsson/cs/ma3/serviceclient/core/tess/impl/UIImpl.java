package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.tess.api.UI;

/**
 * The user interface a TESS service is given: the domain handler of the session.
 */
public class UIImpl implements UI {

    private final ExecutionSettings handler;

    public UIImpl(final ExecutionSettings handler) {
        this.handler = handler;
    }
}
