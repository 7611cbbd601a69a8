/*
 * Empty reply to a product active-status change: it adds no fields, so callers can read only what
 * ServerResponse itself carries.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The response from SetActiveStatusProductRequest
 */
public class SetActiveStatusProductResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public SetActiveStatusProductResponse()
    {
    }
}
