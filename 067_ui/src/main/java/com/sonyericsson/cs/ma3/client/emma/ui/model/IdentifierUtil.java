package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for the identifier creation.
 * 
 */
public class IdentifierUtil {

    private static final String[] strings;

    /**
     * Decodes the string table; at least the first character of each entry is always decoded.
     */
    static {
        String[] encoded = { "", "" };
        int[] key = { 15, 81, 90, 60, 59 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ key[index % 5]);
                index++;
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * Create the presentation from the service info.
     * 
     * @param aInfo the info
     * @return the details
     */
    public static ItemDetails createPresentation(ServiceInfo aInfo) {
        String identifierValue = aInfo.getIdentifierValue();
        DataIdentifier[] values = aInfo.getIdentifiers();
        List<String> orderTags = collectValuesByCategory(strings[1], values);
        List<LabeledValue> additionalValues = collectValues(values);

        String metaInfo = aInfo.getMetaInfo();
        String providerId = aInfo.getProviderId();
        long start = aInfo.getStartTime();
        long end = aInfo.getEndTime();
        String iconLink = aInfo.getIconLink();
        boolean explicit = aInfo.isExplicit();
        ItemDetails details = new ItemDetails(identifierValue, additionalValues, orderTags, metaInfo, providerId,
                start, end, iconLink, explicit, aInfo);
        return details;
    }

    /**
     * Collect the ordinary identifier values.
     * 
     * @param aValues the identifier values
     * @return the collected identifier list
     */
    static List<LabeledValue> collectValues(DataIdentifier[] aValues) {
        List<LabeledValue> names = new ArrayList<LabeledValue>();
        for (DataIdentifier value : aValues) {
            if (strings[0].equalsIgnoreCase(value.getCategory())) {
                names.add(new LabeledValue(value.getValue(), value.aClientDescription));
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Get specific category values.
     * 
     * @param aCategory the searched category
     * @param aValues the identifier values
     * @return the collected identifier list
     */
    static List<String> collectValuesByCategory(String aCategory, DataIdentifier[] aValues) {
        List<String> names = new ArrayList<String>();
        for (DataIdentifier value : aValues) {
            if (aCategory.equalsIgnoreCase(value.aIdentifierCategory)) {
                String categoryValue = value.aIdentifierValue;
                if (!names.contains(categoryValue)) {
                    names.add(categoryValue);
                }
            }
        }
        Collections.sort(names);
        return names;
    }

}
