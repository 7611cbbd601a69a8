package com.sonyericsson.cs.ma3.core.update.source;

import com.sonyericsson.cs.ma3.core.update.download.UpdateEntry;

import java.util.Collection;

/**
 * A source of updates to install.
 */
public interface UpdateSource {

    /**
     * @return the updates this source has now, empty if none
     */
    Collection<UpdateEntry> getUpdates();
}
