package com.sonyericsson.cs.ma3.serviceclient.session.model;

/**
 * The filter of the service lists that was active in the user's session; the start keeps it over the login.
 */
public class ActiveFilter {
}
