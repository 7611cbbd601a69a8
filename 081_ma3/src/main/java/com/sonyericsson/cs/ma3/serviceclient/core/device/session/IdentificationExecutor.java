/*
 * Runs device identification under a progress monitor, returning the resulting device state or
 * throwing ProfileException, with successful() reporting whether it succeeded.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;

@Keep
public interface IdentificationExecutor {
    DeviceState execute(final ProgressMonitor progressMonitor) throws ProfileException;

    boolean successful();
}
