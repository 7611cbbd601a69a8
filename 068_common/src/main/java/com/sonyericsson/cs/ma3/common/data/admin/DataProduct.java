/*
 * Carries a product record between layers as a serializable value object built on
 * DataDomainMember. It holds a name and admin description, test users and groups, the latest and
 * released versions, identifier groups, templates and a set of enum-typed properties. Each
 * enum-typed property is kept in a private String field written through EnumSerializer.serialize
 * and turned back into its enum by the matching getter through EnumSerializer.deSerialize with
 * that enum's class, so a setter and its getter must always work on the same field. The short
 * constructor fills only the id, the latest version and two empty strings, while the long one
 * fills every field and passes the inherited audit and domain values to the superclass.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.velnenor.cs.ma.domain.EnumSerializer;
import com.velnenor.cs.ma.domain.asp.SecurityArchitecture;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;

import java.io.Serializable;
import java.util.Collection;

/**
 * Object for Product record.
 */
public class DataProduct extends DataDomainMember implements Serializable {

    /**
     * Explicit stream version for Java serialization; it stays 1 whatever fields are added, so
     * Java does not derive a new one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These public fields are read and written directly by callers with no setter in between,
     * unlike the private fields further down.
     */
    public String aName;
    public String aAdminDescription;
    /**
     * Arrays and the collection are stored as the caller's own references and are not copied, so
     * later changes the caller makes to them show through this object.
     */
    public DataUser [] aTestUsers;
    public DataUserGroup [] aTestUserGroups;
    public DataProductVersion aLatestVersion;
    public DataProductVersion aReleasedVersion;
    public Collection <DataIdentifierGroup> aTAC8IdentifierGroups;
    public DataATCommandSet aDataATCommandSet;
    private DataAvailScriptListTemplate aDataAvailScriptListTemplate;
    /**
     * Like the other private String fields for enum-typed properties below, this holds
     * EnumSerializer output for a CommunicationMode; in this class it is only written through
     * serialize and only read through deSerialize with CommunicationMode.class.
     */
    private String aCommunicationMode;
    private String aFlashModeButton;
    private String aSocketType;
    private DataServiceComposition [] aTemplates;
    private DataIdentifierGroup [] aLiveIdentifierFamilies;
    private DataIdentifierGroup [] aTestIdentifierFamilies;
    private String aASPSecurityArchitecture;
    private String aFormFactor;
    private String aPhysicalLayout;
    private String aSocketPlacement;
    private String aInstructionType;
    /**
     * Stays false after the short constructor; only the long constructor and
     * setExchangeUnitRequired change it.
     */
    private boolean aExchangeUnitRequired;

    public DataProduct(final long aId,
                   final DataProductVersion aLatestVersion) {
        // Passes the id and null as the second superclass argument; every field not set below
        // keeps its Java default, so the array getters return null and the enum getters pass null
        // to deSerialize.
        super(aId, null);

        // Name and admin description start as empty strings instead of null, unlike every other
        // reference field left unset by this constructor.
        aName = "";
        aAdminDescription = "";
        this.aLatestVersion = aLatestVersion;
    }

    public DataProduct(final long aId,
                   final long aCreatedById, // INHERITED FROM DataObject
                   final long aUpdatedById, // INHERITED FROM DataObject
                   final long aCreationDate, // INHERITED FROM DataObject
                   final long aLastUpdate, // INHERITED FROM DataObject
                   final String aCreatedByString, // INHERITED FROM DataObject
                   final long aOwner,  // INHERITED FROM DataDomainMember
                   final long aUsedInDomain, // INHERITED FROM DataDomainMember
                   final String aOwnerDomainName, // INHERITED FROM DataDomainMember
                   final DomainMembership[] aMemberships, // INHERITED FROM DataDomainMember
                   final String aName,
                   final String aAdminDescription,
                   final FormFactor aFormFactor,
                   final DataUser [] aTestUsers,
                   final DataUserGroup [] aTestUserGroups,
                   final DataProductVersion aLatestVersion,
                   final DataProductVersion aReleasedVersion,
                   final Collection <DataIdentifierGroup> aTAC8IdentifierGroups,
                   final DataATCommandSet aDataATCommandSet,
                   final DataAvailScriptListTemplate aDataAvailScriptListTemplate,
                   final CommunicationMode aCommunicationMode,
                   final FlashModeButton aFlashModeButton,
                   final SocketType aSocketType,
                   final DataServiceComposition [] aTemplates,
                   final DataIdentifierGroup [] aLiveIdentifierFamilies,
                   final DataIdentifierGroup [] aTestIdentifierFamilies,
                   final SecurityArchitecture aASPSecurityArchitecture,
                   final boolean aExchangeUnitRequired,
                   final InstructionType aInstructionType,
                   final PhysicalLayout aPhysicalLayout,
                   final SocketPlacement aSocketPlacement) {

        // Hands the inherited audit values (creator, updater, creation and last-update times,
        // creator string) and then the domain values (owner, used-in domain, owner domain name,
        // memberships) to the superclass; this order must match the superclass constructor.
        super(aId, aCreatedById, aUpdatedById,
              aCreationDate, aLastUpdate,
              aCreatedByString, aOwner,
              aUsedInDomain, aOwnerDomainName,
              aMemberships);

        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aLatestVersion = aLatestVersion;
        this.aReleasedVersion = aReleasedVersion;
        this.aTAC8IdentifierGroups = aTAC8IdentifierGroups;
        this.aDataATCommandSet = aDataATCommandSet;
        this.aDataAvailScriptListTemplate = aDataAvailScriptListTemplate;
        // Three enum-typed properties are encoded inline here while the other five go through
        // their setters below; each setter makes the same single serialize call, so both ways
        // store the same string.
        this.aCommunicationMode = EnumSerializer.serialize(aCommunicationMode);
        this.aFlashModeButton = EnumSerializer.serialize(aFlashModeButton);
        this.aSocketType = EnumSerializer.serialize(aSocketType);
        this.aTemplates = aTemplates;
        this.aLiveIdentifierFamilies = aLiveIdentifierFamilies;
        this.aTestIdentifierFamilies = aTestIdentifierFamilies;
        setASPSecurityArchitecture(aASPSecurityArchitecture);
        this.aExchangeUnitRequired = aExchangeUnitRequired;
        setFormFactor(aFormFactor);
        setInstructionType(aInstructionType);
        setPhysicalLayout(aPhysicalLayout);
        setSocketPlacement(aSocketPlacement);
    }

