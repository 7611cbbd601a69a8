/*
 * Contract for storing a target application's version string and its file list. Lookups work by
 * name alone or by name plus path, and every operation may fail with ApplicationFileException.
 */
package com.sonyericsson.cs.ma3.targetapp;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.Collection;

public interface ApplicationFileRegistry {

    Collection<DataApplicationFile> getFiles() throws ApplicationFileException;

    void setFiles(Collection<DataApplicationFile> files) throws ApplicationFileException;

    String getVersion() throws ApplicationFileException;

    void setVersion(String version) throws ApplicationFileException;

    DataApplicationFile getFile(String name) throws ApplicationFileException;

    DataApplicationFile findFile(String name, String path) throws ApplicationFileException;

}
