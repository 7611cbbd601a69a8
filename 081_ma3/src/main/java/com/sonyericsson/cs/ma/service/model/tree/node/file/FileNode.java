package com.sonyericsson.cs.ma.service.model.tree.node.file;

import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;

/**
 * The content of a data-service tree node that holds a file.
 */
public interface FileNode {

    /**
     * @return the file the node holds
     */
    FileEntry getEntry();
}
