package com.sonyericsson.cs.ma.tess.api.inject;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method the engine calls for the given service type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceMethod {

    /** The service type the method is for. */
    ServiceType value();
}
