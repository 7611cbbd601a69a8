package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Searching services on the server: the service name needs 3 and the model 2 characters besides wild cards, and a
 * date range may not start in the future or end before it starts.
 */
class SearchValidatorTest {

    private final SearchValidator validator = new SearchValidator();

    @Test
    void nameAndModelLengthsDecideWhetherTheSearchMayRun() {
        assertEquals(SearchInputState.NO_INPUT, validator.getState("", " "));
        assertEquals(SearchInputState.BOTH_VALID, validator.getState("abc", "xy"));
        assertEquals(SearchInputState.NAME_INVALID_MODEL_EMPTY, validator.getState("a*b?", ""));
        assertEquals(SearchInputState.NAME_VALID_MODEL_INVALID, validator.getState("abc", "x*"));
        assertEquals(SearchInputState.MODEL_VALID_NAME_EMPTY, validator.getState("**", "x y"));
    }

    @Test
    void dateRangeMayNotStartInTheFutureNorEndBeforeItsStart() {
        long now = System.currentTimeMillis();
        assertEquals(DateRangeResult.VALID, validator.checkDateRange(0, now));
        assertEquals(DateRangeResult.VALID, validator.checkDateRange(now - 2000, now - 1000));
        assertEquals(DateRangeResult.FROM_DATE_IN_FUTURE, validator.checkDateRange(now + 3600000, 0));
        assertEquals(DateRangeResult.TO_DATE_BEFORE_FROM_DATE, validator.checkDateRange(now - 1000, now - 2000));
    }
}
