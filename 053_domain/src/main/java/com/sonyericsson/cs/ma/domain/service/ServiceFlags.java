package com.sonyericsson.cs.ma.domain.service;

/**
 * The flags of a service.
 */
public class ServiceFlags {

    public static boolean inverted;
}
