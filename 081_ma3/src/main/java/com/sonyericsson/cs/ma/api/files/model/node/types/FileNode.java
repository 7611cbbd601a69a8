package com.sonyericsson.cs.ma.api.files.model.node.types;

import com.sonyericsson.cs.ma.api.files.model.node.Node;

/**
 * A node that is a file.
 */
public interface FileNode extends Node {
}
