/*
 * Passes the model's added, updated and removed objects to registered listeners as update events.
 * Each listener lives in one of two lists: synchronous listeners are called in turn on the
 * reporting thread. External listeners are called on one lazily made daemon thread. There, a
 * single-thread executor keeps updates in the order they were reported.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model.event;

import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Tells the model's listeners of added, updated and removed objects. A
 * listener added with an external thread is told on the handler's own
 * dispatch thread, in the order of the updates; the others on the thread that
 * reports the update.
 */
public class ModelUpdateHandler {

    /**
     * Copy-on-write lists let listeners be added or removed while an update is being delivered;
     * each loop walks the list as it stood when the loop began.
     */
    private final List<ModelUpdateListener> listeners = new CopyOnWriteArrayList<ModelUpdateListener>();

    private final List<ModelUpdateListener> externalListeners = new CopyOnWriteArrayList<ModelUpdateListener>();

    private ExecutorService dispatcher;

    public void addModelListener(final ModelUpdateListener listener, final boolean useExternalThread) {
        // Removing first keeps a listener in at most one list, and only once, so adding it again
        // with the other flag moves it.
        removeModelListener(listener);
        if (useExternalThread) {
            externalListeners.add(listener);
        } else {
            listeners.add(listener);
        }
    }

    /**
     * @return <code>true</code> if the listener was registered
     */
    public boolean removeModelListener(final ModelUpdateListener listener) {
        // Both removals always run: the first result is kept in a variable, so the short-circuit
        // below can't skip the second list.
        final boolean removed = listeners.remove(listener);
        return externalListeners.remove(listener) || removed;
    }

    public void notifyAdded(final PlatformObject object) {
        notifyListeners(new ModelUpdatedEvent(object, UpdateType.OBJECT_ADDED));
    }

    public void notifyUpdated(final PlatformObject object) {
        notifyListeners(new ModelUpdatedEvent(object, UpdateType.OBJECT_UPDATED));
    }

    public void notifyRemoved(final PlatformObject object) {
        notifyListeners(new ModelUpdatedEvent(object, UpdateType.OBJECT_REMOVED));
    }

    private void notifyListeners(final ModelUpdatedEvent event) {
        if (!externalListeners.isEmpty()) {
            // All external listeners are told in one task on the single dispatch thread, so
            // updates reach them in reporting order. The list is read when the task runs, not when
            // the update is reported.
            getDispatcher().execute(() -> {
                for (final ModelUpdateListener listener : externalListeners) {
                    listener.modelUpdated(event);
                }
            });
        }
        // The synchronous listeners are told at once, so they can see an update before the
        // external ones do.
        for (final ModelUpdateListener listener : listeners) {
            listener.modelUpdated(event);
        }
    }

    /**
     * Being synchronized means two first updates on different threads still create only one
     * executor, and none exists until an external listener first needs it.
     */
    private synchronized ExecutorService getDispatcher() {
        if (dispatcher == null) {
            dispatcher = Executors.newSingleThreadExecutor(runnable -> {
                final Thread thread = new Thread(runnable, ModelUpdateHandler.class.getSimpleName());
                // A daemon thread doesn't keep the JVM running when the application exits.
                thread.setDaemon(true);
                return thread;
            });
        }
        return dispatcher;
    }
}
