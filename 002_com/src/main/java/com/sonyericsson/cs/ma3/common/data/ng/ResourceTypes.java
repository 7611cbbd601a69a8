package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * This is a class container for ResourceTypes.
 *
 */
public class ResourceTypes {
    //Suppress default constructor for noninstantiability
    private ResourceTypes() {
    }

    /**
     * Script search
     */
    public static final ResourceType SCRIPT_SEARCH =     new ResourceType("script/search");

    /**
     * Script synch
     */
    public static final ResourceType SCRIPT_SYNCH =       new ResourceType("script/synch");

    /**
     * File
     */
    public static final ResourceType FILE =        new ResourceType("file");

    /**
     * Application Sync
     */
    public static final ResourceType APPSYNC = new ResourceType("appsync");

    /**
     * Application file
     */
    public static final ResourceType APPLICATIONFILE = new ResourceType("applicationfile");

    /**
     * Static data
     */
    public static final ResourceType STATICDATA = new ResourceType("staticdata");

    /**
     * Runtime config
     */
    public static final ResourceType RUNTIMECONFIG = new ResourceType("runtimeconfig");

    /**
     * idscript
     */
    public static final ResourceType IDSCRIPT =     new ResourceType("idscript");


    /**
     * Product Detection
     */
    public static final ResourceType PRODUCT =      new ResourceType("product");


    /**
     * At Commands.
     */
    public static final ResourceType ATCOMMANDS =   new ResourceType("atcommands");

    /**
     * InstallSync.
     */
    public static final ResourceType INSTALLSYNC =   new ResourceType("installsync");

    /**
     * InstallFile.
     */
    public static final ResourceType INSTALLFILE =   new ResourceType("installfile");

    /**
     * UpdateChecking resource type
     */
    public static final ResourceType UPDATE =        new ResourceType("update");

}
