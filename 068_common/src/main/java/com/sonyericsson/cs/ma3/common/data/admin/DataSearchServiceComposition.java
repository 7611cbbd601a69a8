package com.sonyericsson.cs.ma3.common.data.admin;

import com.velnenor.cs.ma.domain.EnumSerializer;
import com.velnenor.cs.ma.domain.asp.Purpose;

/**
 * Data class used for ServiceComposition search operation.
 *
 */
public class DataSearchServiceComposition extends DataSearch {

	private String aName = null;
	/**
	 * Numeric criteria start at 0 and aTemplateValue at 1. These are the values the search carries
	 * if no setter is called.
	 */
	private long aConfigurationId = 0;
	private long aCodeId = 0;
	private int aTemplateValue = 1;
	/**
	 * All id arrays start null and are stored and returned by reference. Setters do not copy, so
	 * later changes to a caller's array show up in this search.
	 */
	private long[] aSystemTypeIds = null;
	private long[] aServiceTypeIds = null;
	private String aClientDescription = null;
	private String aAdminDescription = null;
	private long[] aDistributionUserIds = null;
	private long[] aDistributionUserGroupIds = null;
	private long[] aTestUserIds = null;
	private long[] aTestUserGroupIds = null;
    private long[] aIdentifierIds = null;
    private long[] aIdentifierGroupIds = null;
	/**
	 * The default of false means identifier criteria are combined with OR unless a caller switches
	 * to AND.
	 */
	private boolean aUseANDIdentifierSearchLogic = false;
	