    public DataAvailScriptListTemplate getDataAvailScriptListTemplate() {
        return aDataAvailScriptListTemplate;
    }

    public void setDataAvailScriptListTemplate(final DataAvailScriptListTemplate aDataAvailScriptListTemplate) {
        this.aDataAvailScriptListTemplate = aDataAvailScriptListTemplate;
    }

    public CommunicationMode getCommunicationMode() {
        // The result of deSerialize is cast to CommunicationMode, so the class passed in and the
        // cast must name the same enum or a ClassCastException follows; every enum getter in this
        // class follows this pattern.
        return (CommunicationMode) EnumSerializer.deSerialize(CommunicationMode.class, aCommunicationMode);
    }

    public FlashModeButton getFlashModeButton() {
        return (FlashModeButton) EnumSerializer.deSerialize(FlashModeButton.class, aFlashModeButton);
    }

    public SocketType getSocketType() {
        return (SocketType) EnumSerializer.deSerialize(SocketType.class, aSocketType);
    }

    public void setSocketType(final SocketType aSocketType) {
        this.aSocketType = EnumSerializer.serialize(aSocketType);
    }

    public void setCommunicationMode(final CommunicationMode aCommunicationMode) {
        this.aCommunicationMode = EnumSerializer.serialize(aCommunicationMode);
    }

    public void setFlashModeButton(final FlashModeButton aFlashModeButton) {
        this.aFlashModeButton = EnumSerializer.serialize(aFlashModeButton);
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes its elements changes
     * this product.
     */
    public DataServiceComposition [] getTemplates() {
        return aTemplates;
    }

    public void setTemplates(final DataServiceComposition [] aTemplates) {
        this.aTemplates = aTemplates;
    }

    public DataIdentifierGroup [] getLiveIdentifierFamilies() {
        return aLiveIdentifierFamilies;
    }

    public void setLiveIdentifierFamilies(final DataIdentifierGroup [] aLiveIdentifierFamilies) {
        this.aLiveIdentifierFamilies = aLiveIdentifierFamilies;
    }

    public DataIdentifierGroup [] getTestIdentifierFamilies() {
        return aTestIdentifierFamilies;
    }

    public void setTestIdentifierFamilies(final DataIdentifierGroup [] aTestIdentifierFamilies) {
        this.aTestIdentifierFamilies = aTestIdentifierFamilies;
    }

    public SecurityArchitecture getASPSecurityArchitecture() {
        return (SecurityArchitecture) EnumSerializer.deSerialize(SecurityArchitecture.class,
                                                                 aASPSecurityArchitecture);
    }

    /**
     * The long constructor calls this setter, and likewise those for form factor, instruction
     * type, physical layout and socket placement, so changing how one of these is stored also
     * changes how constructed objects are filled.
     */
    public void setASPSecurityArchitecture(final SecurityArchitecture aASPSecurityArchitecture) {
        this.aASPSecurityArchitecture = EnumSerializer.serialize(aASPSecurityArchitecture);
    }

    public void setFormFactor(final FormFactor aFormFactor) {
        this.aFormFactor = EnumSerializer.serialize(aFormFactor);
    }

    public void setPhysicalLayout(final PhysicalLayout aPhysicalLayout) {
        this.aPhysicalLayout = EnumSerializer.serialize(aPhysicalLayout);
    }

    public void setSocketPlacement(final SocketPlacement aSocketPlacement) {
        this.aSocketPlacement = EnumSerializer.serialize(aSocketPlacement);
    }

    public void setInstructionType(final InstructionType aInstructionType) {
        this.aInstructionType = EnumSerializer.serialize(aInstructionType);
    }

    public FormFactor getFormFactor() {
        return (FormFactor) EnumSerializer.deSerialize(FormFactor.class, aFormFactor);
    }

    public PhysicalLayout getPhysicalLayout() {
        return (PhysicalLayout) EnumSerializer.deSerialize(PhysicalLayout.class, aPhysicalLayout);
    }

    public SocketPlacement getSocketPlacement() {
        return (SocketPlacement) EnumSerializer.deSerialize(SocketPlacement.class, aSocketPlacement);
    }

    public InstructionType getInstructionType() {
        return (InstructionType) EnumSerializer.deSerialize(InstructionType.class, aInstructionType);
    }

    /**
     * Returns the flag as stored, with no derivation from the other properties.
     */
    public boolean getExchangeUnitRequired() {
        return aExchangeUnitRequired;
    }

    public void setExchangeUnitRequired(final boolean aExchangeUnitRequired) {
        this.aExchangeUnitRequired = aExchangeUnitRequired;
    }
}
