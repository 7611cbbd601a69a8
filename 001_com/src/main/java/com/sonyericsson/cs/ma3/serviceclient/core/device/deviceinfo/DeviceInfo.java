/*
 * Builds one device's entry from runtime configuration data. It copies the model and project
 * names, then, for each VID/PID pair, puts the formatted USB id into a lookup map and lets each
 * hardware-ID entry of that pair turn its retrievers' values into one joined hardware-id string.
 * The shared DeviceRegistry.skipChecks flag is read at the start of the constructor and of the
 * join helper, and cuts their loops short when set. toString joins project and model with
 * constants that are decoded once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.xml.GetObjectByNameTagInterface;
import com.sonyericsson.cs.common.xml.runtimeconfig.DeviceData;
import com.sonyericsson.cs.common.xml.runtimeconfig.HardwareIDData;
import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Device info as represented in the runtime configuration.
 *
 */
public class DeviceInfo {
    private String modelName;

    private String projectName;

    private String[] hardwareIds;

    /**
     * Create a new DeviceInfo object.
     * @param deviceData runtime configuration describing the device
     */
    public DeviceInfo(final DeviceData deviceData) {

        // The flag is read once here; when it is true the inner loop never runs and the outer loop
        // breaks after the first pair, so hardwareIds ends up with no entries.
        boolean ac = DeviceRegistry.skipChecks;
        this.modelName = deviceData.getModelName();
        this.projectName = deviceData.getProjectName();
        ArrayList<String> idArray = new ArrayList<String>();

        VidPidData[] allVidPids = deviceData.getVidPids();

        for (int i=0; i < allVidPids.length; i++) {
            // A new map for each VID/PID pair means the retrievers of one pair never see another
            // pair's USB id.
            Map<String, String> objectMap = new HashMap<String, String>();
            VidPidKey usbId = new VidPidKey(allVidPids[i].getVid(), allVidPids[i].getPid());
            // Retrievers look values up by name, and the formatted USB id is stored under the key
            // held in STRINGS[2].
            objectMap.put(STRINGS[2], usbId.toString());

            HardwareIDData[] hardwareIds = allVidPids[i].getHardwareIDData();
            // Each hardware-ID entry adds one string, so two pairs with three entries each give
            // six ids, in configuration order.
            for (int j = 0; !ac && j < hardwareIds.length; j++) {
                idArray.add(joinObjectValues(hardwareIds[j].getHardwareIDObjectRetrievers(), objectMap));
                if (ac) {
                    break;
                }
            }
            if (ac) {
                break;
            }
        }

        // An exact-size array is used, so the result has no trailing null slots.
        this.hardwareIds = new String[idArray.size()];
        idArray.toArray(this.hardwareIds);

        // With debug mode on, the shared flag is set to the opposite of the value read at the
        // start, which changes what later readers of DeviceRegistry.skipChecks see.
        if (Log.debugMode) {
            DeviceRegistry.skipChecks = !ac;
        }

    }

    /**
     * Appends the toString of each retriever's value for the map, with no separator; with the flag
     * set, only the first retriever's value is used.
     */
    private String joinObjectValues(final GetObjectByNameTagInterface[] retrievers, final Map<String, String> map) {
        boolean ac = DeviceRegistry.skipChecks;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < retrievers.length; i++) {
            sb.append(retrievers[i].getObject(map).toString());
            if (ac) {
                break;
            }

        }
        return sb.toString();
    }

    /**
     * Returns the internal array itself, so changes made by the caller are seen by this object.
     */
    public String[] getHardwareIds() {
        return this.hardwareIds;
    }

    /**
     * Create a String representation of this device info. String consisting of device project and model.
     *
     * @return string containing project and model
     */
    @Override
    public String toString() {
        // The project name comes before the model name, and each is preceded by its own decoded
        // constant.
        return STRINGS[1] + this.projectName + STRINGS[0] + this.modelName;
    }

    private static final String[] STRINGS;
    static {
        STRINGS = new String[]{
                decode(""),
                decode(""),
                decode("")};
    }

    /**
     * Decodes a string XOR-ed with a repeating five character key.
     */
    private static String decode(final String encoded) {
        // Each char is XORed with a value picked by its index mod 5: 0x76, 0x78, 0x49, 0x28, 0x04
        // for remainders 0 to 4, so index 7 uses 0x49. Running the same function on its output
        // gives back the input.
        final char[] c = encoded.toCharArray();
        int i = 0;
        final int mc = c.length;
        while (i < mc) {
            final int mod = i % 5;
            int m;
            switch (mod) {
            case 1:
                m = 0x78;
                break;
            case 0:
                m = 0x76;
                break;
            case 3:
                m = 0x28;
                break;
            case 2:
                m = 0x49;
                break;
            default:
                m = 0x04;
                break;
            }
            c[i] = (char)(c[i] ^ m);
            i++;
        }
        return new String(c).intern();
    }

}
