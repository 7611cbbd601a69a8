package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.core.api.ServiceRecordSource;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Represents a service with its key, name, state and file names.
 */
public class ServiceRecord implements ServiceRecordSource {

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private final ServiceKey service;
    private final String name;
    private final boolean enabled;
    private final List<String> fileNames;

    /**
     * Creates service record with list of files.
     * 
     * @param serviceKey identification key for the service, must not be null.
     * @param serviceName name of the service, must not be null.
     * @param isEnabled is this service enabled or disabled.
     * @param fileNames names of the files, must not be null or be contain nulls.
     */
    ServiceRecord(ServiceKey serviceKey, String serviceName, boolean isEnabled, List<String> fileNames) {
        if (serviceKey == null || serviceName == null || fileNames == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        this.service = serviceKey;
        this.name = serviceName;
        this.enabled = isEnabled;
        this.fileNames = fileNames;
    }

    /**
     * Name of the service.
     * 
     * @return String name.
     */
    public String getName() {
        return name;
    }

    /**
     * ServiceKey of the service.
     * 
     * @return ServiceKey object.
     */
    public ServiceKey getService() {
        return service;
    }

    /**
     * The names of the files under this service.
     * 
     * @return List object.
     */
    @Override
    public List<String> getFileNames() {
        return fileNames;
    }

    /**
     * Check if this service is enabled.
     * 
     * @return true if service is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sends the information to Properties object.
     * 
     * @param index The index starting from 0, in the list of services.
     * @param properties The Properties object to store the values to.
     */
    void save(int index, Properties properties) {
        properties.setProperty(strings[7] + index, name);
        String secondaryId = String.valueOf(service.getSecondaryId());
        properties.setProperty(strings[4] + index, secondaryId);
        String primaryId = String.valueOf(service.getPrimaryId());
        properties.setProperty(strings[3] + index, primaryId);
        String isEnabled = Boolean.toString(enabled);
        properties.setProperty(strings[6] + index, isEnabled);
        StringBuilder joinedFileNames = new StringBuilder();
        // Join the collection of file names
        for (String name : fileNames) {
            if (joinedFileNames.length() > 0) {
                //add separator
                joinedFileNames.append("");
            }
            joinedFileNames.append(name);
        }
        properties.setProperty(strings[5] + index,
                joinedFileNames.toString());
    }

    /**
     * Loads data from the properties and creates new ServiceRecord from it.
     * 
     * @param index The offset to look the values from.
     * @param properties The source for values.
     * @return a new ServiceRecord holding the values from properties.
     * @throws IllegalArgumentException If the properties does not contain values for a service
     * record starting from index.
     */
    static ServiceRecord load(int index, Properties properties) throws IllegalArgumentException {
        String name = properties.getProperty(strings[7] + index);
        if (name == null) {
            return null;
        }
        String secondaryId = properties.getProperty(strings[4] + index);
        String primaryId = properties.getProperty(strings[3] + index);
        String isEnabled = properties.getProperty(strings[6] + index);
        List<String> fileList = new LinkedList<String>();
        String allFiles = properties.getProperty(strings[5] + index, "");
        // separate files
        StringTokenizer tokenizer = new StringTokenizer(allFiles, "");
        while (tokenizer.hasMoreTokens()) {
            String file = tokenizer.nextToken();
            fileList.add(file);
        }

        try {
            int primaryValue = Integer.parseInt(primaryId);
            int secondaryValue = Integer.parseInt(secondaryId);
            boolean enabled = Boolean.parseBoolean(isEnabled);
            ServiceKey service = new ServiceKey(primaryValue, secondaryValue);
            return new ServiceRecord(service, name, enabled, fileList);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException(strings[8], nfe);
        }
    }

    /**
     * Maps the information in ServiceItem and file collection to a new ServiceRecord.
     * 
     * @param service any service.
     * @param files any files list associated with the service.
     * @return ServiceRecord immutable.
     */
    static ServiceRecord from(com.sonyericsson.cs.ma.domain.service.ServiceRecord service, Collection<File> files) {
        ServiceKey key = service.getKey();
        String name = service.getName();
        List<String> fileList = new LinkedList<String>();

        if (!(service instanceof ServiceItemImpl)) {
            throw new IllegalArgumentException(strings[9]);
        }
        boolean enabled = ((ServiceItemImpl) service).isEnabled();

        for (File f : files) {
            fileList.add(f.getName());
        }

        return new ServiceRecord(key, name, enabled, fileList);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();

        s.append(name);
        s.append(" ");
        s.append(service);
        s.append(strings[2]);
        s.append(enabled);
        s.append(strings[1]);
        s.append(fileNames);

        return s.toString();
    }

    /**
     * Restores a string stored in masked form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
