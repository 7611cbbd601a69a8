/*
 * Receives one int argument for each MIS event.
 */
package com.sonyericsson.cs.misnative.api;

@com.sonyericsson.cs.generic.j.a
public interface MISCallbackHandler {

    void callbackHandleMISEvent(int arg);
}
