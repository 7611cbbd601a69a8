package com.sonyericsson.cs.ma.fc.core.services;

/**
 * An archive of services, written and read by a {@link ServiceArchiver}.
 */
public interface ServiceArchive {

}
