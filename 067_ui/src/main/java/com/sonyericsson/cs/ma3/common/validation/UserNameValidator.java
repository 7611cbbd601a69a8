package com.sonyericsson.cs.ma3.common.validation;

/**
 * Checks a user name: at least the given number of characters, and no white space in it.
 */
public class UserNameValidator {

    /**
     * @param minLength the least number of characters
     * @param userName the user name as entered
     * @return true if the user name is valid
     */
    public boolean isValid(int minLength, String userName) {
        if (userName == null) {
            return false;
        }
        String name = userName.trim();
        return name.length() >= minLength && !name.matches(".*\\s.*"); //$NON-NLS-1$
    }
}
