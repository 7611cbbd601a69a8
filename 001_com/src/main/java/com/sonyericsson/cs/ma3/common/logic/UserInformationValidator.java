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

    /**
     * @param rule the rule of the field: the least number of characters its text must have
     * @param text the text of the field
     * @return true if the text keeps the rule
     */
    public boolean isFieldValid(int rule, String text)
    {
        return rules.isValid(rule, text);
    }

    /**
     * The help text of a field's rule. The texts are named in no file of this repository, so a field has none.
     *
     * @param rule the rule of the field
     * @return null: no help text
     */
    public String getToolTipText(int rule)
    {
        return null;
    }

    /**
     * The verifier of a plain profile field: the field must not be empty, the check the profile form's own
     * NonEmptyVerifier makes (no other rule is named in any file of this repository).
     *
     * @return the verifier
     */
    public StringVerificationInterface getDefaultVerifier()
    {
        return text -> text != null && text.length() > 0;
    }

    /**
     * The verifier of a phone number field. What makes a phone number valid is named in no file of this repository,
     * so it checks what the plain field checks: that the field is not empty.
     *
     * @return the verifier
     */
    public StringVerificationInterface getPhoneVerifier()
    {
        return getDefaultVerifier();
    }
}
