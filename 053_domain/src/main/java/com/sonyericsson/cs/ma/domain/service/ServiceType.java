package com.sonyericsson.cs.ma.domain.service;

/**
 * The kinds of update service, by the service name a script carries.
 */
public enum ServiceType {

    UPDATE,

    UPDATE_CONTENT_REFRESH;

    /**
     * @return the service name of this type.
     */
    public String getName() {
        return name();
    }

    /**
     * @param name a service name.
     * @return the type of that name, or null when none has it.
     */
    public static ServiceType toServiceType(final String name) {
        for (ServiceType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
