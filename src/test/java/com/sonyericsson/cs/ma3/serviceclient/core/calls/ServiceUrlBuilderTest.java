package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The update request's URL: the service path, the content mode and the value, such as a display name, in a path
 * segment.
 */
class ServiceUrlBuilderTest {

    @Test
    void aSpaceInTheValueIsEncodedForThePath() {
        ServiceUrlBuilder builder = new ServiceUrlBuilder("Update", null);
        builder.setBaseUrl("http://localhost/");

        assertEquals("http://localhost/update/1/drivers/standard/update%20service",
                builder.buildUrl("update service", "drivers", null));
    }
}
