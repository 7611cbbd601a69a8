/*
 * Keeps one process-wide map from formula id to a ProdFormula built from its data object. register
 * fills the map directly, and getFormula fills it lazily from FormulaStore. Each formula that
 * getFormula returns is a clone, so callers can fill in identifier values and match without
 * altering the cached template. clear empties the map, so later lookups go back to the store.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;

import java.util.Hashtable;

public class FormulaCache {

    private static final String logTag = decode( "" );
    private static Logger2 logger = Log.getDefaultLogger();
    private static Hashtable cache = new Hashtable();


    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode( String masked ) {
        char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning makes the result the shared canonical instance for its characters.
        return new String( chars ).intern();
    }


    public static void clear() {
        FormulaCache.cache.clear();
    }


    public static void register( DataProdIdentificationFormula formula ) {
        ProdFormula prodFormula = new ProdFormula( formula );
        // Registering the same aId again replaces the earlier entry.
        FormulaCache.cache.put( new Long( formula.aId ), prodFormula );
    }


    public static ProdFormula getFormula( long id ) {
        ProdFormula formula = (ProdFormula) FormulaCache.cache
                .get( new Long( id ) );
        // Misses that the store cannot fill are not remembered, so each such call queries the
        // store again.
        if ( formula == null ) {
            try {
                DataProdIdentificationFormula dFormula = FormulaStore.load( id
                                                                );
                if ( dFormula != null ) {
                    formula = new ProdFormula( dFormula );
                    FormulaCache.cache.put( new Long( id ), formula );

                }
            } catch ( Exception e ) {
                // A load failure is logged and handled as a miss, so the caller gets null, not an
                // exception.
                FormulaCache.logger.logException( IdConstants.FORMULA_LOAD_FAILED, logTag, e );
            }
        }
        if ( formula == null ) {
            return null;
        } else {
            // The clone drops collected category values, so applyIdentifiers must run before
            // matchPriority.
            return (ProdFormula) formula.clone();
        }
    }

}
