package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The outcome of identifying a device from the identification details a running service hands to the user interface.
 */
public class IdentificationResult {
}
