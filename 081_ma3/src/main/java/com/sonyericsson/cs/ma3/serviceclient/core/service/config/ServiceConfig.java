package com.sonyericsson.cs.ma3.serviceclient.core.service.config;

/**
 * The context of the service a script session runs in (ScriptSession.getServiceConfig).
 */
public interface ServiceConfig {
}
