/*
 * Marker type passed as the resource argument to the checked factory methods.
 */
package com.sonyericsson.cs.ma3.client.result.resource;

public interface ResourceOption extends ResourceBase {
}
