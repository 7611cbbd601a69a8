package com.sonyericsson.cs.ma3.common.validation;

/**
 * Checks the fields of the user data form: a field is valid when its text, without leading and trailing white
 * space, has at least the length its rule gives; a password must be given and differ from the user name.
 */
public class FieldValidator {

    /**
     * @param minLength the rule of the field: the least number of characters
     * @param text the text of the field
     * @return true if the text is long enough
     */
    public boolean isValid(int minLength, String text) {
        return text != null && text.trim().length() >= minLength;
    }

    /**
     * @param password the password
     * @param userName the user name
     * @return true if the password is given and is not the user name
     */
    public boolean isValidPassword(String password, String userName) {
        return password != null && !password.isEmpty() && !password.equalsIgnoreCase(userName);
    }
}
