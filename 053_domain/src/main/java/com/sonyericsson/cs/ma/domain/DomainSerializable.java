package com.sonyericsson.cs.ma.domain;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import java.io.Serializable;

/**
 * Marker interface for Serializable objects in the domain model.
 *
 */
@PublicApi
public interface DomainSerializable extends Serializable {
}
