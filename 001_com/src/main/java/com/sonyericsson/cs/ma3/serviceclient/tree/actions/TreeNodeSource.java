/*
 * Supplies tree nodes one by one; nextKind reports the next node's kind before createNode builds
 * it.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import javax.swing.tree.DefaultMutableTreeNode;

public interface TreeNodeSource {
   public DefaultMutableTreeNode createNode();
   public int nextKind();
}
