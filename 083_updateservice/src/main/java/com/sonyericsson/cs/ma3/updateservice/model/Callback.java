package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * A callback for receiving asynchronously delivered objects.
 * 
 * @param <T>
 *            The type of object to receive
 */
public interface Callback<T>
{
    /**
     * Receives an object.
     * 
     * @param obj
     *            The received object
     */
    void callback(T obj);
}
