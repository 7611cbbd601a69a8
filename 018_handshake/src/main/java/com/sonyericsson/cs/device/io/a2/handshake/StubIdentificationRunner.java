/*
 * Supplies the IdentificationRunner that ProbeHandshake places in its result, so a handshake
 * result exists without any real identification. runIdentification ignores its channel, restarter
 * and monitor and returns an IdentificationResult built from three nulls. getName returns a fixed
 * name, unmasked at class load with the same five-key scheme as the other classes. The
 * ProbeHandshake that created the runner is kept in a field.
 */
package com.sonyericsson.cs.device.io.a2.handshake;

import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * The "Stub" identification runner, whose identification returns an empty
 * result.
 */
class StubIdentificationRunner implements IdentificationRunner {
    StubIdentificationRunner(ProbeHandshake probeHandshake) {
        this.handshake = probeHandshake;
    }

    /**
     * Stored by the constructor, but none of the methods here reads it.
     */
    final ProbeHandshake handshake;

    @Override
    public IdentificationRunner getNewInstance() {
        // Returns null rather than a new runner, so a caller asking this runner for a copy gets
        // nothing back.
        return null;
    }

    @Override
    public IdentificationResult runIdentification(GenericCommunicationChannel channel,
            IdentificationDeviceRestarter restarter, ProgressMonitor progressMonitor) {
        // No channel I/O happens, the restarter is not used, and the progress monitor is never
        // updated.
        return new IdentificationResult(null, null, null);
    }

    @Override
    public String getName() {
        return NAME;
    }

    private static final String NAME;

    // The name is stored XOR-masked with a repeating five-value key.
    static {
        // For example, character 6 is XORed with the key for 6 % 5 = 1, which is 10.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        NAME = new String(chars).intern();
    }

}
