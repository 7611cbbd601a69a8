/*
 * Counts running downloads and uploads and derives a TrafficState from those counts and an enabled
 * flag. The download and upload callbacks change the counters under the tracker's lock and notify
 * only when a counter rises to one or falls to zero, since only those steps can change the state.
 * Each notification computes the state at once and hands it to a StateNotifier on a new thread, so
 * listeners run outside the tracker's lock and the caller does not wait for them.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import com.sonyericsson.cs.ma3.core.p2p.transfer.TransferCallback;

import java.util.List;
import java.util.Vector;

public class TrafficStateTracker
        implements
            TransferCallback,
            com.sonyericsson.cs.ma3.core.p2p.upload.UploadListener,
            com.sonyericsson.cs.ma3.core.p2p.upload.UploadCounter {
    
    private static final String[] strings = {
        decode("")
        , decode("")
        , decode("")
        , decode("")
    };
    private int downloadCount;
    private int uploadCount;
    private boolean enabled;
    /**
     * A Vector guarded by its own monitor for add, remove and iteration; StateNotifier takes the
     * same lock.
     */
    private final List<StateListener> listeners = new Vector<StateListener>();
    
    public TrafficStateTracker(boolean isEnabled) {
        enabled = isEnabled;
    }
    
    @Override
    public synchronized void onUploadStarted() {
        uploadCount++;
        // Only the first concurrent upload can change the state; a second upload raising the count
        // from 1 to 2 sends nothing.
        if (uploadCount == 1) {
            updateState();
        }
    }
    
    @Override
    public synchronized void onUploadFinished() {
        uploadCount--;
        // Notifies when the last upload ends; for example, a count going from 1 to 0 with no
        // downloads running moves ON_UPLOADING to ON_NO_TRAFFIC.
        if (uploadCount == 0) {
            updateState();
        }
    }
    
    @Override
    public synchronized void onStart() {
        downloadCount++;
        if (downloadCount == 1) {
            updateState();
        }
    }
    
    @Override
    public synchronized void onFinish() {
        downloadCount--;
        if (downloadCount == 0) {
            updateState();
        }
    }
    
    void setEnabled(boolean isEnabled) {
        // Notifies only on a real change, so repeated calls with the same value send nothing.
        if (enabled != isEnabled) {
            enabled = isEnabled;
            updateState();
        }
    }
    
    @Override
    public int getUploadCount() {
        return uploadCount;
    }
    
    private void updateState() {
        notifyStateAsync(computeState());
    }
    
    /**
     * Example: enabled with 2 downloads and 0 uploads gives ON_DOWNLOADING; 2 downloads and 1
     * upload fall through to ON_BOTH_UP_AND_DOWNLOADING; disabled gives OFF whatever the counts
     * are.
     */
    TrafficState computeState() {
        if (!enabled) {
            return TrafficState.OFF;
        } else {
            if (downloadCount == 0 && uploadCount == 0) {
                return TrafficState.ON_NO_TRAFFIC;
            } else {
                if (downloadCount > 0 && uploadCount == 0) {
                    return TrafficState.ON_DOWNLOADING;
                } else {
                    if (downloadCount == 0 && uploadCount > 0) {
                        return TrafficState.ON_UPLOADING;
                    } else {
                        return TrafficState.ON_BOTH_UP_AND_DOWNLOADING;
                    }
                }
            }
        }
    }
    
    private void notifyStateAsync(TrafficState state) {
        new Thread(new StateNotifier(this, state), strings[3])
                .start();
    }
    
    @Override
    public String toString() {
        // When enabled, shows the download count and then the upload count with strings[2] between
        // them; when disabled, only strings[1].
        if (enabled) {
            return new StringBuilder(strings[0])
                    .append(downloadCount)
                    .append(strings[2])
                    .append(uploadCount)
                    .toString();
        } else {
            return strings[1];
        }
    }
    
    void addListener(StateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Gives StateNotifier the live list itself, not a copy, so it can lock the list and iterate
     * it.
     */
    static List<StateListener> getListeners(TrafficStateTracker tracker) {
        return tracker.listeners;
    }
    
    // Decodes a string constant.
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
