/*
 * Static helpers for joining, trimming, splitting, de-duplicating, unescaping, checking and
 * reversing strings. Two constants are built at class load through the private XOR helpers at the
 * bottom. One is a system property key whose value becomes the join separator, and the other feeds
 * the message that unescape prints. The methods keep no mutable state between calls.
 */
package com.sonyericsson.cs.common.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class StringUtils {

    /**
     * Read once when the class loads, so changing the property later does not affect join.
     */
    public static final String SEPARATOR = System.getProperties().getProperty( fromXorChars( toObfuscatedStr( "" ) ) );
    
    // strings are kept encoded in the class and decoded when it is loaded
    private static final String[] strings = { fromXorChars( toObfuscatedStr( "" ) ), fromXorChars( toObfuscatedStr( "" ) ) };

    public static String join( String... strings ) {
        StringBuilder sb = new StringBuilder();
        if( strings == null ) {
            return "";
        }
        // Each non-null argument is followed by the separator, the last one too: join("a", null,
        // "b") gives a, separator, b, separator.
        for( String s : strings ) {
            if( s != null ) {
                sb.append( s );
                sb.append( SEPARATOR );
            }
        }
        return sb.toString();
    }

    /**
     * @param string a setting, null when it is missing
     * @return the setting without leading and trailing white space, "" when it is missing
     */
    public static String normalize( String string ) {
        return string == null ? "" : string.trim();
    }

    public static String[] tokenize( String string, String delimeter ) {
        // Each delimiter character separates tokens and empty tokens are dropped, so
        // tokenize("a,,b", ",") yields two elements.
        StringTokenizer st = new StringTokenizer( string, delimeter );
        String[] result = new String[st.countTokens()];
        int i = 0;
        while( st.hasMoreElements() ) {
            result[i++] = (String)st.nextElement();
        }
        return result;
    }

    public static String[] unique( String[] strings ) {
        // Duplicates are found with case-sensitive equals, and the output follows Hashtable
        // enumeration order, not input order.
        Hashtable<String, String> ht = new Hashtable<String, String>();
        for( int i = 0; i < strings.length; i++ ) {
            if( !ht.containsKey( strings[i] ) ) {
                ht.put( strings[i], strings[i] );
            }
        }
        Enumeration e = ht.elements();
        int i = 0;
        String[] uniqueStrings = new String[ht.size()];
        while( e.hasMoreElements() ) {
            uniqueStrings[i++] = (String)e.nextElement();
        }
        return uniqueStrings;
    }

    public static String[] uniqueExcluding( String[] strings, String exclude ) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        for( int i = 0; i < strings.length; i++ ) {
            // Duplicates compare case-sensitively but exclusion ignores case, so with exclude "x"
            // both "x" and "X" are left out; a null exclude excludes nothing.
            if( !ht.containsKey( strings[i] ) && !strings[i].equalsIgnoreCase( exclude ) ) {
                ht.put( strings[i], strings[i] );
            }
        }
        Enumeration e = ht.elements();
        int i = 0;
        String[] uniqueStrings = new String[ht.size()];
        while( e.hasMoreElements() ) {
            uniqueStrings[i++] = (String)e.nextElement();
        }
        return uniqueStrings;
    }

    public static String unescape( String s ) {
        String res = "";
        for( int i = 0; i < s.length(); i++ ) {
            // The index check keeps a trailing backslash as a plain character. The three
            // characters backslash, backslash, n give backslash then newline, because the first
            // pair is not recognised.
            if( i < s.length() - 1 && s.charAt( i ) == '\\' ) {
                if( s.charAt( i + 1 ) == 'r' ) {
                    res = res + "\r";
                    i++;
                } else if( s.charAt( i + 1 ) == 'n' ) {
                    res = res + "\n";
                    i++;
                } else if( s.charAt( i + 1 ) == '0' ) {
                    res = res + ""; // NULL
                    i++;
                } else {
                    // i is not advanced, so the character after the kept backslash is examined
                    // again on the next pass.
                    res = res + s.charAt( i );
                    System.out.println( new StringBuilder( strings[1] ).append( s.charAt( i ) ).append( strings[0] ).append( s.charAt( i + 1 ) ).toString() );
                }
            } else {
                res = res + s.charAt( i );
            }
        }
        return res;
    }

    public static boolean isPrintable( String string ) {
        // True only when every char lies in 0x20 to 0x7e; an empty string counts as printable.
        for( int i = 0; i < string.length(); i++ ) {
            char c = string.charAt( i );
            if( c < 0x20 || string.charAt( i ) > 0x7e ) {
                return false;
            }
        }
        return true;
    }

    public static int countChar( String string, char c ) {
        int count = 0;
        for( int i = 0; i < string.length(); i++ ) {
            char t = string.charAt( i );
            if( t == c ) {
                count++;
            }
        }
        return count;
    }

    public static int countEqual( String array[], String str ) {
        int count = 0;
        for( int i = 0; i < array.length; i++ ) {
            // A null str never matches, giving zero.
            if( array[i].equals( str ) ) {
                count++;
            }
        }
        return count;
    }

    public static String reverse( String string ) {
        StringBuilder sb = new StringBuilder( string.length() );
        for( int i = string.length() - 1; i >= 0; i-- ) {
            sb.append( string.charAt( i ) );
        }
        return sb.toString();
    }

    /*
     * Decoding of the encoded strings above
     */

    private static char[] toObfuscatedStr( String str ) {
        char[] chars = str.toCharArray();
        // Only a one-character input is changed; other lengths come back as a new, unchanged char
        // array.
        if( chars.length == 1 ) {
            chars[0] ^= (char)0x41; // simple xor
        }
        return chars;
    }

    private static String fromXorChars( char[] chars ) {
        // xor with a repeating five-value key
        for( int i = 0; i < chars.length; i++ ) {
            int k;
            // The key value is chosen by position modulo five and applied in place to the given
            // array.
            switch( i % 5 ) {
                case 0: k = (char)0x43; break;
                case 1: k = (char)0x3e; break;
                case 2: k = (char)0x46; break;
                case 3: k = (char)0x11; break;
                default: k = (char)0x41;
            }
            chars[i] ^= (char)k;
        }
        // intern returns the canonical shared instance of the decoded text.
        return (new String( chars )).intern();
    }

}
