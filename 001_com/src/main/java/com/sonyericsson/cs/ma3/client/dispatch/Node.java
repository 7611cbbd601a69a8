/*
 * Abstract tree node holding a name, a label, a child array, a parent link, and a shared result
 * sink and item registry. The sink and registry come from setup or are copied from another node by
 * inheritFrom; addResult and reflective instance creation depend on them. addChild replaces the
 * child array with a copy one slot longer on each call.
 */
package com.sonyericsson.cs.ma3.client.dispatch;

import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ItemSource;

import java.util.Collection;

public abstract class Node {

    /**
     * Null until allocateChildren or the first addChild; before that, getChildren returns null and
     * childAt throws.
     */
    private Node[] children = null;
    private Node parent;
    private String label;
    private String name;
    private Collection sink;
    private ItemSource registry;
    public static boolean debug;

    public Node(String resolverName, String rootLabel) {
        this.name = resolverName;
        this.label = rootLabel;
    }

    public abstract ArgumentValue resolveAlt() throws ParseException2;

    public abstract ArgumentValue resolve() throws ParseException2;

    /**
     * Loads the class by name and calls its no-argument constructor, so the class must be an
     * Element2 that has one; the new node gets this node's sink and registry.
     */
    protected Node createInstance(Class resolvingClass) throws Exception {
        Element2 result = (Element2) Class.forName(resolvingClass.getName()).newInstance();
        result.setup(sink, registry);
        return result;
    }

    public String getLabel() {
        return label;
    }

    public Node[] getChildren() {
        return children;
    }

    protected Node childAt(int index) {
        return children[index];
    }

    public ItemSource getRegistry() {
        return registry;
    }

    protected Node getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public void setup(Collection sink, ItemSource resolverState) {
        this.sink = sink;
        this.registry = resolverState;
    }

    public void inheritFrom(Node parentResolver) {
        this.sink = parentResolver.sink;
        this.registry = parentResolver.registry;
    }

    protected void allocateChildren(int numChildren) {
        children = new Node[numChildren];
    }

    /**
     * Each append copies the whole array: two existing children become a new three-slot array with
     * the new child at index 2. Unlike setChild, this does not set the child's parent.
     */
    protected void addChild(Node child) {
        boolean debug = Node.debug;
        Node[] current = children;
        if (!debug) {
            if (current == null) {
                children = new Node[1];
                children[0] = child;
                if (!debug) {
                    return;
                }
            }
            current = new Node[children.length + 1];
        }

        Node[] newChildren = current;
        System.arraycopy(children, 0, newChildren, 0, children.length);
        newChildren[children.length] = child;
        children = newChildren;
    }

    protected void setChild(Node newChild, int index) {
        children[index] = newChild;
        newChild.setParent(this);
    }

    protected void addResult(Callback result) {
        sink.add(result);
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * Calls resolveAlt on each child in order and stops at the first whose value class is
     * ReferenceValue; children must be allocated and non-null.
     */
    public boolean hasReferenceChild() throws ParseException2 {
        boolean debug = Node.debug;
        int i = 0;
        while (i < getChildren().length) {
            if (childAt(i).resolveAlt().getValueClass() == ReferenceValue.class) {
                return true;
            }
            i++;
            if (debug) {
                break;
            }
        }
        return false;
    }
}
