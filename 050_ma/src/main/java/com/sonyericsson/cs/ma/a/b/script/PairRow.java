/*
 * PairRow is a ParamStore row whose accepted keys are keyTwo and keyThree, with flagKey also
 * written by the factory. Rows come either from a DataScriptRowParamValue array passed to the
 * superclass or from create, which fills values through putValue and then calls commit.
 * validateKey rejects other keys, store passes values for the two keys to
 * Validator.validateEachSegment with the shared listener scope, and the getters turn stored text
 * into normalized arrays or a boolean. Key names and message fragments are static fields filled
 * once by decode when the class loads.
 */
package com.sonyericsson.cs.ma.a.b.script;

import com.sonyericsson.cs.generic.util.StringArrays;
import com.sonyericsson.cs.ma.cache.StringMapException;
import com.sonyericsson.cs.ma.cache.model.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class PairRow extends ParamStore
{

    public PairRow()
    {
    }

    /**
     * Writes keyTwo, keyThree and flag through putValue and sets the inherited listener field
     * directly; the keyOne argument is not written to the row.
     */
    private PairRow( final String keyOne, final String keyTwo, final String keyThree, final String flag,
            final Scope listener )
    {
        super.putValue( PairRow.keyTwo, keyTwo );
        super.putValue( PairRow.keyThree, keyThree );
        super.putValue( PairRow.flagKey, flag );
        super.listener = listener;
    }

    public PairRow( final DataScriptRowParamValue[] params )
    {
        super( params );
    }

    /**
     * commit is empty in this class, so the row is returned exactly as the private constructor
     * built it.
     */
    public static PairRow create( final String keyOne, final String keyTwo, final String keyThree,
            final String flagKey,
            final Scope scope )
    {
        final PairRow row = new PairRow( keyOne, keyTwo, keyThree, flagKey, scope );
        row.commit();
        return row;
    }

    @Override
    protected void validateKey( final String key ) throws RowException
    {
        // Any key other than keyTwo or keyThree is rejected, flagKey included; the message wraps
        // the bad key and both accepted names in fragments from strings[0] to strings[3].
        if( !key.equals( keyTwo ) && !key.equals( keyThree ) )
        {
            final StringBuilder sb = new StringBuilder( strings[ 1 ] ).append( key ).append( strings[ 2 ] )
                    .append( strings[ 0 ] )
                    .append( keyTwo ).append( strings[ 3 ] ).append( keyThree ).append( "" );
            throw new RowException( sb.toString() );
        }
    }

    @Override
    protected void commit()
    {
    }

    /**
     * Reads the value stored under keyTwo; a value equal to strings[5] yields an empty array, and
     * any other value is split and passed through StringArrays.normalize.
     */
    public String[] getKeyOneList()
    {
        final String keyOneValue = getValue( keyTwo );
        return strings[ 5 ].equals( keyOneValue ) ? new String[0] : StringArrays.normalize( keyOneValue.split( "" ) );
    }

    /**
     * Same rule as getKeyOneList, applied to the value stored under keyThree.
     */
    public String[] getKeyThreeList()
    {
        final String keyThreeValue = getValue( keyThree );
        return strings[ 5 ].equals( keyThreeValue ) ? new String[0]
                : StringArrays.normalize( keyThreeValue.split( "" ) );
    }

    public boolean isFlagSet()
    {
        final String flagValue = getValue( flagKey );
        // The flag counts as set only when the stored value equals strings[4] exactly, with case
        // mattering.
        return flagValue.equals( strings[ 4 ] );
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    @Override
    protected void store( final String key, final String value ) throws RowException, StringMapException
    {
        // Values for keys other than keyTwo and keyThree are stored without any check.
        if( key.equals( keyTwo ) )
        {
            Validator.validateEachSegment( listener, key, value, null );
            // When ParamStore.flowFlag is zero the method stops here; otherwise it goes on to the
            // keyThree test, which validates a second time only if the key also equals keyThree.
            if( ParamStore.flowFlag == 0 )
            {
                return;
            }
        }

        if( key.equals( keyThree ) )
        {
            Validator.validateEachSegment( listener, key, value, null );
        }
    }

    @Override
    public String[] tokenize( final String key )
    {
        // Returns null for every key.
        return null;
    }

    /**
     * XORs every character with a five-value rolling key.
     */
    private static String decode( final String encoded )
    {
        // The key depends only on the position, so index 7 gives 7 % 5 = 2 and key 101. The result
        // is interned, so equal results share one instance.
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch( i % 5 )
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

    public static final String keyOne;
    /**
     * keyTwo is the key whose value getKeyOneList reads.
     */
    public static final String keyTwo;
    public static final String keyThree;
    public static final String flagKey;
    /**
     * Indexes 0 to 3 form the validateKey message, index 4 is the flag match value and index 5 is
     * the empty-list marker.
     */
    private static final String[] strings;
    /**
     * Runs once at class load, before any constructor or static method can read these fields.
     */
    static
    {
        flagKey = decode( "" );
        keyThree = decode( "" );
        keyOne = decode( "" );
        keyTwo = decode( "" );
        strings = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ) };
    }
}
