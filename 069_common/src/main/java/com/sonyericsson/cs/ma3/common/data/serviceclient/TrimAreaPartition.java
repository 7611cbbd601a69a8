package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The trim area partitions of a device that a backup is stored for.
 */
public enum TrimAreaPartition {
    TA, MISC_TA
}
