/*
 * Option that also exposes a numeric code, a message and named parameters.
 */
package com.sonyericsson.cs.ma3.client.result.resource;

public interface ResourceSetting extends ResourceOption {

    public int getCode();

    public String getMessage();

    public String getParameter(String parameterName);

}
