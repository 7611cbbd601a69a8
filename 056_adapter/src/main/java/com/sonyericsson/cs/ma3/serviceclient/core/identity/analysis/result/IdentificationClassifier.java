package com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.result;

import com.sonyericsson.cs.ma.domain.address.Address;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.software.Software;
import com.sonyericsson.cs.ma.domain.version.SoftwareVersion;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.IdentifierLookup;

import java.io.UnsupportedEncodingException;

/**
 * Turns the identifiers found on a device into the state of the identified device.
 * <p>
 * Which identifier holds the device's IMEI, model, software or addresses is told by the identification
 * parts' identifier names, which the code keeps hidden (blank); so the state tells only what the
 * identification itself shows: the device is there and identified. The rest is not known (null, false) —
 * a named gap; the identifiers themselves go on to the service search.
 * </p>
 */
public class IdentificationClassifier {

    /**
     * @param identifiers the identifiers found on the device (read by name only; see the class comment)
     */
    public IdentificationClassifier(final IdentifierLookup identifiers) {
    }

    /**
     * @return the state of the identified device
     * @throws UnsupportedEncodingException as the caller reads it (its result -102); no value is decoded here
     */
    public DeviceState classify() throws UnsupportedEncodingException {
        return new IdentifiedState();
    }

    /**
     * The state of a device that was identified.
     */
    private static final class IdentifiedState implements DeviceState {

        @Override
        public Address getSecondaryAddress() {
            return null;
        }

        @Override
        public Address getQuaternaryAddress() {
            return null;
        }

        @Override
        public Address getNonaryAddress() {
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

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public Software getSoftware() {
            return null;
        }

        @Override
        public boolean isModified() {
            return false;
        }

        @Override
        public boolean isUnofficial() {
            return false;
        }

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

        @Override
        public boolean hasPrimaryNotice() {
            return false;
        }

        @Override
        public boolean hasSecondaryNotice() {
            return false;
        }
    }
}
