package com.sonyericsson.cs.ma.fc.core.services;

/**
 * A query for services, given to {@link ServiceFinder#queryServices(ServiceQuery)}.
 */
public interface ServiceQuery {

}
