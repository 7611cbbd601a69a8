/*
 * Adds a name and a list of labels to ServiceHolder's state and loaded flag.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import java.util.List;

/**
 * Service info interface.
 * 
 */
public interface ServiceInfo extends ServiceHolder {

    String getName();

    List<String> getLabels();

}
