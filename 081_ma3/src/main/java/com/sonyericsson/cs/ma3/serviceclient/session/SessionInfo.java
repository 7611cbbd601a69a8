package com.sonyericsson.cs.ma3.serviceclient.session;

/**
 * What a session tells of itself to the server connection.
 */
public class SessionInfo {
}
