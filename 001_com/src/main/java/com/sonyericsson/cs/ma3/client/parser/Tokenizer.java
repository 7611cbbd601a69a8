/*
 * Splits an input string into Tokens from left to right. At each position it tries the group
 * pattern, then the list pattern, then the single pattern, each anchored at the current start. It
 * passes the chosen text to Token.parse and removes it from the front. All pattern and message
 * strings come from the static block. The first position that matches none of the three patterns
 * raises TokenParseException.
 */
package com.sonyericsson.cs.ma3.client.parser;

import com.sonyericsson.cs.common.config.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer
{

    protected static final String closeTag;
    protected static final String openTag;
    protected static final String separator;

    public static final String delimiter;
    public static final String terminator;

    public static final String singlePattern;
    public static final String groupPattern;

    protected static final String listPattern;

    /**
     * [0] and [1] surround the unparsed remainder in the error message.
     */
    private final static String[] messages;

    static
    {
        String[] messageTexts =
        {
            "", "", "", "", "", "", "", "", "", ""
        };

        // literals are stored XOR-obscured with a five character key
        char[] key = { 105, 101, 105, 83, 33 };
        // Same cycling XOR as in Token: the character at index k uses key[k % 5].
        for ( int t = 0; t < messageTexts.length; ++t )
        {
            char[] chars = messageTexts[t].toCharArray();
            for ( int k = 0; k < chars.length; ++k )
            {
                chars[k] ^= key[k % key.length];
            }
            messageTexts[t] = new String( chars ).intern();
        }

        singlePattern = messageTexts[0];
        separator = messageTexts[1];
        groupPattern = messageTexts[2];
        delimiter = messageTexts[3];
        terminator = messageTexts[4];
        openTag = messageTexts[5];
        closeTag = messageTexts[6];
        listPattern = messageTexts[7];
        messages = new String[] { messageTexts[8], messageTexts[9] };
    }

    public static Token[] tokenize( String input ) throws TokenParseException
    {
        // Copy of the shared flag, taken before any parsing.
        boolean checked = Token.checked;
        List<Token> list = new ArrayList<Token>();
        String s = input;
        String regexGroup = groupPattern;
        String regexList = listPattern;
        String regexSingle = singlePattern;
        // Compiled anew on every call.
        Pattern patternGroup = Pattern.compile( regexGroup );
        Pattern patternList = Pattern.compile( regexList );
        Pattern patternSingle = Pattern.compile( regexSingle );
        while ( s.length() > 0 )
        {
            Matcher m = patternGroup.matcher( s );
            // The order of attempts decides ties: text that the group pattern matches is never
            // tried as a list or a single.
            if ( m.lookingAt() )
            {
                String token = m.group();
                list.add( Token.parse( token ) );
                s = s.substring( token.length() );
                continue;
            }
            m = patternList.matcher( s );
            if ( m.lookingAt() )
            {
                String token = m.group();
                list.add( Token.parse( token ) );
                s = s.substring( token.length() );
                continue;
            }
            m = patternSingle.matcher( s );
            if ( m.lookingAt() )
            {
                // Only the second character becomes the token, while two characters are consumed.
                // From a five-character remainder, the character at index 1 is parsed and three
                // characters stay.
                String token = s.substring( 1, 2 );
                list.add( Token.parse( token ) );
                s = s.substring( 2 );
                continue;
            }
            String message = messages[0] + s + messages[1];
            // Offset into the original input. An input of length 12 with 5 characters left gives
            // 7, and the exception carries the whole input.
            int index = input.length() - s.length();
            throw new TokenParseException( message, index, input );
        }
        // The array keeps the tokens in input order.
        Token[] tokens = new Token[list.size()];
        list.toArray( tokens );
        if ( Log.debugMode )
        {
            Token.checked = !checked;
        }
        return tokens;
    }

}
