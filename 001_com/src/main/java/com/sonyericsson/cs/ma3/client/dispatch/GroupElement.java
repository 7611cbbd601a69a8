/*
 * Composite element whose children are added one at a time through attachChild and read back by
 * index or as an Element2 array. It starts with an empty child array and returns null from both
 * resolve methods. It counts as empty when every child slot is null.
 */
package com.sonyericsson.cs.ma3.client.dispatch;

import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class GroupElement extends Element2 {

    private static final String defaultValue;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 12;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 107;
                break;
            case 3:
                key = 3;
                break;
            default:
                key = 90;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        defaultValue = new String(chars).intern();
    }

    public GroupElement(String branch, String rootLabel) {
        super(branch, rootLabel, defaultValue);
        // Starting with a zero-length array means getChildren does not return null, and addChild
        // always takes its copy-and-append path.
        allocateChildren(0);
    }

    public void attachChild(Node shoot) {
        addChild(shoot);
    }

    public Node getChild(int index) {
        return childAt(index);
    }

    @Override
    public ArgumentValue resolve() {
        return null;
    }

    @Override
    public ArgumentValue resolveAlt() {
        return null;
    }

    /**
     * Zero children also count as empty, since the loop body never runs.
     */
    public boolean isEmpty() {
        boolean debug = Node.debug;
        int i = 0;
        while (i < getChildren().length) {
            if (getChild(i) != null) {
                return false;
            }
            i++;
            if (debug) {
                break;
            }
        }
        return true;
    }

    @Override
    public Element2[] toElements() {
        boolean debug = Node.debug;
        Element2[] result = new Element2[getChildren().length];
        int i = 0;
        while (i < getChildren().length) {
            Element2 leafNode = (Element2) getChildren()[i];
            if (debug) {
                return result;
            }
            result[i] = leafNode;
            i++;
            if (debug) {
                break;
            }
        }
        return result;
    }

}
