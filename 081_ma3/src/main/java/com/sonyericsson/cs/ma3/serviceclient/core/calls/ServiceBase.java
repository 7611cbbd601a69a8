package com.sonyericsson.cs.ma3.serviceclient.core.calls;

/**
 * Abstract superclass for serviceclient services.
 */
public abstract class ServiceBase {

    protected String baseUrl = DEFAULT_BASE_URL;

    private static final String DEFAULT_BASE_URL = decode("");

    // Restores text stored in encoded form.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Sets the base url used for all calls performed in this instance of the class
     * @param baseUrl the base url
     */
    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
