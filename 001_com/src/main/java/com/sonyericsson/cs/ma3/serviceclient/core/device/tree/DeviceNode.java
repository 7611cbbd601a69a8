package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the USB device tree, known by its device tree path; its user object is what stands there.
 */
public class DeviceNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private final String id;

    /**
     * @param parent the node it is to be added to (the parent's add hangs it there)
     * @param id its device tree path
     * @param userObject what stands at the node, null for an empty port
     */
    public DeviceNode(DeviceNode parent, String id, Object userObject) {
        super(userObject);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * @param childId a device tree path
     * @return the child of this node with that path, null when there is none
     */
    public DeviceNode findChild(String childId) {
        Enumeration<?> nodes = children();
        while (nodes.hasMoreElements()) {
            DeviceNode node = (DeviceNode) nodes.nextElement();
            if (node.getId().equals(childId)) {
                return node;
            }
        }
        return null;
    }
}
