package com.sonyericsson.cs.ma3.serviceclient.banner;

/**
 * Parameter type for the package-private constructors of
 * {@link BlinkTask} and {@link ScrollTask}.
 */
class Marker {}
