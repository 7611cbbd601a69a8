package com.sonyericsson.cs.ma3.common.data.ng;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the server-relative URL of a service request: the service path, the content mode and its value, then the
 * requesting session and the extra parameters as query parameters.
 * <p>
 * No file of the first commit names this layout (<code>path/mode/value?session=...&amp;key=value</code>, with
 * {@link ServiceIdentifier#toPath()}'s path): 081's ServiceUrlBuilder only hands over its parts and puts the result
 * after the server's address and a hidden blank. The layout is written from those parts alone — a named gap.
 * </p>
 */
public class ServiceRequestUrl {

    private final ServiceIdentifier aService;
    private final RequestContent aContent;
    private final UrlParameters aParameters;
    private final boolean aEncoded;

    /**
     * @param aService
     *            the service
     * @param aContent
     *            the content
     * @param aParameters
     *            extra parameters, may be <code>null</code>
     * @param aEncoded
     *            <code>true</code> if the values are URL-encoded already
     */
    public ServiceRequestUrl(ServiceIdentifier aService, RequestContent aContent, UrlParameters aParameters,
        boolean aEncoded) {
        this.aService = aService;
        this.aContent = aContent;
        this.aParameters = aParameters;
        this.aEncoded = aEncoded;
    }

    public String build() {
        StringBuilder url = new StringBuilder(aService.toPath());
        url.append('/').append(aContent.getMode().name().toLowerCase(Locale.ROOT));
        if (aContent.getValue() != null) {
            url.append('/').append(aEncoded ? aContent.getValue() : encode(aContent.getValue()).replace("+", "%20"));
        }
        char separator = '?';
        if (aContent.getSession() != null) {
            url.append(separator).append("session=").append(encode(aContent.getSession().getSession()));
            separator = '&';
        }
        if (aParameters != null) {
            for (Map.Entry<String, String> parameter : aParameters.entrySet()) {
                url.append(separator).append(encode(parameter.getKey())).append('=')
                    .append(encode(parameter.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    private String encode(String value) {
        return aEncoded ? value : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
