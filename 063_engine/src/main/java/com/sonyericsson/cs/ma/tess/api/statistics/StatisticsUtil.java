package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Lets a service record statistics about the run.
 */
public interface StatisticsUtil {

    /**
     * The software components a service can report.
     */
    enum SoftwareComponent {
        SW1,
        SW2
    }

    /**
     * Records the software a component holds after the service.
     *
     * @param component the component.
     * @param name the software name or id.
     * @param version the software version.
     */
    void storeSoftwareAfter(SoftwareComponent component, String name, String version);
}
