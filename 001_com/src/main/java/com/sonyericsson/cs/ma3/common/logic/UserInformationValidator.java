package com.sonyericsson.cs.ma3.common.logic;

import com.sonyericsson.cs.ma3.common.validation.FieldValidator;

/**
 * Checks the user information the client sends to the server, with the rules of the user data form
 * ({@link FieldValidator}).
 */
public class UserInformationValidator
{
    private final FieldValidator rules = new FieldValidator();

    /**
     * @param password the password
     * @param other the user name, or the password it replaces
     * @return true if the password is given and is not the other text
     */
    public boolean isPasswordValid(String password, String other)
    {
        return rules.isValidPassword(password, other);
    }
}
