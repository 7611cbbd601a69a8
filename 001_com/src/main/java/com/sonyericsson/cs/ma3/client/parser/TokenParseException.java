/*
 * Adds to ParseException's message and offset the text that was reported; split2 passes its
 * unmatched remainder, tokenize the whole input.
 */
package com.sonyericsson.cs.ma3.client.parser;

import java.text.ParseException;

public class TokenParseException extends ParseException
{
    private static final long serialVersionUID = 1L;
    private String input;

    public TokenParseException( String message, int errorOffset, String input )
    {
        super( message, errorOffset );
        this.input = input;
    }

    public String getInput()
    {
        return this.input;
    }

}
