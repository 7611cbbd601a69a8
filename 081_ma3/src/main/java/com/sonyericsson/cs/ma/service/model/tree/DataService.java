package com.sonyericsson.cs.ma.service.model.tree;

/**
 * The tree of the data service a script session runs with: its nodes found by path. A script row that
 * names its file by path rather than by file synch has the file looked up here (FileEntryLoader).
 */
public interface DataService {

    /**
     * @param path the path of the node
     * @return the node at the path, or null when there is none
     */
    ServiceTreeNode findNode(String path);
}
