package com.sonyericsson.cs.ma.api.files.model;

import com.sonyericsson.cs.ma.api.files.model.node.Node;

/**
 * The files a script session offers by path (filetransfer/FilePropertyCommand is handed the session's task queue as
 * one). Nothing in this repository implements it.
 */
public interface FileSystem {

    /**
     * @param path the path of a node
     * @return the node at the path
     * @throws FileSystemException if the path can't be looked up
     */
    Node lookup(String path) throws FileSystemException;
}
