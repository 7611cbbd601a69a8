package com.sonyericsson.cs.ma.fc.core.equipment;

/**
 * Generic Equipment interface to represent things that can be connected in some way.
 */
public interface Equipment {

}
