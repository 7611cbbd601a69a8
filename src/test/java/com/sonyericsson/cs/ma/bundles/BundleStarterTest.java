/*
 * Checks that BundleStarter.startSorted starts each listed bundle with the transient start option
 * and carries on after one start throws. The bundles are dynamic proxies that record each start
 * call in the shared started list.
 */
package com.sonyericsson.cs.ma.bundles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * The listed bundles are all started transiently, even when one of them fails to start.
 */
class BundleStarterTest {

    private final List<String> started = new ArrayList<String>();

    /**
     * Only getSymbolicName, getHeaders and start are answered; any other Bundle method throws
     * UnsupportedOperationException.
     */
    private Bundle bundle(String name, boolean fails) {
        return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] {Bundle.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                case "getSymbolicName":
                    return name;
                case "getHeaders":
                    return new Hashtable<String, String>();
                case "start":
                    // Records the name and the options argument, e.g. "first/" plus the
                    // START_TRANSIENT value, before failing, so a failed start is still listed.
                    started.add(name + "/" + args[0]);
                    if (fails) {
                        throw new BundleException(name);
                    }
                    return null;
                default:
                    throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    @Test
    void startsEveryListedBundlePastAFailure() {
        BundleStarter.startSorted(new ArrayList<Bundle>(Arrays.asList(bundle("first", true), bundle("second", false))));
        // Both the order and the options are checked: the first bundle threw, yet the second was
        // still started after it.
        assertEquals(Arrays.asList("first/" + Bundle.START_TRANSIENT, "second/" + Bundle.START_TRANSIENT), started);
    }
}
