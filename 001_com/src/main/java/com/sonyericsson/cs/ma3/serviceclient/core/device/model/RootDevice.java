package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * A device whose request runs are not recorded for the statistics upload
 * (see {@link com.sonyericsson.cs.ma3.serviceclient.core.request.RequestProcessor#start(int)}).
 */
public interface RootDevice {
}
