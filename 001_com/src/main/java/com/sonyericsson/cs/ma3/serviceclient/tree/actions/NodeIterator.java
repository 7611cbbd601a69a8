/*
 * Walks a LinkedHashMap's keys in insertion order, using a key array copied at construction. Each
 * key becomes a tree node, and its String value gives the node's kind. A caller checks nextKind,
 * which peeks at the current entry without moving on, and then calls createNode, which builds the
 * node and advances.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.util.LinkedHashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeIterator implements TreeNodeSource {
   public static final int KIND_NONE = 0;
   public static final int KIND_LEAF = 1;
   public static final int KIND_BRANCH = 2;
   public static final int KIND_SEPARATOR = 3;
   private int index;
   private LinkedHashMap nodeMap;
   private Object[] keys;
   private static final String[] STRINGS = { decode(""), decode("") };

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 104;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 60;
               break;
            default:
               key = 115;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public NodeIterator(LinkedHashMap nodeMap) {
      super();
      index = 0;
      this.nodeMap = nodeMap;
      // Keys added to the map later are not seen, but values are still read from the live map.
      keys = this.nodeMap.keySet().toArray();
   }
   @Override
   public DefaultMutableTreeNode createNode() {
      // There is no bounds check, so calling this after nextKind returned KIND_NONE throws
      // ArrayIndexOutOfBoundsException.
      int current = index;
      index = current + 1;
      Object key = keys[current];
      return new DefaultMutableTreeNode(key);
   }
   @Override
   public int nextKind() {
      boolean bypass = DraggableWindow.bypassFlag;
      Object value = this;
      if (!bypass) {
         if (index >= keys.length) {
            return KIND_NONE;
         }
         value = nodeMap.get(keys[index]);
      }
      // Values must be non-null Strings, or the cast or equals call throws.
      String kind = (String) value;
      boolean matches = kind.equals(STRINGS[1]);
      if (!bypass) {
         // The separator value is tested before the leaf value; any other string counts as a
         // branch.
         if (matches) {
            return KIND_SEPARATOR;
         }
         matches = kind.equals(STRINGS[0]);
         return matches ? KIND_LEAF : KIND_BRANCH;
      }
      return matches ? 1 : 0;
   }
}
