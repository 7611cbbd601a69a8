package com.sonyericsson.cs.proxy;

/**
 * Parses one entry of a proxy list, such as {@code PROXY host:port}, into its host and port.
 */
final class ProxyListParser {

    private ProxyListParser() {
    }

    /**
     * @param entry the entry: a keyword, then the address of the proxy; port 80 if the address names none.
     * @return the host at index 0, the port at index 1.
     */
    static String[] parse(String entry) {
        String address = entry.trim();
        address = address.substring(address.indexOf(' ') + 1).trim();
        int colon = address.lastIndexOf(':');
        if (colon < 0) {
            return new String[] { address, "80" };
        }
        return new String[] { address.substring(0, colon), address.substring(colon + 1) };
    }
}
