package com.velnenor.cs.ma.domain.asp;

/**
 * A purpose of an application security platform service.
 */
public enum Purpose {
}
