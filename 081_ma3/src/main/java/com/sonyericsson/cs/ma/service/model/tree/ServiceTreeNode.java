package com.sonyericsson.cs.ma.service.model.tree;

/**
 * A node of the data-service tree: its name and what it holds (a file node or a cluster of nodes).
 */
public interface ServiceTreeNode {

    /**
     * @return what the node holds
     */
    Object getContent();

    /**
     * @return the name of the node
     */
    String getName();
}
