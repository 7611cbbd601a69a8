/*
 * Carries script search criteria in public fields on top of the common DataSearch criteria: text
 * fields, int flags, many id arrays, DataFileVersion objects, and single ids such as aIconId. The
 * full constructor hands the eight common values to DataSearch and stores nearly every other field
 * from its arguments. The no-arg constructor nulls the references and sets most int flags to 1.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchScript extends DataSearch
{
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aAdminDescription;
    public String aClientDescription;
    public int aIsTemplate;
    public int aOnlineOnly;
    public int aSendFeedback;
    public int aIsEncrypted;
    public String aExecutionLimit;
    public String aComment;
    public long[] aSystemIds;
    public long[] aServiceIds;
    public long[] aTypeIds;
    public long[] aProdIdentificationFormulaIds;
    public long[] aUserIdentificationFormulaIds;
    public long[] aMethodIds;
    public long[] aParameterIds;
    public String aExecutionExpression;
    public int aIsReleased;
    public int aForceUpdate;
    /**
     * Set only by the full constructor; the no-arg constructor leaves this and
     * aUseANDFileSearchLogic at 0, unlike the other int flags, which it sets to 1.
     */
    public int aUseANDIdentifierSearchLogic;
    public long[] aIdentifierIds;
    public long[] aIdentifierGroupIds;
    public long[] aDistributionUserIds;
    public long[] aDistributionUserGroupIds;
    public long[] aTestUserIds;
    public long[] aTestUserGroupIds;
    public int aUseANDFileSearchLogic;
    /**
     * Holds DataFileVersion objects, not ids, unlike the other array criteria.
     */
    public DataFileVersion[] aFileVersions;
    /**
     * Neither constructor sets this or aFileVersionToDeleteFileId, so both stay 0 until assigned
     * directly.
     */
    public long aFileVersionToDeleteId;
    public long aFileVersionToDeleteFileId;
    public long[] aAdminUserIds;
    public long[] aLockedByUserIds;
    public long[] aSubScriptIds;
    /**
     * Not set by either constructor, so it starts false.
     */
    public boolean aExcludeSubScriptSelfReference;
    public long aIconId;

    public DataSearchScript(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore, long createdAfter,
        long createdBefore, long[] updatedByIds, long[] createdByIds, String name, String adminDescription, String clientDescription,
        int isTemplate, int onlineOnly, int sendFeedback, int isEncrypted, String executionLimit, String comment, long[] systemIds,
        long[] serviceIds, long[] typeIds, long[] prodIdentificationFormulaIds, long[] userIdentificationFormulaIds, long[] methodIds,
        long[] parameterIds, String executionExpression, int isReleased, int forceUpdate, int useANDIdentifierSearchLogic,
        long[] identifierIds, long[] identifierGroupIds, long[] distributionUserIds, long[] distributionUserGroupIds,
        long[] testUserIds, long[] testUserGroupIds, int useANDFileSearchLogic, DataFileVersion[] fileVersions, long[] subScriptIds,
        long iconId)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aName = name;
        aAdminDescription = adminDescription;
        aClientDescription = clientDescription;
        aIsTemplate = isTemplate;
        aOnlineOnly = onlineOnly;
        aSendFeedback = sendFeedback;
        aIsEncrypted = isEncrypted;
        aExecutionLimit = executionLimit;
        aComment = comment;
        aSystemIds = systemIds;
        aServiceIds = serviceIds;
        aTypeIds = typeIds;
        aProdIdentificationFormulaIds = prodIdentificationFormulaIds;
        aUserIdentificationFormulaIds = userIdentificationFormulaIds;
        aMethodIds = methodIds;
        aParameterIds = parameterIds;
        aExecutionExpression = executionExpression;
        aIsReleased = isReleased;
        aForceUpdate = forceUpdate;
        aUseANDIdentifierSearchLogic = useANDIdentifierSearchLogic;
        aIdentifierIds = identifierIds;
        aIdentifierGroupIds = identifierGroupIds;
        aDistributionUserIds = distributionUserIds;
        aDistributionUserGroupIds = distributionUserGroupIds;
        aTestUserIds = testUserIds;
        aTestUserGroupIds = testUserGroupIds;
        aUseANDFileSearchLogic = useANDFileSearchLogic;
        aFileVersions = fileVersions;
        aSubScriptIds = subScriptIds;
        aIconId = iconId;

        // aLockedByUserIds is not a parameter and is nulled here; aAdminUserIds,
        // aExcludeSubScriptSelfReference and the two delete ids keep their Java defaults of null,
        // false and 0.
        aLockedByUserIds = null;
    }

    /**
     * Leaves the identifier, distribution user and test user arrays unassigned, so they start null
     * by default, and resets aIconId to 0.
     */
    public DataSearchScript()
    {
        aName = null;
        aAdminDescription = null;
        aClientDescription = null;
        // These four flags, along with aIsReleased and aForceUpdate, default to 1 here, while the
        // full constructor takes each one from its caller.
        aIsTemplate = 1;
        aOnlineOnly = 1;
        aSendFeedback = 1;
        aIsEncrypted = 1;
        aExecutionLimit = null;
        aComment = null;
        aSystemIds = null;
        aServiceIds = null;
        aTypeIds = null;
        aProdIdentificationFormulaIds = null;
        aUserIdentificationFormulaIds = null;
        aMethodIds = null;
        aParameterIds = null;
        aExecutionExpression = null;
        aIsReleased = 1;
        aForceUpdate = 1;
        aFileVersions = null;
        aAdminUserIds = null;
        aSubScriptIds = null;
        aIconId = 0;
        aLockedByUserIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
