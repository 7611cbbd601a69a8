package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Names the server service a request is for: the service name, its interface version and the requested object
 * (may be <code>null</code>).
 */
public class ServiceIdentifier {

    private final String aName;
    private final int aVersion;
    private final String aObject;

    public ServiceIdentifier(String aName, int aVersion, String aObject) {
        this.aName = aName;
        this.aVersion = aVersion;
        this.aObject = aObject;
    }

    /**
     * @return the path of the service: name, version and, when set, object
     */
    public String toPath() {
        StringBuilder path = new StringBuilder(aName).append('/').append(aVersion);
        if (aObject != null) {
            path.append('/').append(aObject);
        }
        return path.toString();
    }
}
