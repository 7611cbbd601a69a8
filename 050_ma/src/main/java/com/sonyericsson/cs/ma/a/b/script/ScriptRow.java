/*
 * ScriptRow is a ParamStore row keyed by name, type and target, with an extra label kept in a
 * private field. Rows come from a parameter array or from create. validateKey admits only the
 * three keys. store resolves each value against the listener scope with Resolver.resolveText and
 * then limits what type and target may hold. parseInto fills params from the key text, then looks
 * for a value entry in the value text and a name entry in the key text. When no usable value
 * exists, a name is required; it is set through setName and checked with Validator.validateLabels.
 * Constant strings are decoded once, when the class loads.
 */
package com.sonyericsson.cs.ma.a.b.script;

import com.sonyericsson.cs.ma.cache.StringMapException;
import com.sonyericsson.cs.ma.cache.model.Resolver;
import com.sonyericsson.cs.ma.cache.model.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptRow extends ParamStore
{

    public ScriptRow()
    {
    }

    /**
     * Values go through putValue, while the listener and the label are assigned to their fields
     * directly.
     */
    private ScriptRow( final String name, final String type, final String target, final Scope scope, final String label )
    {
        super.putValue( ScriptRow.name, name );
        super.putValue( ScriptRow.type, type );
        super.putValue( ScriptRow.target, target );
        super.listener = scope;
        extra = label;
    }

    public ScriptRow( DataScriptRowParamValue[] params )
    {
        super( params );
    }

    /**
     * commit does nothing here, so the row comes back as the constructor built it.
     */
    public static ScriptRow create( final String name, final String type, final String target, final Scope scope,
            final String action )
    {
        final ScriptRow row = new ScriptRow( name, type, target, scope, action );
        row.commit();
        return row;
    }

    @Override
    protected void commit()
    {
    }

    public String getValue()
    {
        // Reads the parameter stored under strings[13], not under one of the three public key
        // names.
        return getValue( strings[ 13 ] );
    }

    public String getName()
    {
        return getValue( name );
    }

    public String getType()
    {
        return getValue( type );
    }

    public String getTarget()
    {
        return getValue( target );
    }

    public void setName( final String newName )
    {
        // parseInto uses this to store the name it found in the key text.
        super.putValue( name, newName );
    }

    @Override
    protected void validateKey( final String key ) throws RowException
    {
        // The error message joins fragments from strings[5], strings[9] and strings[10] with the
        // bad key and the three accepted names, with strings[11] between them.
        if( !key.equals( name ) && !key.equals( type ) && !key.equals( target ) )
        {
            final StringBuilder sb = new StringBuilder( strings[ 5 ] ).append( key ).append( strings[ 9 ] )
                    .append( strings[ 10 ] ).append( name )
                    .append( strings[ 11 ] ).append( type ).append( strings[ 11 ] ).append( target )
                    .append( "" );
            throw new RowException( sb.toString() );
        }
    }

    @Override
    protected void store( final String key, final String value ) throws RowException
    {
        // Both checks compare the resolved text, not the raw value. Keys other than type and
        // target pass without checks.
        final String resolvedValue = Resolver.resolveText( listener, value );
        // type accepts only strings[4], compared without regard to case; a null resolved value
        // never matches, so it throws.
        if( key.equals( type ) && !strings[ 4 ].equalsIgnoreCase( resolvedValue ) )
        {
            final StringBuilder sb = new StringBuilder().append( strings[ 5 ] ).append( key ).append( strings[ 2 ] )
                    .append( strings[ 6 ] );
            throw new RowException( sb.toString() );
        }
        else if( key.equals( target ) && !strings[ 3 ].equalsIgnoreCase( resolvedValue )
                && !strings[ 1 ].equalsIgnoreCase( resolvedValue ) )
        {
            final StringBuilder sb = new StringBuilder().append( strings[ 5 ] ).append( key ).append( strings[ 2 ] )
                    .append( strings[ 0 ] );
            throw new RowException( sb.toString() );
        }
    }

    @Override
    public void parseInto( String key, String value ) throws RowException, StringMapException
    {
        // The parse result is kept only while params is empty. The second call under a nonzero
        // flowFlag, and the call in the else branch, discard their results.
        if( params.isEmpty() )
        {
            params = super.parse( key );
            if( ParamStore.flowFlag != 0 )
            {
                super.parse( key );
            }
        }
        else
        {
            super.parse( key );
        }
        // The value lookup reads the value text, while the name lookup reads the key text.
        final String mbRes = findValueFor( value );
        final String nameRes = findNameFor( key );
        // Example: if the value text has no strings[12] entry and the key text has a name entry x,
        // the first two tests fail, so setName(x) runs and then validateLabels.
        if( ( mbRes != null ) && !mbRes.equals( "" ) && !mbRes.equals( strings[ 8 ] ) )
        {
            // a value is present, so no name is needed
        }
        else if( ( nameRes == null ) || nameRes.equals( "" ) || nameRes.equals( strings[ 8 ] ) )
        {
            // The exception records the name key with strings[7] before it is thrown.
            final StringMapException t = new StringMapException();
            t.addValue( name, strings[ 7 ] );
            throw t;
        }
        else
        {
            setName( nameRes );
            Validator.validateLabels( this, listener );
        }
    }

    /**
     * A null input gives null. When several entries use the key strings[12], the last one wins
     * because the loop never breaks.
     */
    private String findValueFor( String values )
    {
        String returnValue = null;
        if( values != null )
        {
            final String[] lines = splitPairs( values );
            for( int i = 0; i < lines.length; i++ )
            {
                final String key = lines[ i ].substring( 0, lines[ i ].indexOf( "" ) );
                final String value = lines[ i ].substring( lines[ i ].indexOf( "" ) + 1 );
                if( key.equals( strings[ 12 ] ) )
                {
                    returnValue = value;
                }
            }
        }
        return returnValue;
    }

    /**
     * Unlike findValueFor, there is no null check on the input. A later entry with the name key
     * replaces an earlier one.
     */
    private String findNameFor( String keys )
    {
        String returnValue = null;
        final String[] lines = splitPairs( keys );
        for( int i = 0; i < lines.length; i++ )
        {
            final String key = lines[ i ].substring( 0, lines[ i ].indexOf( "" ) );
            final String value = lines[ i ].substring( lines[ i ].indexOf( "" ) + 1 );
            if( key.equals( name ) )
            {
                returnValue = value;
            }
        }
        return returnValue;
    }

    @Override
    public boolean isReadOnly()
    {
        // Always true for this row type.
        return true;
    }

    @Override
    public String[] tokenize( String value )
    {
        // Returns null for every value.
        return null;
    }

    /**
     * Flips the low key bit of a single-character input before decoding.
     */
    private static char[] prepare( final String encoded )
    {
        // Only a one-character input is changed, by flipping bit 0x10 of that character; longer
        // input is returned unchanged.
        final char[] chars = encoded.toCharArray();
        if( chars.length == 1 )
        {
            chars[ 0 ] ^= 0x10;
        }
        return chars;
    }

    /**
     * XORs every character with a five-value rolling key.
     */
    private static String decode( final char[] chars )
    {
        // The array is changed in place. At index 8, 8 % 5 = 3 selects key 59.
        for( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch( i % 5 )
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

    private String extra;

    public static final String name;
    public static final String type;
    public static final String target;
    /**
     * Unlike the other fields, this one is public and not final, so code outside this class may
     * reassign it after the initializer runs.
     */
    public static String defaultValue2;
    private static final String[] strings;
    /**
     * Each constant goes through prepare and then decode. strings gets fourteen entries, indexed 0
     * to 13, all of them used above.
     */
    static
    {
        name = decode( prepare( "" ) );
        type = decode( prepare( "" ) );
        target = decode( prepare( "" ) );
        strings = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ),
                decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ),
                decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ),
                decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ) };
        defaultValue2 = decode( prepare( "" ) );
    }

}
