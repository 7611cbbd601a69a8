/*
 * Makes one ProxyDetector together with the factory's single instance and gives that same detector
 * to every caller of getDetector.
 */
package com.sonyericsson.cs.network.detection;

/**
 * Hands out the proxy detector.
 */
public final class ProxyDetectorFactory {

    private static final ProxyDetectorFactory INSTANCE = new ProxyDetectorFactory();

    private final ProxyDetector detector = new ProxyDetector();

    private ProxyDetectorFactory() {
    }

    public static ProxyDetectorFactory getInstance() {
        return INSTANCE;
    }

    public ProxyDetector getDetector() {
        return detector;
    }
}
