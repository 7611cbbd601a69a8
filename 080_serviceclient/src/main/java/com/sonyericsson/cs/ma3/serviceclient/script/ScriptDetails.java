/*
 * Holds a script's metadata in final fields that are filled once through the long constructor and
 * read back through getters. The getters for client ID, domain name, descriptions, service author,
 * creator, URL, icon and link pass the stored value through StringUtils.nullToEmpty. Key,
 * signature, payload, service version, alt name, script titles, string timestamps and boxed flags
 * come back exactly as stored, nulls included. Construction also feeds the shared instance counter
 * in ServiceScript while the static countingEnabled flag is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.script;

import com.sonyericsson.cs.generic.text.StringUtils;

/**
 * This class contains the information about a script. 
 * Information about the script include information about the service it belongs to, 
 * the script itself, the user that uploaded it, etc.
 * 
 */
public class ScriptDetails {
    
    /**
     * Process-wide switch shared by all instances. While it is true, each call of the full
     * constructor increments ServiceScript.instanceCount, and the no-argument constructor can
     * invert it.
     */
    public static boolean countingEnabled;
    
    private final String scriptKey;

    private final String clientId;

    private final String serviceDescription;

    private final String domainName;

    private final String signature;

    /**
     * Holds the caller's array itself, and getPayload hands out that same reference, so changes
     * made through either side are visible to both.
     */
    private final byte[] payload;

    private final String clientDescription;

    private final String scriptDescription;

    private final String serviceAuthor;

    private final String serviceUrl;

    private final String serviceCreator;

    private final String serviceVersion;

    /**
     * tessFlag, testFlag and onlineOnlyFlag are boxed and may be null, which is what the
     * no-argument constructor leaves in them. Unboxing a null value throws NullPointerException.
     */
    private final Boolean tessFlag;

    private final String serviceIcon;

    private final String serviceLink;

    /**
     * Numeric timestamp, separate from the string createdTimestamp and lastModifiedTimestamp
     * fields, which are stored and returned exactly as given.
     */
    private final long timestamp;

    private final boolean online;

    private final Boolean testFlag;
    
    private final String altName;

    private final Boolean onlineOnlyFlag;

    private final String scriptTitle;
    private final String scriptSubtitle;
    private final String scriptCategory;
    private final String scriptTags;
    private final String scriptRating;
    private final String scriptLocale;
    private final String scriptRegion;
    private final String createdTimestamp;
    private final String lastModifiedTimestamp;

    /**
     * Takes 29 positional arguments, many of them adjacent Strings, so a swapped pair still
     * compiles. tessFlag sits after lastModifiedTimestamp rather than beside the other Boolean
     * flags.
     */
    public ScriptDetails(final String scriptKey,
            final String clientId, final String serviceDescription,
            final String domainName, final String signature,
            final byte[] payload, final String clientDescription,
            final String scriptDescription, final String serviceAuthor,
            final String serviceUrl, final String serviceCreator,
            final String serviceVersion, final String serviceIcon,
            final String serviceLink,
            final String scriptTitle, final String scriptSubtitle,
            final String scriptCategory, final String scriptTags,
            final String scriptRating, final String scriptLocale,
            final String scriptRegion, final String createdTimestamp,
            final String lastModifiedTimestamp, Boolean tessFlag,
            final long timestamp, final boolean online, 
            final Boolean testFlag, final String altName, 
            final Boolean onlineOnlyFlag) {
        this.scriptKey = scriptKey;
        this.clientId = clientId;
        this.serviceDescription = serviceDescription;
        this.domainName = domainName;
        this.signature = signature;
        this.payload = payload;
        this.clientDescription = clientDescription;
        this.scriptDescription = scriptDescription;
        this.serviceAuthor = serviceAuthor;
        this.serviceUrl = serviceUrl;
        this.serviceIcon = serviceIcon;
        this.serviceLink = serviceLink;
        this.tessFlag = tessFlag;
        this.serviceCreator = serviceCreator;
        this.serviceVersion = serviceVersion;
        this.scriptTitle = scriptTitle;
        this.scriptSubtitle = scriptSubtitle;
        this.scriptCategory = scriptCategory;
        this.scriptTags = scriptTags;
        this.scriptRating  = scriptRating;
        this.scriptLocale = scriptLocale;
        this.scriptRegion = scriptRegion;
        this.createdTimestamp = createdTimestamp;
        this.lastModifiedTimestamp = lastModifiedTimestamp; 
        this.timestamp = timestamp;
        this.online = online;
        this.testFlag = testFlag;
        this.altName = altName;
        this.onlineOnlyFlag = onlineOnlyFlag;
        // The increment targets the static counter in ServiceScript and runs only while the static
        // flag is on. For example, with the flag on and the counter at 2, one construction leaves
        // it at 3.
        if(countingEnabled) {
        	ServiceScript.instanceCount++;
        }
    }
    