	/**
	 * This is an int defaulting to 1, unlike the boolean flag of the same name in
	 * DataServiceComposition, so code mapping between the two must convert.
	 */
	private int aIsASPTemplate = 1;
    /**
     * Purposes are held as the strings EnumSerializer produces, not as Purpose values. The setter
     * converts on the way in and the getter converts back on every call, so the array passed to
     * setASPPurposes is not kept. The field is null until the setter runs.
     */
    private String[] aASPPurposes;
    /**
     * This is null until setIsTemplateForProduct is called. The setter takes a primitive long, so
     * once set, it cannot be cleared back to null through it.
     */
    private Long aIsTemplateForProductId;
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return aName;
	}




	/**
	 * @param aName the name to set
	 */
	public void setName(String aName) {
		this.aName = aName;
	}




	/**
	 * @return the configurationId
	 */
	public long getConfigurationId() {
		return aConfigurationId;
	}




	/**
	 * @param aConfigurationId the configurationId to set
	 */
	public void setConfigurationId(long aConfigurationId) {
		this.aConfigurationId = aConfigurationId;
	}




	/**
	 * @return the templateValue
	 */
	public int getTemplateValue() {
		return aTemplateValue;
	}




	/**
	 * @param aTemplateValue the templateValue to set
	 */
	public void setTemplateValue(int aTemplateValue) {
		this.aTemplateValue = aTemplateValue;
	}




	/**
	 * @return the systemTypeIds
	 */
	public long[] getSystemTypeIds() {
		return aSystemTypeIds;
	}




	/**
	 * @param aSystemTypeIds the systemTypeIds to set
	 */
	public void setSystemTypeIds(long[] aSystemTypeIds) {
		this.aSystemTypeIds = aSystemTypeIds;
	}




	/**
	 * @return the serviceTypeIds
	 */
	public long[] getServiceTypeIds() {
		return aServiceTypeIds;
	}




	/**
	 * @param aServiceTypeIds the serviceTypeIds to set
	 */
	public void setServiceTypeIds(long[] aServiceTypeIds) {
		this.aServiceTypeIds = aServiceTypeIds;
	}




	/**
	 * @param aCodeId the codeId to set
	 */
	public void setCodeId(long aCodeId) {
		this.aCodeId = aCodeId;
	}




	/**
	 * @return the codeId
	 */
	public long getCodeId() {
		return aCodeId;
	}




	/**
	 * @param aAdminDescription the adminDescription to set
	 */
	public void setAdminDescription(String aAdminDescription) {
		this.aAdminDescription = aAdminDescription;
	}




	/**
	 * @return the adminDescription
	 */
	public String getAdminDescription() {
		return aAdminDescription;
	}




	/**
	 * @param aClientDescription the clientDescription to set
	 */
	public void setClientDescription(String aClientDescription) {
		this.aClientDescription = aClientDescription;
	}




	/**
	 * @return the clientDescription
	 */
	public String getClientDescription() {
		return aClientDescription;
	}




	/**
	 * @param aDistributionUserIds the distributionUserIds to set
	 */
	public void setDistributionUserIds(long[] aDistributionUserIds) {
		this.aDistributionUserIds = aDistributionUserIds;
	}




	/**
	 * @return the distributionUserIds
	 */
	public long[] getDistributionUserIds() {
		return aDistributionUserIds;
	}




	/**
	 * @param aDistributionUserGroupIds the distributionUserGroupIds to set
	 */
	public void setDistributionUserGroupIds(long[] aDistributionUserGroupIds) {
		this.aDistributionUserGroupIds = aDistributionUserGroupIds;
	}




	/**
	 * @return the distributionUserGroupIds
	 */
	public long[] getDistributionUserGroupIds() {
		return aDistributionUserGroupIds;
	}




	/**
	 * @param aTestUserIds the testUserIds to set
	 */
	public void setTestUserIds(long[] aTestUserIds) {
		this.aTestUserIds = aTestUserIds;
	}




	/**
	 * @return the testUserIds
	 */
	public long[] getTestUserIds() {
		return aTestUserIds;
	}




	/**
	 * @param aTestUserGroupIds the testUserGroupIds to set
	 */
	public void setTestUserGroupIds(long[] aTestUserGroupIds) {
		this.aTestUserGroupIds = aTestUserGroupIds;
	}




	/**
	 * @return the testUserGroupIds
	 */
	public long[] getTestUserGroupIds() {
		return aTestUserGroupIds;
	}




    /**
     * @param aIdentifierIds the identifierIds to set
     */
    public void setIdentifierIds(long[] aIdentifierIds) {
        this.aIdentifierIds = aIdentifierIds;
    }




    /**
     * @return the identifierIds
     */
    public long[] getIdentifierIds() {
        return aIdentifierIds;
    }




    /**
     * @param aIdentifierGroupIds the identifierGroupIds to set
     */
    public void setIdentifierGroupIds(long[] aIdentifierGroupIds) {
        this.aIdentifierGroupIds = aIdentifierGroupIds;
    }




    /**
     * @return the aIdentifierGroupIds
     */
    public long[] getIdentifierGroupIds() {
        return aIdentifierGroupIds;
    }



    /**
     * @param aUseANDIdentifierSearchLogic AND logic is used if true, OR logic is used if false
     */
    public void setUseANDIdentifierSearchLogic(boolean aUseANDIdentifierSearchLogic) {
        this.aUseANDIdentifierSearchLogic = aUseANDIdentifierSearchLogic;
    }




    /**
     * @return AND logic is used if true, OR logic is used if false
     */
    public boolean getUseANDIdentifierSearchLogic() {
        return aUseANDIdentifierSearchLogic;
    }

    
    
	public int getIsASPTemplate() {
        return aIsASPTemplate;
    }




    public void setIsASPTemplate(int aIsASPTemplate) {
        this.aIsASPTemplate = aIsASPTemplate;
    }




    /**
     * Each call returns the result of converting the stored strings. What a null or unknown entry
     * yields is up to EnumSerializer.
     */
    public Purpose[] getASPPurposes() {
        return EnumSerializer.deSerialize(Purpose.class, aASPPurposes);
    }




    public void setASPPurposes(Purpose[] purposes) {
        aASPPurposes = EnumSerializer.serialize(purposes);
    }


    /**
     * Restricts the search to templates that can be used for the product with id=productId
     * 
     * @param productId id of the product
     */
	public void setIsTemplateForProduct(long productId) {
		aIsTemplateForProductId = productId;
	}




	public Long getIsTemplateForProductId() {
		return aIsTemplateForProductId;
	}


	private static final long serialVersionUID = 1L;

}
