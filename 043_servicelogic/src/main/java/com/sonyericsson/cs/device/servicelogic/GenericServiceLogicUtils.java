package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.InvalidSyntaxException;

/**
 * Interface to a factory of service logic utils.
 *
 */
@a
public interface GenericServiceLogicUtils {

    /**
     * Gets a new fresh instance of this GenericServiceLogicUtils.
     *
     * @return New fresh instance of this GenericServiceLogicUtils.
     * @throws InvalidSyntaxException
     *         if exception occurs during access to
     *         bundle context.
     */
    public abstract GenericServiceLogicUtils getNewInstance() throws InvalidSyntaxException;

}
