package com.sonyericsson.cs.ma3.client.dispatch2;

/**
 * Marks the class whose entries name the operator nodes that dispatch on their argument types.
 */
public interface SignatureDispatcher {
}
