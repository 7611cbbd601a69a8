/*
 * Describes one device session: its profile, settings, status, availability and command channel,
 * plus operations on the device. connect takes connection parameters, an address and a force flag,
 * and returns a boolean that reports success. getInfo and download may fail with a
 * ProfileException. update and download report progress through a ProgressMonitor, and update also
 * sends events to an EventSink. setEnabled turns the session on or off.
 */
package com.sonyericsson.cs.ma.fc.core.device;

import com.sonyericsson.cs.comm.net.DeviceAddress;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.fc.core.profile.DeviceProfile;
import com.sonyericsson.cs.ma.fc.core.settings.ConnectionState;
import com.sonyericsson.cs.ma.fc.core.settings.DeviceSettings;
import com.sonyericsson.cs.ma.fc.core.settings.UpdateRequest;
import com.sonyericsson.cs.ma.fc.core.connection.ConnectionParams;

public interface DeviceSession {

    DeviceProfile getProfile();

    boolean connect(ConnectionParams params, DeviceAddress address, boolean isForce);

    ConnectionState getInfo() throws ProfileException;

    void update(UpdateRequest request, ProgressMonitor monitor, EventSink sink);

    DeviceSettings getSettings();

    DeviceContext download(FileDownloaderFactory factory, ProgressMonitor monitor) throws ProfileException;

    void setEnabled(boolean enabled);

    StatusInfo getStatus();

    Availability getAvailability();

    CommandChannel getChannel();

}
