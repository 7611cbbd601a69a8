package com.sonyericsson.cs.ma.fc.core.resolve;

import java.util.List;

/**
 * Result of resolution.
 *
 */
public class ResolveResult {

    private final List<String> tags;  // Tags
    private final List<String> values;  // Values
    private final String description;
    private final String name;
    private final String type;

    // Labels used by toString, stored encoded
    private static final String[] LABELS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Constructor.
     * @param name String
     * @param tags List
     * @param type String
     * @param values List
     * @param description String
     */
    public ResolveResult(final String name,
            final List<String> tags,
            final String type,
            final List<String> values,
            final String description) {

        this.name = name;
        this.tags = tags;
        this.type = type;
        this.values = values;
        this.description = description;
    }

    /**
     * Decodes an encoded label by XOR with a repeating five-value key.
     * @param encoded the encoded label
     * @return the decoded label
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Get the resolved name.
     * @return the name
     */
    public String getName() {

        return name;
    }

    /**
     * Get the resolved type.
     * @return the type
     */
    public String getType() {

        return type;
    }

    /**
     * Get all complementary Tags.
     * @return the list of tags
     */
    public List<String> getTags() {

        return tags;
    }

    /**
     * Get all complementary Values.
     * @return the list of values
     */
    public List<String> getValues() {

        return values;
    }

    /**
     * Check if this result has any related entries.
     * tags and/or values.
     * @return true if has entries, false otherwise
     */
    public boolean hasEntries() {

        return !values.isEmpty() || !tags.isEmpty();
    }

    /**
     *  Get the description.
     *  @return String
     */
    public String getDescription() {

        return description;
    }

    @Override
    public String toString() {
        return new StringBuilder(LABELS[3])
                .append(this.name)
                .append(LABELS[2])
                .append(this.tags)
                .append(LABELS[1])
                .append(this.type)
                .append(LABELS[0])
                .append(this.values)
                .append(LABELS[4])
                .append(this.description)
                .append("")
                .toString();
    }
}
