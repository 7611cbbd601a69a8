/*
 * A piece of equipment that gives its UnitDescriptor and its raw data as a byte array.
 */
package com.sonyericsson.cs.ma3.core.equipment.unit;

import com.sonyericsson.cs.ma3.core.equipment.Equipment;

public interface DeviceUnit extends Equipment {
    UnitDescriptor getInfo();

    byte[] getRawData();
}
