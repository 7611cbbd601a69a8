package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

/**
 * The state of the service name and model inputs of the service search: each is empty, too short (invalid) or
 * long enough (valid).
 */
public enum SearchInputState {
    NO_INPUT, MODEL_INVALID_NAME_EMPTY, MODEL_VALID_NAME_EMPTY, NAME_INVALID_MODEL_EMPTY, BOTH_INVALID,
    MODEL_VALID_NAME_INVALID, NAME_VALID_MODEL_EMPTY, NAME_VALID_MODEL_INVALID, BOTH_VALID
}
