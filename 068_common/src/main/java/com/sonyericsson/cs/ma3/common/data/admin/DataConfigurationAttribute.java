package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * An attribute of a configuration, stored in the database as a string.
 */
public interface DataConfigurationAttribute {

    /**
     * @return the attribute as the database stores it
     */
    String toDatabaseString();
}
