/*
 * Carries product search criteria on top of the common DataSearch criteria. Names, descriptions
 * and several id arrays sit in public fields, while script list template ids, security
 * architectures and service composition templates sit behind accessors. Security architectures are
 * kept as a String array produced by EnumSerializer and turned back into SecurityArchitecture
 * values on every read. The stored form is therefore plain strings, while callers work with the
 * enum.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.velnenor.cs.ma.domain.EnumSerializer;
import com.velnenor.cs.ma.domain.asp.SecurityArchitecture;

public class DataSearchProduct extends DataSearch
{
    private static final long serialVersionUID = 1;

    public String aName;
    public String aAdminDescription;

    public long[] aTestUserIds;
    public long[] aTestUserGroupIds;

    public String aDisplayName;
    public long[] aIconIds;

    public long[] aModelIdentifierIds;

    public long[] aInstructionIdentifierIds;

    public long[] aConnectionTypeIds;

    private long[] aAvailScriptListTemplateIds;

    /**
     * Holds the EnumSerializer form of the architectures; write it only through
     * setASPSecurityArchitectures so that it stays in the form getASPSecurityArchitectures reads
     * back.
     */
    private String[] aASPSecurityArchitectures;

    private DataServiceComposition[] aTemplates;

    /**
     * Only runs the DataSearch no-arg constructor, so every field declared here starts null.
     */
    public DataSearchProduct()
    {
        super();
    }

    public DataSearchProduct(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore, long createdAfter,
        long createdBefore, long[] updatedByIds, long[] createdByIds, String name, String adminDescription, long[] testUserIds,
        long[] testUserGroupIds, String displayName, long[] iconIds, long[] modelIdentifierIds, long[] instructionIdentifierIds,
        long[] connectionTypeIds, long[] availScriptListTemplateIds, SecurityArchitecture[] architectures,
        DataServiceComposition[] templates)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aName = name;
        aAdminDescription = adminDescription;
        aTestUserIds = testUserIds;
        aTestUserGroupIds = testUserGroupIds;
        aDisplayName = displayName;
        aIconIds = iconIds;
        aModelIdentifierIds = modelIdentifierIds;
        aInstructionIdentifierIds = instructionIdentifierIds;
        aConnectionTypeIds = connectionTypeIds;
        aAvailScriptListTemplateIds = availScriptListTemplateIds;
        // Goes through the setter instead of assigning the field, so the enum array is converted
        // to strings before it is stored.
        setASPSecurityArchitectures(architectures);
        aTemplates = templates;
    }

    public long[] getAvailScriptListTemplateIds()
    {
        return aAvailScriptListTemplateIds;
    }

    public void setAvailScriptListTemplateIds(long[] sctipTemplates)
    {
        aAvailScriptListTemplateIds = sctipTemplates;
    }

    /**
     * Rebuilds the enum values from the stored strings on each call, using SecurityArchitecture as
     * the target type.
     */
    public SecurityArchitecture[] getASPSecurityArchitectures()
    {
        return EnumSerializer.deSerialize(SecurityArchitecture.class, aASPSecurityArchitectures);
    }

    public void setASPSecurityArchitectures(SecurityArchitecture[] securityArchitectures)
    {
        aASPSecurityArchitectures = EnumSerializer.serialize(securityArchitectures);
    }

    public DataServiceComposition[] getTemplates()
    {
        return aTemplates;
    }

    public void setTemplates(DataServiceComposition[] templates)
    {
        this.aTemplates = templates;
    }
}
