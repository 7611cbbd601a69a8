/*
 * Parses two property lists, application ids and flags, into maps keyed by index name, and answers
 * certificate queries from them. The flag queries read bits of the parsed number.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * The certificate information of two device properties, each a comma-separated list of {@code INDEX=VALUE}: the
 * application ids, and the flags (a number: bit 0 primary, bit 1 secondary).
 */
public class AidProvider implements CertificateInfo {

    private final Map<String, String> aids;

    private final Map<String, String> flags;

    public AidProvider(final String flagList, final String aidList) {
        // The constructor takes the flag list first and the aid list second, the reverse of the
        // order the fields are built in.
        aids = parse(aidList);
        flags = parse(flagList);
    }

    private static Map<String, String> parse(final String list) {
        Map<String, String> entries = new HashMap<String, String>();
        if (list != null) {
            for (String entry : list.split(",")) {
                int separator = entry.indexOf('=');
                // An entry with no '=' or with '=' first is dropped, so "1=A0,=B,x" yields only
                // {1=A0}. A repeated index keeps its last value.
                if (separator > 0) {
                    entries.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
                }
            }
        }
        return entries;
    }

    private int flagsOf(final String indexName) {
        try {
            // A missing index gives null, which parseInt rejects, so it falls back to 0 like text
            // that is not a number.
            return Integer.parseInt(flags.get(indexName));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getAid(final String indexName) {
        return aids.get(indexName);
    }

    @Override
    public boolean hasPrimaryFlag(final String indexName) {
        // For flags "3", both this check and the secondary one (3 & 2) are true.
        return (flagsOf(indexName) & 1) != 0;
    }

    @Override
    public boolean hasSecondaryFlag(final String indexName) {
        return (flagsOf(indexName) & 2) != 0;
    }
}
