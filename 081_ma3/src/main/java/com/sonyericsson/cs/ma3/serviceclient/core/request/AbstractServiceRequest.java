/*
 * Abstract base for service request operations that inherits from AbstractServiceHandler and adds
 * one static boolean visible to every subclass.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;

abstract public class AbstractServiceRequest extends AbstractServiceHandler {

    public static boolean sharedFlag;
}
