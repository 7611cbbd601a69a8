package com.sonyericsson.cs.ma.service.model.tree.node.cluster;

/**
 * The content of a data-service tree node that holds a cluster of file nodes, picked by index.
 */
public interface ClusterNode {

    /**
     * @return the nodes of the cluster, in index order
     */
    Object[] getChildren();
}
