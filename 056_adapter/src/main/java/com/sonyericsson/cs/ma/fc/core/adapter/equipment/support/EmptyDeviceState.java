/*
 * Supplies the blank DeviceState that each new DeviceEquipment holds before a real state is set.
 * Every object-valued query returns null and every boolean query returns false, so callers must
 * null-check results rather than assume a populated state.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.support;

import com.sonyericsson.cs.ma.domain.address.Address;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.ProductDetails;
import com.sonyericsson.cs.ma.domain.software.Software;
import com.sonyericsson.cs.ma.domain.version.SoftwareVersion;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceStatus;

/**
 * Package-private, so it can be created only from this package, as DeviceEquipment does in its
 * constructor.
 */
class EmptyDeviceState implements DeviceState {
    EmptyDeviceState() {
        super();
    }

    public String getLabel() {
        return null;
    }

    public ProductDetails getInfo() {
        return null;
    }

    public String getSerialText() {
        return null;
    }

    public DeviceStatus getStatus() {
        return null;
    }

    /**
     * The nine address getters, from primary to nonary, all return null, so an empty state reports
     * no address at any position.
     */
    public Address getPrimaryAddress() {
        return null;
    }

    @Override
    public Address getSecondaryAddress() {
        return null;
    }

    public Address getTertiaryAddress() {
        return null;
    }

    @Override
    public Address getQuaternaryAddress() {
        return null;
    }

    public Address getQuinaryAddress() {
        return null;
    }

    public Address getSenaryAddress() {
        return null;
    }

    public Address getSeptenaryAddress() {
        return null;
    }

    public Address getOctonaryAddress() {
        return null;
    }

    @Override
    public Address getNonaryAddress() {
        return null;
    }

    public String getKey() {
        return null;
    }

    public Boolean getFlagS() {
        return null;
    }

    public Boolean getFlagR() {
        return null;
    }

    @Override
    public ModelIdentifier getProductInfo() {
        return null;
    }

    @Override
    public DeviceID<?> getDeviceId() {
        return null;
    }

    /**
     * Reports the device as neither available nor ready. The class keeps no fields, so these
     * answers never change.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Software getSoftware() {
        return null;
    }

    /**
     * Modified and unofficial both read false, so an empty state never looks altered.
     */
    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean isUnofficial() {
        return false;
    }

    /**
     * Code comparing versions against an empty state gets null for the detected, alternative and
     * recorded versions alike.
     */
    @Override
    public SoftwareVersion getDetectedVersion() {
        return null;
    }

    @Override
    public SoftwareVersion getAlternativeVersion() {
        return null;
    }

    @Override
    public SoftwareVersion getRecordedVersion() {
        return null;
    }

    /**
     * Neither notice is raised, so an empty state carries no notice of either kind.
     */
    @Override
    public boolean hasPrimaryNotice() {
        return false;
    }

    @Override
    public boolean hasSecondaryNotice() {
        return false;
    }
}
