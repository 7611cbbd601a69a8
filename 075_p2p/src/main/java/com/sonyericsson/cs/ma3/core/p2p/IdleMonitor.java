/*
 * Keeps a list of idle listeners and reports each one whose last recorded action is more than one
 * period old. The first addListener call schedules a single repeating IdleCheckTask on the
 * monitor's timer. Each run takes a snapshot of idle listeners under the monitor's lock, then
 * removes and notifies them outside it. A listener must register again to be watched after it has
 * been reported idle.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerProvider;
import com.sonyericsson.cs.ma3.common.idle.IdleListener;
import com.sonyericsson.cs.ma3.common.idle.IdleWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IdleMonitor implements IdleWatcher {
    
    private static final Logger logger = LoggerProvider.getLogger();
    
    private static final String[] strings = {
        decode("")
        , decode("")
    };
    private final List<IdleListener> listeners;
    private final Timer timer;
    private final long period;
    private TimerTask task;
    
    IdleMonitor(long checkPeriod) {
        period = checkPeriod;
        timer = new Timer(strings[1]);
        listeners = new ArrayList<IdleListener>();
    }
    
    private synchronized void startTimer() {
        if (task == null) {
            task = new IdleCheckTask(this);
            // The first check runs one period after scheduling and then every period; with the
            // factory's 60000 ms, checks fall at 60 s, 120 s and so on.
            timer.schedule(task, period, period);
            logger.info(strings[0]);
        }
    }
    
    @Override
    public synchronized boolean addListener(IdleListener listener) {
        startTimer();
        
        if (listeners.contains(listener)) {
            return false;
        }
        
        listeners.add(listener);
        return true;
    }
    
    @Override
    public synchronized boolean removeListener(IdleListener listener) {
        return listeners.remove(listener);
    }
    
    // Collects the listeners whose last action is older than one period.
    private synchronized List<IdleListener> snapshotIdleListeners() {
        // Holds the cutoff, not the current time: with a period of 60000 and a clock of 62000 the
        // cutoff is 2000, so a listener last active at 1000 is idle and one at 2000 is not.
        final long now = System.currentTimeMillis() - period;
        final List<IdleListener> idleListeners = new ArrayList<IdleListener>();
        for (IdleListener listener : listeners) {
            long lastActionTime = listener.getLastActionTime();
            if (lastActionTime < now) {
                idleListeners.add(listener);
            }
        }
        return idleListeners;
    }
    
    /**
     * Package access for IdleCheckTask; the list is built fresh on each call, so the task can
     * remove listeners while iterating it.
     */
    static List<IdleListener> getIdleListeners(IdleMonitor monitor) {
        return monitor.snapshotIdleListeners();
    }
    
    // Decodes a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five keys picked by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
