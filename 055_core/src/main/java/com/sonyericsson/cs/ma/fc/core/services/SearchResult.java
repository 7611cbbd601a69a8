/*
 * Carries the outcome of a service search: a read-only list of service records, an optional label
 * and a ServiceStatus. findService scans the list in order, and hasServices reports whether the
 * list has any records. toString joins the label, status and list between three fixed text pieces.
 * A static initializer prepares these pieces once, at class load, by XOR-ing each character with a
 * key picked by its position.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service search result.
 * 
 */
public class SearchResult {

    private final List<ServiceRecord> services;
    private final String label;
    private final ServiceStatus status;

    public SearchResult(List<ServiceRecord> services, String label, ServiceStatus status) {
        // Wraps the given list in a read-only view, so callers of getServices cannot change it,
        // but later changes the caller makes to the original list still show through. A null list
        // throws NullPointerException here.
        this.services = Collections.unmodifiableList(services);
        this.label = label;
        this.status = status;
    }

    public SearchResult() {
        // Empty result: no services, no label and status UNKOWN.
        this(new ArrayList<ServiceRecord>(), null, ServiceStatus.UNKOWN);
    }

    public ServiceStatus getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public List<ServiceRecord> getServices() {
        return services;
    }

    public ServiceRecord findService(ServiceType type) {
        for (ServiceRecord service : services) {
            // Types are compared by reference, and the first match in list order wins; the method
            // returns null when nothing matches.
            if (service.getType() == type) {
                return service;
            }
        }
        return null;
    }

    public boolean hasServices() {
        return !services.isEmpty();
    }

    @Override
	public String toString() {
        return new StringBuilder(strings[0])
                .append(label)
                .append(strings[2])
                .append(status)
                .append(strings[1])
                .append(services)
                .toString();
    }
    
    private static final String[] strings;
    static {
    	String[] sa = new String[3];
    	sa[0] = "";
    	sa[1] = "";
    	sa[2] = "";
    	strings = sa;

    	// Decode each stored string with a repeating five-value XOR key.
    	for (int i = 0; i < strings.length; i++) {
	    	char[] chars = strings[i].toCharArray();
	    	int position = 0;
	    	while (position < chars.length) {
	    		char c = chars[position];
	    		switch (position % 5) {
	    		case 0:
	    			c ^= 0x0009;
	    			break;
	    		case 1:
	    			c ^= 0x0029;
	    			break;
	    		case 2:
	    			c ^= 0x0011;
	    			break;
	    		case 3:
	    			c ^= 0x007e;
	    			break;
	    		default:
	    			c ^= 0x0023;
	    			break;
	    		}
	    		chars[position] = c;
	    		position++;
	    	}
	    	strings[i] = new String(chars).intern();
    	}
    }

}
