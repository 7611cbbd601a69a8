/*
 * Bundles twenty-one arrays of lookup records and two long values into one Serializable object.
 * These cover countries, user types and statuses, file types and their options, script methods and
 * parameters, domains, systems, services, identification formulas, record and password statuses,
 * identifier categories and permission parts. It does not extend DataObject, so it has no id or
 * audit fields. The only constructor stores every argument as given, without copying or checking
 * it, so any list may be null and later changes to a passed array show through the public field.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataAdminStatic
    implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are public and mutable, so any code holding this object can replace or edit a
     * list after construction.
     */
    public DataUserCountry[] aUserCountryList;
    public DataUserType[] aUserTypeList;
    public DataUserStatus[] aUserStatusList;
    public DataFileType[] aFileTypeList;
    public DataFileSecurityOption[] aFileSecurityOptionList;
    public DataFilePropertyCategory[] aFilePropertyCategoryList;
    public DataFileEncryptionType[] aFileEncryptionTypeList;
    public DataScriptMethod[] aScriptMethodList;
    public DataScriptMethodParam[] aScriptMethodParamList;
    public DataDomain[] aDomainList;
    public DataSystem[] aSystemList;
    public DataService[] aServiceList;
    public DataScriptType[] aScriptTypeList;
    public DataProdIdentificationFormula[] aProdIdentificationFormulaList;
    public DataUserIdentificationFormula[] aUserIdentificationFormulaList;
    public DataRecordStatus[] aRecordStatus;
    public DataIdentifierCategory[] aIdentifierCategory;
    public DataPasswordStatus[] aPasswordStatus;
    public DataPermissionElement[] aPermissionElement;
    public DataPermissionAction[] aPermissionAction;
    public DataPermission[] aPermissions;
    /**
     * These two longs are stored as passed and are not checked against the lists above.
     */
    public long aConfigurationType;
    public long aServiceType;



    /**
     * Constructor
     */
    public DataAdminStatic(DataUserCountry[] aUserCountryList, DataUserType[] aUserTypeList,
            DataUserStatus[] aUserStatusList, DataFileType[] aFileTypeList,
            DataFileSecurityOption[] aFileSecurityOptionList,
            DataFilePropertyCategory[] aFilePropertyCategoryList,
            DataFileEncryptionType[] aFileEncryptionTypeList,
            DataScriptMethod[] aScriptMethodList,
            DataScriptMethodParam[] aScriptMethodParamList, DataDomain[] aDomainList,
            DataSystem[] aSystemList, DataService[] aServiceList, DataScriptType[] aScriptTypeList,
            DataProdIdentificationFormula[] aProdIdentificationFormulaList,
            DataUserIdentificationFormula[] aUserIdentificationFormulaList,
            DataRecordStatus[] aRecordStatus, DataIdentifierCategory[] aIdentifierCategory,
            DataPasswordStatus[] aPasswordStatus, DataPermissionElement[] aPermissionElement,
            DataPermissionAction[] aPermissionAction, DataPermission[] aPermissions,
            long aConfigType, long aServiceType) {
            // Each array is assigned directly, so the field later refers to the very array the
            // caller passed in.
            this.aUserCountryList = aUserCountryList;
            this.aUserTypeList = aUserTypeList;
            this.aUserStatusList = aUserStatusList;
            this.aFileTypeList = aFileTypeList;
            this.aFileSecurityOptionList = aFileSecurityOptionList;
            this.aFilePropertyCategoryList = aFilePropertyCategoryList;
            this.aFileEncryptionTypeList = aFileEncryptionTypeList;
            this.aScriptMethodList = aScriptMethodList;
            this.aScriptMethodParamList = aScriptMethodParamList;
            this.aDomainList = aDomainList;
            this.aSystemList = aSystemList;
            this.aServiceList = aServiceList;
            this.aScriptTypeList = aScriptTypeList;
            this.aProdIdentificationFormulaList = aProdIdentificationFormulaList;
            this.aUserIdentificationFormulaList = aUserIdentificationFormulaList;
            this.aRecordStatus = aRecordStatus;
            this.aIdentifierCategory = aIdentifierCategory;
            this.aPasswordStatus = aPasswordStatus;
            this.aPermissionElement = aPermissionElement;
            this.aPermissionAction = aPermissionAction;
            this.aPermissions = aPermissions;
            // The parameter aConfigType is stored in the field aConfigurationType.
            this.aConfigurationType = aConfigType;
            this.aServiceType = aServiceType;
        }


}
