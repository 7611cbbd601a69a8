package com.sonyericsson.cs.ma.tess.api.device;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

/**
 * What a service does to make the device restart before a channel is opened again.
 */
public interface RestartOperation {

    void execute() throws ServiceException;
}
