package com.sonyericsson.cs.ma.fc.domain.checksum;

/**
 * Wrapper for ID values that are written with a textual prefix.
 */
public final class PrefixedId
{
    /** The actual ID value. */
    private final long value;

    /** Prefix to add to the ID value. */
    private static final String prefix;
    /** Flag toggled by {@link FileTailChecksum}. */
    public static boolean checkFlag;

    static
    {
        final char[] chars = "".toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch( i % 5 )
            {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        prefix = new String( chars ).intern();
    }

    /**
     * Creates a new wrapper for the specified ID.
     */
    public PrefixedId( final long id )
    {
        value = id;
    }

    /**
     * Parses the textual representation of a identifier and returns its value
     * as a long.
     *
     * @param sequence the character sequence to parse.
     * @return The identifier value or <code>null</code> if not the given
     *         character sequence could not be parsed.
     */
    public static PrefixedId parse( final String sequence )
    {
        if( sequence == null || !sequence.startsWith( prefix ) )
        {
            return null;
        }
        try
        {
            final long value = Long.parseLong( sequence.substring( prefix.length() ) );
            return new PrefixedId( value );
        }
        catch( final Exception e )
        {
            return null;
        }
    }

    /**
     * Returns the ID value.
     *
     * @return The ID value.
     */
    public long getValue()
    {
        return value;
    }

    /**
     * Encodes the wrapped identifier into string representation.
     *
     * @return The encoded identifier.
     */
    public String encode()
    {
        return new StringBuilder( prefix ).append( value ).toString();
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return encode();
    }

    /**
     * Returns the hash code of this object.
     *
     * @return The hash code of this object.
     */
    @Override
    public int hashCode()
    {
        return (int)(value ^ (value >>> 32));
    }

    /**
     * Checks if the given object equals to this object.
     *
     * @param obj the object to compare.
     * @return <code>true</code> if the two objects are equal,
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if( obj instanceof PrefixedId )
        {
            return ((PrefixedId)obj).getValue() == value;
        }
        return false;
    }
}
