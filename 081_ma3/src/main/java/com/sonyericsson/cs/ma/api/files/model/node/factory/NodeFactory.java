package com.sonyericsson.cs.ma.api.files.model.node.factory;

/**
 * A node that stands for the nodes of one class, made when they are looked at.
 */
public interface NodeFactory {

    /**
     * @return the class of the nodes it makes
     */
    Class<?> getNodeClass();
}
