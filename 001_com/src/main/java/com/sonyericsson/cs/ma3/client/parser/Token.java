/*
 * Turns one piece of text into a Token. parse treats unbracketed text as a scalar. For bracketed
 * text it drops the outer characters, splits the body with split2 and compares the leading field
 * with nine tag strings to choose a kind. split2 requires a group prefix matched by one pattern,
 * optionally followed by an argument list matched by a second pattern. The static block fills
 * every tag, pattern and message string before any method runs. Errors are logged and raised as
 * TokenParseException carrying the failing offset.
 */
package com.sonyericsson.cs.ma3.client.parser;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Token
{

    /**
     * Set at the end of the static block and used only by the two error paths in split2.
     */
    private static Logger2 logger;

    /**
     * Kind codes returned by getKind. TYPE_NONE stays when a bracketed body's leading field
     * matches no tag, and TYPE_SCALAR marks unbracketed input.
     */
    public final static int TYPE_NONE = -1;
    public final static int TYPE_SCALAR = 1;
    public final static int TYPE_LIST = 2;

    public final static int TYPE_PAIR = 3;
    public final static int TYPE_TRIPLE = 4;
    public final static int TYPE_QUAD = 5;
    public final static int TYPE_FIVE = 6;
    public final static int TYPE_SIX = 7;
    public final static int TYPE_SEVEN = 8;
    public final static int TYPE_EIGHT = 9;
    public final static int TYPE_NINE = 10;

    /**
     * Compared in order against the leading field in parse; the static block assigns them out of
     * array order.
     */
    public final static String TAG_ONE;
    public final static String TAG_TWO;
    public final static String TAG_THREE;
    public final static String TAG_FOUR;
    public final static String TAG_FIVE;
    public final static String TAG_SIX;
    public final static String TAG_SEVEN;
    public final static String TAG_EIGHT;
    public final static String TAG_NINE;

    private String value;
    private String[] parts;
    private int kind;

    /**
     * Public and mutable, shared with Tokenizer.tokenize, which reads it at entry and may reassign
     * it.
     */
    public static boolean checked;

    /**
     * Six entries: [0] is the split regex for splitBody, [1] and [2] are error prefixes, [4] is
     * the error suffix, [3] is the list regex and [5] is the group regex.
     */
    private static final String[] messages;

    static
    {
        String[] messageTexts =
        {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };

        // literals are stored XOR-obscured with a five character key
        char[] key = { 38, 71, 53, 37, 111 };
        // Each character is XORed with the key entry at its index mod 5, so the character at index
        // 7 uses key[2]; interning lets equal results share one instance.
        for ( int t = 0; t < messageTexts.length; ++t )
        {
            char[] chars = messageTexts[t].toCharArray();
            for ( int k = 0; k < chars.length; ++k )
            {
                chars[k] ^= key[k % key.length];
            }
            messageTexts[t] = new String( chars ).intern();
        }

        TAG_THREE = messageTexts[0];
        TAG_NINE = messageTexts[1];
        TAG_SIX = messageTexts[2];
        TAG_TWO = messageTexts[3];
        TAG_SEVEN = messageTexts[4];
        TAG_EIGHT = messageTexts[5];
        TAG_ONE = messageTexts[6];
        TAG_FIVE = messageTexts[7];
        TAG_FOUR = messageTexts[8];
        messages = new String[] { messageTexts[9], messageTexts[10], messageTexts[11], messageTexts[12],
            messageTexts[13], messageTexts[14] };
        logger = Log.getDefaultLogger();
    }

    /**
     * Private, so parse is the only way a Token is built.
     */
    private Token( String v, String[] p, int k )
    {
        super();
        this.value = v;
        this.parts = p;
        this.kind = k;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * Returns the stored array without copying, so a caller's changes show in this token.
     */
    public String[] getParts()
    {
        return this.parts;
    }

    public int getKind()
    {
        return this.kind;
    }

    /**
     * A null argument fails with NullPointerException at the first startsWith call.
     */
    public static Token parse( String s ) throws TokenParseException
    {
        String value = "";
        String[] parts = new String[0];
        int kind = TYPE_NONE;
        boolean scalar = !s.startsWith( "" );
        if ( scalar )
        {
            value = s;
            kind = TYPE_SCALAR;
        }
        else
        {
            boolean list = s.endsWith( "" );
            if ( list )
            {
                // Drops exactly one character from each end, so this assumes the text has at least
                // two characters.
                String body = s.substring( 1, s.length() - 1 );
                String[] fields = split2( body );
                // Never null here, because split2 always returns at least one element, the prefix.
                value = first( fields );
                if ( value.equals( TAG_ONE ) )
                {
                    kind = TYPE_LIST;
                }
                else if ( value.equals( TAG_TWO ) )
                {
                    kind = TYPE_PAIR;
                }
                else if ( value.equals( TAG_THREE ) )
                {
                    kind = TYPE_TRIPLE;
                }
                else if ( value.equals( TAG_FOUR ) )
                {
                    kind = TYPE_QUAD;
                }
                else if ( value.equals( TAG_FIVE ) )
                {
                    kind = TYPE_FIVE;
                }
                else if ( value.equals( TAG_SIX ) )
                {
                    kind = TYPE_SIX;
                }
                else if ( value.equals( TAG_SEVEN ) )
                {
                    // Among the known tags, only this one keeps the argument fields in parts.
                    parts = withoutFirst( fields );
                    kind = TYPE_SEVEN;
                }
                else if ( value.equals( TAG_EIGHT ) )
                {
                    kind = TYPE_EIGHT;
                }
                else if ( value.equals( TAG_NINE ) )
                {
                    kind = TYPE_NINE;
                }
                else
                {
                    // An unknown tag keeps kind at TYPE_NONE but still records its arguments.
                    parts = withoutFirst( fields );
                }
            }
            else
            {
                value = s;
                kind = TYPE_SCALAR;
            }
        }
        return new Token( value, parts, kind );

    }

    /**
     * Returns the matched prefix followed by any list fields. A 4-character prefix followed by a
     * two-field list yields three elements, with the prefix at index 0.
     */
    public static String[] split2( String s ) throws TokenParseException
    {
        String remaining = s;
        String regexGroup = messages[5];
        String regexList = messages[3];
        Pattern patternGroup = Pattern.compile( regexGroup );
        Pattern patternList = Pattern.compile( regexList );
        String current = "";
        String[] fields = new String[0];
        Matcher mGroup = patternGroup.matcher( remaining );
        if ( mGroup.lookingAt() )
        {
            current = mGroup.group();
            // Only the part after the prefix is tested against the list pattern, and the list must
            // start right there.
            remaining = remaining.substring( current.length() );
            if ( remaining.length() > 0 )
            {
                Matcher mList = patternList.matcher( remaining );
                if ( mList.lookingAt() )
                {
                    String arguments = mList.group();
                    fields = splitBody( arguments );
                    // Any text after the matched list is left in remaining and never examined.
                    remaining = remaining.substring( arguments.length() );
                }
                else
                {
                    String message = messages[1] + remaining + messages[4];
                    logger.error( IdConstants.KL, message );
                    // Offset where the unmatched remainder begins. For s of length 10 with 6
                    // characters left, the offset is 4.
                    int index = s.length() - remaining.length();
                    throw new TokenParseException( message, index, remaining );
                }
            }
            // fields stays empty when nothing follows the prefix or when splitBody rejects the
            // list.
            int length = 1 + fields.length;
            String[] values = new String[length];
            values[0] = current;
            for ( int i = 0; i < fields.length; ++i )
            {
                values[i + 1] = fields[i];
            }
            return values;
        }
        // Reached when the group pattern fails at the start, so remaining equals s and the offset
        // is 0.
        String message = messages[2] + remaining + messages[4];
        logger.error( IdConstants.JL, message );
        int index = s.length() - remaining.length();
        throw new TokenParseException( message, index, remaining );

    }

    /**
     * Splits only when both end checks pass; otherwise it returns an empty array and the list
     * contributes no fields. String.split also drops trailing empty fields.
     */
    private static String[] splitBody( String s )
    {
        boolean open = s.startsWith( "" );
        boolean close = open && s.endsWith( "" );
        if ( close )
        {
            return s.substring( 1, s.length() - 1 ).split( messages[0] );
        }
        return new String[0];

    }

    /**
     * Returns null for an empty array instead of throwing.
     */
    public static String first( String[] fields )
    {
        if ( fields.length > 0 )
        {
            return fields[0];
        }
        return null;

    }

    /**
     * An empty array gives a negative length and a NegativeArraySizeException; parse always passes
     * at least one element.
     */
    public static String[] withoutFirst( String[] fields )
    {
        String[] values = new String[fields.length - 1];
        for ( int i = 0; i < values.length; ++i )
        {
            values[i] = fields[i + 1];
        }
        return values;
    }

}
