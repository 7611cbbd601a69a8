package com.sonyericsson.cs.ma3.serviceclient.session;

/**
 * An answer of the server that a session is handed to process.
 */
public class Response {
}
