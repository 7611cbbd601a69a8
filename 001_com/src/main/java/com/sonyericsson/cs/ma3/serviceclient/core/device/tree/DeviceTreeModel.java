package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

import javax.swing.tree.DefaultTreeModel;

/**
 * The USB device tree as a tree model.
 */
public class DeviceTreeModel extends DefaultTreeModel {

    private static final long serialVersionUID = 1L;

    public DeviceTreeModel(DeviceNode root) {
        super(root);
    }
}
