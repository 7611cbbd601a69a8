package com.sonyericsson.cs.ma.fc.localdb;

/**
 * A store of the statistics that wait for upload.
 */
public interface StatisticsStore {
}
