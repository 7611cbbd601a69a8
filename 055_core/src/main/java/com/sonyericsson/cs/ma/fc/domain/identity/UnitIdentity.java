package com.sonyericsson.cs.ma.fc.domain.identity;

/**
 * The identity of a device unit, found by identifying it.
 */
public interface UnitIdentity {

}
