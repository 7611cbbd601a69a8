package com.sonyericsson.cs.ma.tess.api;

/**
 * The user interface a service talks to the user through.
 */
public interface UI {
}
