/*
 * Implements UpdateSource so that polling for updates, while the device manager is active, resets
 * every active device and blocks until a separate thread clears the refreshing flag and signals
 * the refreshed condition, then shows an information dialog on the SWT UI thread. Only the lock,
 * refreshed and refreshing take part in the wait; the static accessors expose them to other
 * classes in the package. startRefreshThread must set refreshing before awaitRefresh takes the
 * lock, or the wait could end before the thread has run. getUpdates never returns any entries.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.core.update.download.UpdateEntry;
import com.sonyericsson.cs.ma3.core.update.source.UpdateSource;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.EntityDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.DeviceSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.widgets.Display;

public class DeviceRefresher
        implements UpdateSource {

    /**
     * Guards refreshing and owns both conditions, so refreshed may only be awaited or signalled
     * while this lock is held.
     */
    private final ReentrantLock lock;

    private final Condition refreshed;

    private final Condition listChanged;

    /**
     * True from just before the refresh thread starts until some holder of the lock sets it false
     * through setRefreshing.
     */
    private boolean refreshing;

    public DeviceRefresher() {
        this.lock = new ReentrantLock();
        this.refreshed = this.lock.newCondition();
        this.listChanged = this.lock.newCondition();
    }

    /**
     * Returns a new empty list on every call, but can block for a long time: first on the device
     * refresh, then on the dialog, because syncExec waits until the runnable has finished on the
     * UI thread.
     */
    public Collection<UpdateEntry> getUpdates() {
        if( DeviceManagerController.isActive() ) {
            this.refreshDevices();
            final Display display = UiController.getInstance().getDisplay();
            display.syncExec( new RestartNotifier( this, display ) );
        }
        return new ArrayList<UpdateEntry>();
    }

    private void refreshDevices() {
        List<ActiveDevice> devices = DeviceManagerController.getDeviceRepository().getDevices( true );
        // With no devices no thread is started and nothing is awaited, yet getUpdates still shows
        // the dialog afterwards.
        if( !devices.isEmpty() ) {
            this.startRefreshThread();
            this.awaitRefresh( devices );
        }
    }

    /**
     * Reset the device settings value to 0.
     */
    public void reset() {
        DeviceSettings.getInstance().setValue( 0 );
    }

    private void startRefreshThread() {
        // Set on this thread before start so the waiter sees true even if the new thread has not
        // been scheduled yet.
        this.refreshing = true;
        final RestartNotifier2 refresher = new RestartNotifier2( this );
        Executors.defaultThreadFactory().newThread( refresher ).start();
    }

    /**
     * Update all devices and then wait until the refresh thread has finished.
     *
     * @param devices
     *            The devices.
     */
    void awaitRefresh( List<ActiveDevice> devices ) {
        final boolean flowFlag = Activator.alternateFlow;
        this.updateDevices( devices );
        this.lock.lock();
        try {
            // With alternateFlow false: if refreshing is already false the method returns at once;
            // otherwise it awaits, and on each wakeup re-checks the flag, so a wakeup while still
            // refreshing just waits again; an interrupt returns.
            boolean waitFirst = flowFlag;
            while( true ) {
                if( !waitFirst ) {
                    if( !this.refreshing ) {
                        if( !flowFlag ) {
                            return;
                        }
                        continue;
                    }
                }
                waitFirst = false;
                try {
                    this.refreshed.await();
                } catch( InterruptedException ex ) {
                    if( flowFlag ) {
                        continue;
                    }
                    return;
                }
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Update all the devices in a specified list.
     *
     * @param devices
     *            The devices.
     */
    void updateDevices( List<ActiveDevice> devices ) {
        final boolean flowFlag = Activator.alternateFlow;
        if( devices == null ) {
            return;
        }
        Iterator<ActiveDevice> iterator = devices.iterator();
        boolean skipCheck = flowFlag;
        while( skipCheck || iterator.hasNext() ) {
            skipCheck = false;
            // Each device gets its timestamp zeroed, and EntityDevice instances also have their
            // state reset, before the wait begins.
            ActiveDevice device = iterator.next();
            if( device instanceof EntityDevice ) {
                ((EntityDevice)device).resetState();
            }
            device.setTimestamp( 0L );
        }
    }

    /**
     * Package-level static accessors let another class reach the private lock, flag and condition
     * without instance getters.
     */
    static ReentrantLock getLock( DeviceRefresher refresher ) {
        return refresher.lock;
    }

    static void setRefreshing( DeviceRefresher refresher, boolean refreshing ) {
        refresher.refreshing = refreshing;
    }

    static Condition getRefreshed( DeviceRefresher refresher ) {
        return refresher.refreshed;
    }
}
