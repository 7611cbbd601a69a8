package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.formulacache.FormulaCache;
import com.sonyericsson.cs.ma3.core.localdb.formulacache.FormulaEntry;
import com.sonyericsson.cs.ma3.core.localdb.formulacache.IdentificationContext;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Data collector that goes through a list of identification contexts and collects the product types of the entries
 * with the highest priority.
 */
public class IdCollector {

    /** Logger. */
    private static Logger logger;

    /** Logging message prefix. */
    private static final String logPrefix;

    static {
        // Unmask the obfuscated string
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        logPrefix = new String(chars).intern();
        logger = LoggerFactory.getLogger();
    }

    /** 
     * Collect ids.
     * 
     * @param input the collect data
     * @param packageServiceUrlByProdType Service url by product type
     * @return the product types of the entries with the highest priority
     */
    public static List<Integer> collectIds(final List<IdentificationContext> input, 
                                           final Hashtable<String, String> packageServiceUrlByProdType) {

        List<IdEntry> formulaList = new ArrayList<IdEntry>();
        int maxPriority = -1;

        for (IdentificationContext context : input) {

            FormulaEntry entry = FormulaCache.getEntry(context.getProdId());
            if (entry != null) {
                entry.applyIdentifiers(context);
                final int maxP = entry.maxPriority(packageServiceUrlByProdType);

                if (maxP != -1) {
                    formulaList.add(new IdEntry(maxP, context));
                }

                maxPriority = Math.max(maxPriority, maxP);
            } else {
                logger.error(ErrorCodes.EC_B4_015, logPrefix + context.getProdId());
            }

        }

        List<Integer> retval = new ArrayList<Integer>();
        for (IdEntry id : formulaList) {
            if (id.entryId == maxPriority) {
                retval.add(id.entry.getProdType());
            }
        }

        return retval;
    }
}
