package com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.result;

import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;

/**
 * Prepares the state of an identified device before its notices are read.
 * <p>
 * What is prepared is named in no file (the state the classifier gives is complete as it is made): the state
 * is left as it is — a named gap.
 * </p>
 */
public final class ResultPreparer {

    private ResultPreparer() {
    }

    /**
     * @param state the state of an identified device
     */
    public static void prepare(final DeviceState state) {
    }
}
