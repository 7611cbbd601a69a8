/*
 * Carries one product's catalogue data as a Serializable object with the XStream alias Product.
 * Two constructors give two shapes: a reduced cache form that leaves the enum fields and the name
 * unset and the code lists empty or unset, and a full form. TAC8 and manufacturer codes are kept
 * as strings and device enums as EnumSerializer strings, and the getters rebuild domain objects
 * from them on every call. isEnumValuesSet reports whether the decoded enums are present, which
 * tells callers which shape they hold.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.velnenor.cs.ma.domain.EnumSerializer;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.ManufacturerCode;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.TAC8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@XStreamAlias("Product")
public class DataProduct implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public String aDisplayName;
    public long aIconId;
    public DataIdentifier[] aModelIdentifiers;
    public DataIdentifier aInstructionIdentifier;

    public String aProductTypeTag;
    public String aFormFactorTag;
    /**
     * Only the cache constructor sets this; a product built by the full constructor has it null.
     */
    public String[] aConnectionTypeTags;

    public long aRTLDate;

    /**
     * TAC8 values are kept in their toString form and turned back into TAC8 objects by
     * getTAC8List; both constructors create this list, so it is never null.
     */
    private final List<String> aTAC8List;
    /**
     * Left null by the cache constructor; getManufCodeList and getModelNbrs both treat null as an
     * empty list.
     */
    private List<String> aManufCodeList;

    /**
     * Enum fields hold EnumSerializer.serialize output and are decoded on each getter call; only
     * this one is non-final, so setCommunicationModeString can replace it after construction.
     */
    private String aCommunicationMode;
    private final String aFlashModeButton;
    private final String aSocketType;
    
    /**
     * Set only by the full constructor; the cache constructor leaves it null.
     */
    public String aName;
    
    private final String aInstructionType;
    private final String aFormFactor;
    private final String aPhysicalLayout;
    private final String aSocketPlacement;

    
    /* The flag indicating the need for exchange unit, before customization. */
    private final boolean aReqExUnitBeforeCust;
    
    
    
    /**
     * The form the local product cache stores: no TAC8 or manufacturer codes and no enum values,
     * so isEnumValuesSet() is false.
     */
    public DataProduct(long id,
                   long productVersionNumber,
                   long productLastUpdated,
                   String displayName,
                   long iconId,
                   DataIdentifier[] modelIdentifiers,
                   DataIdentifier instructionIdentifier,
                   String productTypeTag,
                   String formFactorTag,
                   String[] connectionTypeTags,
                   long rtlDate) {
        aId = id;
        aProductVersionNumber = productVersionNumber;
        aProductLastUpdated = productLastUpdated;
        aDisplayName = displayName;
        aIconId = iconId;
        aModelIdentifiers = modelIdentifiers;
        aInstructionIdentifier = instructionIdentifier;
        aProductTypeTag = productTypeTag;
        aFormFactorTag = formFactorTag;
        aConnectionTypeTags = connectionTypeTags;
        aRTLDate = rtlDate;
        // An empty list rather than null, so getTAC8List and getModelNbrs iterate without a null
        // check; aManufCodeList and aCommunicationMode are not assigned here and stay null.
        aTAC8List = new LinkedList<String>();
        aFlashModeButton = null;
        aSocketType = null;
        aInstructionType = null;
        aFormFactor = null;
        aPhysicalLayout = null;
        aSocketPlacement = null;
        aReqExUnitBeforeCust = false;
    }

    /**
     * tacs8 must not be null, because the loop below iterates it directly, while a null manufCodes
     * yields an empty code list; aConnectionTypeTags is not assigned here and stays null.
     */
    public DataProduct(long id, 
                   String productName,
                   long productVersionNumber,
                   long productLastUpdated, 
                   String displayName, 
                   long iconId,
                   DataIdentifier[] modelIdentifiers,
                   DataIdentifier instructionIdentifier,
                   String productTypeTag, 
                   String formFactorTag, 
                   long rtlDate,
                   List<TAC8> tacs8, 
                   List<ManufacturerCode> manufCodes, 
                   CommunicationMode communicationMode, 
                   FlashModeButton pb, 
                   SocketType socketType, 
                   SocketPlacement socketPlacement, 
                   FormFactor formFactor, 
                   PhysicalLayout physicalLayout,
                   InstructionType instructionType,
                   boolean reqExUnitBefCust) {
    	aId = id;
    	aName = productName;
        aProductVersionNumber = productVersionNumber;
        aProductLastUpdated = productLastUpdated;
        
        aDisplayName = displayName;
        aIconId = iconId;
        aModelIdentifiers = modelIdentifiers;
        aInstructionIdentifier = instructionIdentifier;
    	
    	aProductTypeTag = productTypeTag;
    	aFormFactorTag = formFactorTag;

         aRTLDate = rtlDate;
         aTAC8List = new LinkedList<String>();

         // Each TAC8 round-trips through toString here and the TAC8(String) constructor in
         // getTAC8List.
         for (TAC8 tac8 : tacs8) {
            aTAC8List.add(tac8.toString());
        }

         aManufCodeList = new LinkedList<String>();

        if (manufCodes != null) {
            for (ManufacturerCode manufCode : manufCodes) {
                aManufCodeList.add(manufCode.toString());
            }
        }
        // Each enum is reduced to a string here and rebuilt by its matching getter below.
        aCommunicationMode = EnumSerializer.serialize(communicationMode);
        aFlashModeButton = EnumSerializer.serialize(pb);
        aSocketType = EnumSerializer.serialize(socketType);
        aInstructionType = EnumSerializer.serialize(instructionType);
        aFormFactor = EnumSerializer.serialize(formFactor);
        aPhysicalLayout = EnumSerializer.serialize(physicalLayout);
        aSocketPlacement = EnumSerializer.serialize(socketPlacement);
        aReqExUnitBeforeCust = reqExUnitBefCust;
    }

    /**
     * Returns a fresh list of new TAC8 objects on each call, so changing it does not touch the
     * product; order follows the constructor's tacs8, e.g. two TAC8s given as A then B come back
     * as A then B.
     */
    public List<TAC8> getTAC8List() {
        List<TAC8> tacList = new LinkedList<TAC8>();
        for (String tac8 : aTAC8List) {
            tacList.add(new TAC8(tac8));
        }
        return tacList;
    }

    /**
     * Same copy-on-read approach; yields an empty list rather than null when the cache constructor
     * left the codes unset.
     */
    public List<ManufacturerCode> getManufCodeList() {
        List<ManufacturerCode> manufCodeList = new LinkedList<ManufacturerCode>();
        if (aManufCodeList != null) {
            for (String manufCode : aManufCodeList) {
                manufCodeList.add(new ManufacturerCode(manufCode));  
            }
        }
        return manufCodeList;
    }

    /**
     * Merges both code lists into one set, which works because TAC8 and ManufacturerCode are both
     * ModelNumber types; equal entries collapse and order is lost, e.g. TAC8s A and B plus one
     * manufacturer code give at most three entries.
     */
    public Set<ModelNumber> getModelNbrs() {
        Set<ModelNumber> modelNbrSet = new HashSet<ModelNumber>();
        for (ModelNumber modelNbr : getTAC8List()) {
            modelNbrSet.add(modelNbr);
        }
        if (aManufCodeList != null) {
            for (String manufCode : aManufCodeList) {
                modelNbrSet.add(new ManufacturerCode(manufCode));  
            }
        }
        return modelNbrSet;
    }

    /**
     * Unless setCommunicationModeString has run, a cache-built product passes a null string to the
     * deserializer here.
     */
    public CommunicationMode getCommunicationMode() {
        return EnumSerializer.deSerialize(CommunicationMode.class, aCommunicationMode);
    }

    public FlashModeButton getFlashModeButton() {
        return EnumSerializer.deSerialize(FlashModeButton.class, aFlashModeButton);
    }

    public SocketType getSocketType() {
        return EnumSerializer.deSerialize(SocketType.class, aSocketType);
    }
    
    public PhysicalLayout getPhysicalLayout()
    {
    	return EnumSerializer.deSerialize(PhysicalLayout.class, aPhysicalLayout);
    }
    
    public SocketPlacement getSocketPlacement()
    {
    	return EnumSerializer.deSerialize(SocketPlacement.class, aSocketPlacement);
    }

    public InstructionType getInstructionType() {
        return EnumSerializer.deSerialize(InstructionType.class, aInstructionType);
    }

    public FormFactor getFormFactor() {
        return EnumSerializer.deSerialize(FormFactor.class, aFormFactor);
    }

    public String getName() {
        return aName;
    }

    /**
     * Package-private; the string is stored unchecked and only decoded when getCommunicationMode
     * runs, so it should be in the form EnumSerializer.serialize produces.
     */
    void setCommunicationModeString(String commMode) {
        aCommunicationMode = commMode;
    }
    
    /**
     * Always false for a product from the cache constructor.
     */
    public boolean isExchangeUnitRequiredBeforeCustomization() {
        return aReqExUnitBeforeCust; 
    }
    
    /**
     * True only when six decoded values are non-null: communication mode, flash mode button,
     * socket type, form factor, instruction type and physical layout; each check decodes its
     * stored string again.
     */
    public boolean isEnumValuesSet()
    {
        return (this.getCommunicationMode() != null && this.getFlashModeButton() != null && this.getSocketType() != null
                && this.getFormFactor() != null && this.getInstructionType() != null 
                && this.getPhysicalLayout() != null);
    }
}
