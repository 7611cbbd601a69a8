/*
 * An Informer that discards every message, used when no informer is supplied.
 */
package com.sonyericsson.cs.prefs;

class NullInformer implements Informer {
    @Override
    public void inform(String message) {
    }
}
