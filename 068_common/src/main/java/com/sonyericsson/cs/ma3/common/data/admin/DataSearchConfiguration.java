/*
 * Holds the criteria for a configuration search. Its own fields are a name, a parent id, variable
 * names, file and file-version id arrays and two descriptions. These sit on top of the common
 * DataSearch criteria, which this class exposes through its own getters and setters that read and
 * write the inherited fields directly. Every accessor stores or returns the reference it is given,
 * so arrays passed in or handed out are shared with the caller and not copied here. clone adds
 * nothing to DataSearch.clone, so the fields declared here get only whatever copying that method
 * does.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchConfiguration extends DataSearch
{
    private static final long serialVersionUID = 1L;

    private String aConfigurationName;

    /**
     * Read and written through two accessor pairs, getStringVariables/setStringVariables and
     * getVariablesName/setVariablesName; a value set through one pair is what the other pair
     * returns.
     */
    private String[] aVariablesName;
    private long aParentId;
    private long[] aFileVersionIds;
    private long[] aFileIds;
    private String aAdminDescription;
    private String aClientDescription;

    public DataSearchConfiguration()
    {
        // Null and zero are also the Java field defaults, so a new instance starts with none of
        // the criteria declared here filled in.
        aConfigurationName = null;
        aParentId = 0;
        aVariablesName = null;
        aFileVersionIds = null;
        aFileIds = null;
        aClientDescription = null;
        aAdminDescription = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String getConfigurationName(){
        return aConfigurationName;
    }

    public void setConfigurationName(String aConfigurationName){
        this.aConfigurationName = aConfigurationName;
    }

    public long getParentId(){
        return aParentId;
    }

    public void setParentId(long aParentId){
        this.aParentId = aParentId;
    }

    public String[] getStringVariables(){
        return this.aVariablesName;
    }

    public void setStringVariables(String[] aVariablesName){
        this.aVariablesName = aVariablesName;
    }

    public long getID()
    {
        return aId;
    }

    public void setID(long aId)
    {
        this.aId = aId;
    }

    public long[] getRecordStatusIDs()
    {
        return aRecordStatusIds;
    }

    public void setRecordStatusIDs(long[] aRecordStatusIds)
    {
        this.aRecordStatusIds = aRecordStatusIds;
    }

    public long getLastUpdatedAfter()
    {
        return aLastUpdatedAfter;
    }

    @Override
    public void setLastUpdatedAfter(long aLastUpdatedAfter)
    {
        this.aLastUpdatedAfter = aLastUpdatedAfter;
    }

    public long getLastUpdatedBefore()
    {
        return aLastUpdatedBefore;
    }

    @Override
    public void setLastUpdatedBefore(long aLastUpdatedBefore)
    {
        this.aLastUpdatedBefore = aLastUpdatedBefore;
    }

    public long getCreatedAfter()
    {
        return aCreatedAfter;
    }

    @Override
    public void setCreatedAfter(long aCreatedAfter)
    {
        this.aCreatedAfter = aCreatedAfter;
    }

    public long getCreatedBefore()
    {
        return aCreatedBefore;
    }

    @Override
    public void setCreatedBefore(long aCreatedBefore)
    {
        this.aCreatedBefore = aCreatedBefore;
    }

    public long[] getUpdatedByIDs()
    {
        return aUpdatedByIds;
    }

    public void setUpdatedByIDs(long[] aUpdatedByIds)
    {
        this.aUpdatedByIds = aUpdatedByIds;
    }

    public long[] getCreatedByIDs()
    {
        return aCreatedByIds;
    }

    public void setCreatedByIDs(long[] aCreatedByIds)
    {
        this.aCreatedByIds = aCreatedByIds;
    }

    public long getVisibleInDomainID()
    {
        return aVisibleInDomainId;
    }

    public void setVisibleInDomainID(long aVisibleInDomainId)
    {
        this.aVisibleInDomainId = aVisibleInDomainId;
    }

    public int getCoShared()
    {
        return aCoShared;
    }

    @Override
    public void setCoShared(int aCoShared)
    {
        this.aCoShared = aCoShared;
    }

    public long[] getSharedToDomainGroups()
    {
        return aSharedToDomainGroups;
    }

    @Override
    public void setSharedToDomainGroups(long[]aSharedToDomainGroups)
    {
        this.aSharedToDomainGroups = aSharedToDomainGroups;
    }

    /**
     * The parameter called name is stored as the admin description.
     */
    public void setAdminDescription(String name)
    {
        aAdminDescription = name;
    }

    public String getAdminDescription()
    {
        return aAdminDescription;
    }

    public void setClientDescription(String aClientDescription)
    {
        this.aClientDescription = aClientDescription;
    }

    public String getClientDescription()
    {
        return aClientDescription;
    }

    public String[] getVariablesName()
    {
        return aVariablesName;
    }

    public void setVariablesName(String[] aVariablesName)
    {
        this.aVariablesName = aVariablesName;
    }

    /**
     * Returns the array last given to setFileVersionIds, or null if that setter was never called,
     * since the constructor leaves it null.
     */
    public long[] getFileVersionIds()
    {
        return aFileVersionIds;
    }

    public void setFileVersionIds(long[] aFileVersionIds)
    {
        this.aFileVersionIds = aFileVersionIds;
    }

    public long[] getFileIds()
    {
        return aFileIds;
    }

    public void setFileIds(long[] aFileIds)
    {
        this.aFileIds = aFileIds;
    }

}
