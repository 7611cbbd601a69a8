package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import java.util.Arrays;

/**
 * The two choice tables of the profile form (the start choice and the time choice) and their codes.
 * <p>
 * Named gap: the tables' labels and the start choice's codes are named in no file of this repository. Each table
 * holds one blank entry at index 0 (for the time table the entry that {@link ProfileSync} writes as code 0), and
 * a code stands for the index of its entry.
 * With a blank start choice the form's required start-choice field is never filled (the form's NonEmptyVerifier
 * refuses it), so the profile form can't be accepted; a stored time code other than 0 has no entry.
 */
final class ProfileOptions {

    static final String[] startChoices = { "" };

    static final String[] timeChoices = { "" };

    private ProfileOptions() {
    }

    /**
     * @return the index of the start choice with the given code, 0 when the table holds none
     */
    static int startIndex(int code) {
        return code >= 0 && code < startChoices.length ? code : 0;
    }

    /**
     * @return the code of the given start choice
     */
    static int startCode(String label) {
        return indexOf(startChoices, label);
    }

    /**
     * @return the index of the given time choice
     */
    static int timeIndex(String label) {
        return indexOf(timeChoices, label);
    }

    private static int indexOf(String[] table, String label) {
        return Math.max(Arrays.asList(table).indexOf(label), 0);
    }
}
