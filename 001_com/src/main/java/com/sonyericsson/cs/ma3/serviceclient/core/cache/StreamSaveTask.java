/*
 * A Runnable that, when run, stores the buffered bytes in the synch cache singleton under the
 * given name.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.io.ByteArrayOutputStream;

final class StreamSaveTask implements Runnable {

    final DataFileCache owner;
    final String name;
    final ByteArrayOutputStream data;

    StreamSaveTask(DataFileCache owner, String name, ByteArrayOutputStream data) {
        this.owner = owner;
        this.name = name;
        this.data = data;
    }

    public void run() {
        // toByteArray takes its copy at run time, so only bytes written to the stream before run
        // are stored.
        SynchCache.getInstance().putData(name, data.toByteArray());
    }
}
