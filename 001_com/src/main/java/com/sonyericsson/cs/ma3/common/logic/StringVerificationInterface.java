package com.sonyericsson.cs.ma3.common.logic;

/**
 * Checks the text of a form field.
 */
public interface StringVerificationInterface
{
    /**
     * @param str the text
     * @return true if the text is accepted
     */
    boolean verifyString(String str);
}
