package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The answer to a script list query: a status code and, when a script was chosen, that script.
 */
public class Node {
	private final ScriptDescriptor child;
	private final int code;

	public Node(ScriptDescriptor child, int code) {
		this.child = child;
		this.code = code;
	}

	public Node(int code) {
		this(null, code);
	}

	public int getCode() {
		return code;
	}

	public ScriptDescriptor getChild() {
		return child;
	}
}
