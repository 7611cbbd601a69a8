package com.sonyericsson.cs.ma.api.files.model.node;

/**
 * A node of a {@link com.sonyericsson.cs.ma.api.files.model.FileSystem}: a file, or a factory of nodes.
 */
public interface Node {
}
