package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.base.exception.IdentificationException;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationResult;

@Keep
public interface IdentificationExecutor {
    IdentificationResult execute(final ProgressMonitor progressMonitor) throws IdentificationException;

    boolean successful();
}
