package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * A step of installing a newer client.
 */
public interface InstallTask {

    /**
     * @throws Exception when the step fails
     */
    void execute() throws Exception;
}