    /**
     * Delegates 24 nulls (the strings, payload and tessFlag), then 0L, false and three more nulls.
     * As a result the nullToEmpty getters return empty strings and the rest return null, 0 or
     * false. Afterwards the flag is inverted whenever the counter is nonzero. For example, with
     * the flag on and the counter at 3, the delegated constructor makes it 4 and then the flag
     * turns off.
     */
    public ScriptDetails() {
		this(null, null, null, null, null, null, null, null, null, null, 
				null, null, null, null, null, null, null, null, null, null, 
				null, null, null, null, 0L, false, null, null, null);
        if(ServiceScript.instanceCount!=0) {
        	countingEnabled = !countingEnabled;
        }
	}

    public Boolean getTestFlag() {
        return testFlag;
    }

    public String getAltName() {
        return altName;
    }

    public boolean isOnline() {
        return online;
    }

    public String getScriptTitle() {
        return scriptTitle;
    }

    public String getScriptSubtitle() {
        return scriptSubtitle;
    }

    public String getScriptCategory() {
        return scriptCategory;
    }

    public String getScriptTags() {
        return scriptTags;
    }

    public String getScriptRating() {
        return scriptRating;
    }

    public String getScriptLocale() {
        return scriptLocale;
    }

    public String getScriptRegion() {
        return scriptRegion;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    /**
     * Returns the full name of the manifacturer of the service that the script 
     * belongs to.
     * 
     * @return manifacturer name
     */
    public String getServiceAuthor() {
        // Returns an empty string instead of null, as the other getters wrapped in nullToEmpty do.
        return StringUtils.nullToEmpty(serviceAuthor);
    }

    public String getClientDescription() {
        return StringUtils.nullToEmpty(clientDescription);
    }

    public String getScriptDescription() {
        return StringUtils.nullToEmpty(scriptDescription);
    }

    public String getScriptKey() {
        return scriptKey;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getSignature() {
        return signature;
    }

    public String getServiceDescription() {
        return StringUtils.nullToEmpty(serviceDescription);
    }

    public String getDomainName() {
        return StringUtils.nullToEmpty(domainName);
    }

    public String getClientId() {
        return StringUtils.nullToEmpty(clientId);
    }

    public String getServiceUrl() {
        return StringUtils.nullToEmpty(serviceUrl);
    }

    /**
     * Unlike the neighbouring service getters, the version is returned unwrapped and may be null.
     */
    public String getServiceVersion() {
        return serviceVersion;
    }

    public String getServiceCreator() {
        return StringUtils.nullToEmpty(serviceCreator);
    }

    public Boolean getTessFlag() {
        return tessFlag;
    }

    /**
     * Returns true if script is online only, false otherwise.
     *
     * @return onlineonlyflag
     */
    public Boolean getOnlineOnlyFlag() {
        // May also return null, for example after the no-argument constructor.
        return onlineOnlyFlag;
    }

    public String getServiceIcon() {
        return StringUtils.nullToEmpty(serviceIcon);
    }

    public String getServiceLink() {
        return StringUtils.nullToEmpty(serviceLink);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
