package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.requests;

/** Asks the device for all its properties; the request has no parameters. */
public class PropertiesRequest {
}
