package com.velnenor.cs.generic.properties;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for scanning properties which content may reference other properties and
 * changes their content to reflect reality.
 * @see PropertyResolver 
 */
public class RegExpPropertyResolver implements PropertyResolver {
    /**
     * Pattern matching ANT style properties: ${property.name}
     */
    public static final Pattern ANT_STYLE_PATTERN_TEMPLATE = Pattern.compile(".*(\\$\\{(.*)\\})+.*");
    private final Pattern aPattern;

    /**
     * The pattern must match the whole value, with group 1 the full reference and group 2 the key.
     * Example: "${base}/lib" with base=/opt resolves to "/opt/lib".
     */
    public RegExpPropertyResolver(Pattern aPattern) {
        super();
        this.aPattern = aPattern;
    }

    @Override
    public Properties resolveAll(Properties aProperties) {
        Properties lTmp = new Properties();
        // Only String keys and values are resolved, including defaults. Entries with other types
        // are not copied into the result.
        for (String lPropName : aProperties.stringPropertyNames()) {
            // Lookups go to the original properties, not the copy. Nested references still resolve
            // because resolveProperty loops until nothing more matches.
            String lNewValue = resolveProperty(aProperties.getProperty(lPropName), aProperties);
            lTmp.setProperty(lPropName, lNewValue);
        }

        return lTmp;
    }

    @Override
    public String resolveProperty(String aValue, Properties aReferenced) {
        return resolveProperty(aValue, aReferenced, new HashSet<String>());
    }

    private String resolveProperty(String aValue, Properties aReferenced, Set<String> aResolving) {

        String lRemainder = aValue;
        Set<String> lSeen = new HashSet<String>(aResolving);

        Matcher lMatcher = aPattern.matcher(lRemainder);
        while (lMatcher.matches()) {
            // check if further dereferencing is possible:
            String lFullPropertyKey = lMatcher.group(1);
            String lPropertyKey = lMatcher.group(2);

            // An unknown or cyclic key ends resolution, and the value is returned with that reference
            // left as written.
            if (!aReferenced.containsKey(lPropertyKey) || lSeen.contains(lPropertyKey)) {
                break;
            }
            lSeen.add(lPropertyKey);

            Set<String> lChain = new HashSet<String>(aResolving);
            lChain.add(lPropertyKey);
            String lNewValue = resolveProperty(aReferenced.getProperty(lPropertyKey), aReferenced, lChain);
            // Replaces every occurrence of this reference, not only the one that matched.
            lRemainder = lRemainder.replace(lFullPropertyKey, lNewValue);

            // A substituted value may hold further references, so the pattern is matched again
            // against the updated text.
            lMatcher = aPattern.matcher(lRemainder);
        }

        return lRemainder;
    }
}
