/*
 * Each validator gets one sample that passes and others that fail: the general field check, the
 * password check against a user name, the e-mail address check and the user name check.
 */
package com.sonyericsson.cs.ma3.common.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * User registration and the new password request check their fields before the request goes to the server.
 */
class FieldValidatorTest {

    @Test
    void registrationFieldsAreCheckedBeforeSubmitting() {
        FieldValidator fields = new FieldValidator();
        assertTrue(fields.isValid(4, " Main street "));
        // With the same first argument, " ab  " fails while " Main street " passes.
        assertFalse(fields.isValid(4, " ab  "));
        assertTrue(fields.isValidPassword("secret1", "anna"));
        // "Anna" is refused for the user "anna" while "secret1" passes, and an empty password is
        // refused too.
        assertFalse(fields.isValidPassword("Anna", "anna"));
        assertFalse(fields.isValidPassword("", "anna"));

        assertTrue(EmailValidator.isValidAddress("anna@example.com"));
        // A domain without a dot fails, and so does a space in the local part.
        assertFalse(EmailValidator.isValidAddress("anna@example"));
        assertFalse(EmailValidator.isValidAddress("an na@example.com"));

        UserNameValidator names = new UserNameValidator();
        assertTrue(names.isValid(4, "anna"));
        assertFalse(names.isValid(4, "ann"));
        // Three letters fail, and so does a name with a space, under the same first argument of 4.
        assertFalse(names.isValid(4, "an na"));
    }
}
