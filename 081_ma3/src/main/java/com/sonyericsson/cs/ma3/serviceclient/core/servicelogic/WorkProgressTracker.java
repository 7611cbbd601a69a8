package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.device.servicelogic.TickListener;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

/**
 * Reports work by counting actual worked units.
 */
class WorkProgressTracker implements TickListener {

    private final ProgressMonitor monitor;

    private final int totalUnits;

    private final int workUnits;

    private final float ratio;

    private int lastReported;

    private double fractionalWork;

    private int reportedUnits;

    private static final String STRING = decode("");

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Creates a work tracker that maps incoming units to another scale for a monitor.
     *
     * @param monitor
     *            the progress monitor that the work will be mapped to.
     * @param workUnits
     *            the work amount in this tracker's units.
     * @param totalUnits
     *            total units that are expected to be reported.
     */
    WorkProgressTracker(ProgressMonitor monitor, int workUnits, int totalUnits) {
        this.monitor = monitor;
        this.workUnits = workUnits;
        this.totalUnits = totalUnits;
        ratio = (float) workUnits / totalUnits;

        fractionalWork = 0;
        lastReported = 0;
        reportedUnits = 0;
    }

    // Restores a stored text by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public void tick(int units) {
        reportedUnits += units;
        if (reportedUnits > totalUnits) {
            logger.error(ErrorCodes.EC_A3_028, STRING);
            return;
        }
        if (reportedUnits == totalUnits) {
            int addedWork = workUnits - lastReported;
            monitor.worked(addedWork);
            return;
        }
        fractionalWork += ratio * units;
        int intWork = (int) fractionalWork;
        if (intWork > 0) {
            monitor.worked(intWork);
            fractionalWork -= intWork;
            lastReported += intWork;
        }
    }

    @Override
    public void end(int units) {
        int currentWork = reportedUnits;
        int addedWork = units - currentWork;
        tick(addedWork);
    }
}
