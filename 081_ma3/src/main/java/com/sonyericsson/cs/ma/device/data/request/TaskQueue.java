package com.sonyericsson.cs.ma.device.data.request;

import com.sonyericsson.cs.ma.api.files.model.FileSystem;
import com.sonyericsson.cs.ma.service.model.tree.DataService;

/**
 * The queue of device data requests a script session runs (ScriptSession.getTaskQueue). It is the
 * session's data service too: the row commands open files by path through it (new FileEntryLoader(session.getTaskQueue())),
 * and look paths up in it as a file system (FilePropertyCommand).
 */
public interface TaskQueue extends DataService, FileSystem {
}
