package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The SearchValidator shall validate the search criteria for the input fields of the various search fields.
 */
public class SearchValidator {

    private static Map<Integer, SearchInputState> stateByCode = new HashMap<Integer, SearchInputState>();
    static {
        stateByCode.put(0, SearchInputState.NO_INPUT);
        stateByCode.put(1, SearchInputState.MODEL_INVALID_NAME_EMPTY);
        stateByCode.put(2, SearchInputState.MODEL_VALID_NAME_EMPTY);
        stateByCode.put(10, SearchInputState.NAME_INVALID_MODEL_EMPTY);
        stateByCode.put(11, SearchInputState.BOTH_INVALID);
        stateByCode.put(12, SearchInputState.MODEL_VALID_NAME_INVALID);
        stateByCode.put(20, SearchInputState.NAME_VALID_MODEL_EMPTY);
        stateByCode.put(21, SearchInputState.NAME_VALID_MODEL_INVALID);
        stateByCode.put(22, SearchInputState.BOTH_VALID);
    }
    
    /**
     * Finds the state for the given name and model name
     * 
     * @param productName
     *            The product name
     * @param modelName
     *            The model name
     * @return The state for the input.
     */
    public SearchInputState getState(String productName, String modelName) {
        String product = stripWildcards(productName).trim();
        String model = stripWildcards(modelName).trim();
        int productScore = 0;
        if (!product.isEmpty()) {
            productScore = (product.length() >= 3 ? 2 : 1);
        }
        int modelScore = 0;
        if (!model.isEmpty()) {
            modelScore = (model.length() >= 2 ? 2 : 1);
        }
        int key = 10 * productScore + modelScore;
        SearchInputState state = stateByCode.get(Integer.valueOf(key));
        return state;

    }
    
    /**
     * Removes wild cards and whitespace so that we can count them to see if all characters but wild cards are present to satisfy the number of allowed characters.
     * 
     * @param input
     *            The raw text input without any prior processing
     * @return The wild card stripped version of the input.
     */
    private String stripWildcards(String input) {
        StringBuilder result = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '*' && chars[i] != '?' && !Character.isWhitespace(chars[i])) {
                result.append(chars[i]);
            }
        }
        return result.toString();
    }
    
    public DateRangeResult checkDateRange(long createdFrom, long createdTo) {
        DateRangeResult result = DateRangeResult.VALID;
        if (createdFrom > 0) {
            Date fromDate = new Date(createdFrom);
            Date toDate = Calendar.getInstance().getTime();
            if (fromDate.after(toDate)) {
                result = DateRangeResult.FROM_DATE_IN_FUTURE;
            } else {
                toDate = new Date(createdTo);
                if (createdTo > 0 && toDate.before(fromDate)) {
                    result = DateRangeResult.TO_DATE_BEFORE_FROM_DATE;
                }
            }
        }
        return result;
    }
}
