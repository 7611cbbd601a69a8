package com.sonyericsson.cs.ma3.common.data.ng;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The plain query URL of an interface version: the version, the filter's type and its value.
 */
public class DefaultUrlFormat implements UrlFormat {

    private final int aVersion;

    public DefaultUrlFormat(int aVersion) {
        this.aVersion = aVersion;
    }

    @Override
    public String format(Filter aFilter) {
        return aVersion + "/" + aFilter.getType().name().toLowerCase() + "/"
            + URLEncoder.encode(aFilter.getValue(), StandardCharsets.UTF_8);
    }
}
