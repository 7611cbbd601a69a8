package com.sonyericsson.cs.device.protocol.legacy;

/**
 * What a {@link ModifyDataContent} changes in a file: the block number or the unit number.
 */
public enum ModifyDataType {
    BLOCK_NUMBER, UNIT_NUMBER
}
