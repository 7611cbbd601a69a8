package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;

import org.osgi.framework.InvalidSyntaxException;

/**
 * Interface to service logic.
 *
 */
public interface ServiceLogic {

    /**
     * Gets a new fresh instance of this ServiceLogic.
     *
     * @return New fresh instance of this ServiceLogic.
     * @throws InvalidSyntaxException
     *         if exception occurs during access
     *         to
     *         bundle context.
     */
    public abstract ServiceLogic getNewInstance() throws InvalidSyntaxException;

    /**
     * Executes service logic.
     *
     * @param serviceContext The context of the running service.
     * @param resources The resources available to the logic.
     * @return A resulting object containing information on the outcome of the logic.
     */
    public ServiceResult execute(final ServiceContext serviceContext, ServiceResources resources);

}
