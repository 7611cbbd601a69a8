/*
 * Brings server synchronization results for scripts and products into the local database in two
 * walks. The saveScript walk traverses a super-script tree depth-first and gathers into one
 * SynchResult the scripts, files and icons that are not stored locally, plus any errors. The
 * saveScripts walk traverses the same kind of tree. Through one SynchWriter on a
 * ConnectionProvider connection, it records file entries and links each sub-script version to its
 * root, but only for scripts the database already holds. Each walk keeps a set of visited keys, so
 * a script reached twice in one tree is handled once.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

public class ScriptSynchStore {
    
    // Log message fragments, stored XOR-encoded
    private static final int[] MESSAGE_KEY = { 120, 90, 84, 71, 60 };
    /**
     * Decoded once at class load: decode overwrites each element in place and returns the same
     * array.
     */
    private static final String[] MESSAGES = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });
    
    private static Logger log = LoggerFactory.getLogger();
    
    private static String[] decode(String[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key position cycles with the character index; for example, index 7 uses
                // MESSAGE_KEY[2].
                chars[j] ^= MESSAGE_KEY[j % MESSAGE_KEY.length];
            }
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
    
    /**
     * A DataSuperScriptSynch starts a fresh traversal with its own visited-key set. A
     * DataScriptSynchError yields a SynchResult carrying only that error. Any other type is logged
     * and null is returned, so callers must handle null.
     */
    public static SynchResult saveScript(DataScriptSynchResult aDataScriptSynchResult) throws SQLException {
        
    	if (aDataScriptSynchResult instanceof DataSuperScriptSynch) {
    		DataSuperScriptSynch superscript = (DataSuperScriptSynch)aDataScriptSynchResult;
            HashSet<String> processedScriptKeys = new HashSet<String>(); 
    		SynchResult synchResult = new SynchResult(superscript);
    		return saveScriptTree(synchResult, superscript, superscript, processedScriptKeys);
    	}
    	
		if (aDataScriptSynchResult instanceof DataScriptSynchError) {
			DataScriptSynchError error = (DataScriptSynchError)aDataScriptSynchResult;
			log.info(ErrorCodes.EC_B4_016, MESSAGES[13]+error.aErrorMessage+MESSAGES[11]+error.aErrorCode);
            return new SynchResult(error);
		}

		log.error(ErrorCodes.EC_B4_017, MESSAGES[12]+aDataScriptSynchResult.getClass().getName());
        return null;
    }
    
    /**
     * Visits one node and returns the same SynchResult it was given, with this node's missing
     * items and errors added. That single object is threaded through every recursive call.
     */
    private static SynchResult saveScriptTree(SynchResult synchResult, DataScriptSynchResult aDataScriptSynchResult, DataSuperScriptSynch superscript, HashSet<String> processedScriptKeys) throws SQLException {
        // An error node records the failure and stops here, so no children below it are visited.
        if (aDataScriptSynchResult instanceof DataScriptSynchError) {
            DataScriptSynchError error = (DataScriptSynchError)aDataScriptSynchResult;
            log.error(ErrorCodes.EC_B4_018, MESSAGES[1]+error.aErrorMessage);
            synchResult.addScriptError(error);
            return synchResult;
        }
        // Any non-error node is treated as a DataScriptSynchSecure; any other type would throw
        // ClassCastException here.
        DataScriptSynchSecure scriptSecure = (DataScriptSynchSecure)aDataScriptSynchResult;
        String processedKey = scriptKey(scriptSecure.aDomainId, scriptSecure.aScriptId);

        // A script reached again through another branch, such as a shared sub-script, is skipped
        // entirely, including its files and icons.
        if (processedScriptKeys.contains(processedKey)) {
            return synchResult;
        } else {
            processedScriptKeys.add(processedKey);
        }
        
        if (scriptSecure.aSubScripts != null) {
            /**
             * DO 1) subscripts 2) files 3) icons 4) script
             */
            for (DataScriptSynchResult aSubscript : scriptSecure.aSubScripts) {
                synchResult = saveScriptTree(synchResult, aSubscript, superscript, processedScriptKeys);
            }
        }
        if (scriptSecure.aFilesInScript != null) {
            for (DataFileSynchResult aDataFileSynchResult : scriptSecure.aFilesInScript) {
                if (aDataFileSynchResult instanceof DataFileSynchSecure) {
                    DataFileSynchSecure secure = (DataFileSynchSecure) aDataFileSynchResult;
                    // Files that LocalFileStore reports as up to date are left out of the result.
                    boolean isFileUpToDate = LocalFileStore.isUpToDate(secure);
                    if (isFileUpToDate) {
                        continue;
                    }
                    synchResult.addFileSecure(secure);
                } else {
                    DataFileSynchError error = (DataFileSynchError) aDataFileSynchResult;
                    log.error(ErrorCodes.EC_B4_019, MESSAGES[0]+error.aErrorMessage);
                    synchResult.addFileError((DataFileSynchError) aDataFileSynchResult);
                }
            }
        }
        if (scriptSecure.aIconsInScript != null) {
            for (DataIconSynchResult aDataIconSynchResult : scriptSecure.aIconsInScript) {
                saveIcon(synchResult, aDataIconSynchResult);
            }
        }
        boolean hasThisScript = ScriptDatabase.hasScript(scriptSecure.aScriptId, scriptSecure.aDomainId, scriptSecure.aScriptVersionNumber, scriptSecure.aScriptLastUpdated);

        // Once any script is queued, from this node's children or an earlier branch, this node is
        // not added. So when two sibling sub-scripts are missing, only the first one reached is
        // queued, and neither the second nor the parent is added.
        if (synchResult.hasScriptSecures()) {
            log.error(ErrorCodes.EC_B4_01A, MESSAGES[6]+ scriptSecure.aScriptId + MESSAGES[3]);
            return synchResult;
        }
        // Only a script not already stored with this id, domain, version and timestamp is queued.
        if (!hasThisScript) {
            log.info(MESSAGES[8] + scriptSecure.aScriptId + MESSAGES[7] + scriptSecure.aScriptVersionNumber + MESSAGES[5] + scriptSecure.aScriptLastUpdated + MESSAGES[4]);
            synchResult.addScriptSecure(scriptSecure);
        }
        return synchResult;
    }
    
    /**
     * Shared by script and product synchronization through the IconSynchResult type. A result that
     * is not a DataIconSynch is treated as an error, which is logged and recorded.
     */
    private static void saveIcon(IconSynchResult iconSynchResult, DataIconSynchResult aDataIconSynchResult) throws SQLException {
        if (aDataIconSynchResult instanceof DataIconSynch) {
            DataIconSynchSecure iconSecure = (DataIconSynchSecure) aDataIconSynchResult;
            // When exists reports this icon id and last-updated pair, the icon adds nothing.
            boolean isIconOutdated = IconDatabase.exists(iconSecure.aIconId, iconSecure.aIconLastUpdated);
            if (isIconOutdated) {
                return;
            }
            iconSynchResult.addSecure(iconSecure);
        } else {
            DataIconSynchError error = (DataIconSynchError) aDataIconSynchResult;
            log.error(ErrorCodes.EC_B4_01B, MESSAGES[10]+error.aErrorMessage);
            iconSynchResult.addError((DataIconSynchError) aDataIconSynchResult);
        }
    }
    
    /**
     * Writes file entries and version links for each super-script in the list through one
     * SynchWriter. The finally block closes the writer even when a save throws SQLException.
     */
    public static void saveScripts(List<DataSuperScriptSynch> aListOfDataSuperScriptSynch) throws SQLException {
        Connection connection = ConnectionProvider.getConnection();
        SynchWriter writer = new SynchWriter(connection);
        try {
            for (DataSuperScriptSynch superScript : aListOfDataSuperScriptSynch) {
                saveSuperScript(superScript, writer);
                
            }
        } finally {
            writer.close();
        }
    }
    
    /**
     * Resolves the root's database id and presence once and passes them to every node, so each
     * sub-script is tied to this root. The fresh visited set deduplicates shared sub-scripts only
     * within one super-script.
     */
    static void saveSuperScript(DataSuperScriptSynch aSuperScript, SynchWriter aWriter) throws SQLException {
        int scriptDbId = ScriptDatabase.findScriptId(aSuperScript.aScriptId, aSuperScript.aDomainId, aSuperScript.aScriptVersionNumber, aSuperScript.aScriptLastUpdated);
        boolean hasThisRootScript = ScriptDatabase.hasScript(aSuperScript.aScriptId, aSuperScript.aDomainId, aSuperScript.aScriptVersionNumber, aSuperScript.aScriptLastUpdated);
        HashSet<String> processedScriptKeys = new HashSet<String>(); 
        saveSubScripts(aSuperScript, scriptDbId, aSuperScript.aScriptId, hasThisRootScript, aSuperScript.aDomainId, aWriter, processedScriptKeys);
    }

    /**
     * Post-order walk: children are saved before this node's files and version link. The visited
     * keys combine the root and the sub-script, so the same sub-script is handled again under a
     * different root.
     */
    private static void saveSubScripts(DataScriptSynch aSubscript, int aRootScriptDbId, long aRootScriptId, boolean hasThisRootScript, long aRootDomainId, SynchWriter aWriter, HashSet<String> processedScriptKeys) throws SQLException {
        if (processedScriptKeys.contains(domainScriptKey(aRootDomainId, aRootScriptId, aSubscript.aDomainId, aSubscript.aScriptId))) {
            return;
        } else {
            processedScriptKeys.add(domainScriptKey(aRootDomainId, aRootScriptId, aSubscript.aDomainId, aSubscript.aScriptId));
        }
        
        if (aSubscript.aSubScripts != null) {
            for (Object aSubSubscript : aSubscript.aSubScripts) {
                boolean isScriptData = aSubSubscript instanceof DataScriptSynch;
                if (isScriptData) {
                    saveSubScripts((DataScriptSynch) aSubSubscript, aRootScriptDbId, aRootScriptId, hasThisRootScript, aRootDomainId, aWriter, processedScriptKeys);
                } else {
                    // An error child is only logged, and its siblings are still processed.
                    DataScriptSynchError error = (DataScriptSynchError) aSubSubscript;
                    log.error(ErrorCodes.EC_B4_01C, MESSAGES[1]+error.aErrorMessage);
                }
                
            }
        }
        boolean hasThisScript = ScriptDatabase.hasScript(aSubscript.aScriptId, aSubscript.aDomainId, aSubscript.aScriptVersionNumber, aSubscript.aScriptLastUpdated);
        // Nothing is written for this node unless both it and its root are stored locally, though
        // its children were already handled.
        if (!hasThisScript || !hasThisRootScript) {
            log.error(MESSAGES[2]);
            return;
        }
        int subScriptDbId = ScriptDatabase.findScriptId(aSubscript.aScriptId, aSubscript.aDomainId, aSubscript.aScriptVersionNumber, aSubscript.aScriptLastUpdated);
        if (aSubscript.aFilesInScript != null) {
            for (DataFileSynchResult aDataFileSynchResult : aSubscript.aFilesInScript) {
                // Only successful file results are written, tied to both the root and the
                // sub-script database ids. Error entries are logged and skipped.
                if (aDataFileSynchResult instanceof DataFileSynch) {
                    aWriter.saveFileSynch(aRootScriptDbId, subScriptDbId, (DataFileSynch) aDataFileSynchResult, aRootScriptId, aRootDomainId);
                } else {
                    DataFileSynchError error = (DataFileSynchError) aDataFileSynchResult;
                    log.error(ErrorCodes.EC_B4_01D, MESSAGES[0]+error.aErrorMessage);
                }
            }
        }
        // A node whose script id equals the root's, whatever its domain, gets its files written
        // but no version link.
        if (aRootScriptId == aSubscript.aScriptId) {
            return;
        }
        // Links this sub-script version to the root's database id; the visited set limits this to
        // once per key per super-script.
        ScriptDatabase.upsertScriptVersion(aRootScriptDbId, aSubscript.aScriptId, aSubscript.aDomainId, aSubscript.aScriptVersionNumber, aSubscript.aScriptLastUpdated);

    }
    
    /**
     * Joins the two numbers as decimal text with no separator; for example, 12 and 3 give 123.
     */
    private static String scriptKey(long aScriptId, long aDomainId) {
        return aScriptId + "" + aDomainId;  
    }
    
    /**
     * Builds the root part and the sub part the same way, joined by the MESSAGES[9] fragment.
     */
    private static String domainScriptKey(long aRootScriptId, long aRootDomainId, long aSubScriptId, long aSubDomainId) {
        return aRootScriptId + "" + aRootDomainId + MESSAGES[9] + aSubScriptId + "" + aSubDomainId;  
    }
    
    /**
     * Checks the product icon through the same path as script icons. The product is then marked
     * enabled only when ProductTable does not report this id, version and last-updated
     * combination.
     */
    public static ProductSynchResult saveProduct(DataProductSynch aDataProductSynch) throws SQLException {
        ProductSynchResult synchResult = new ProductSynchResult(aDataProductSynch);
        if (aDataProductSynch.aIconSynch != null) {
            saveIcon(synchResult, aDataProductSynch.aIconSynch);
        }
        boolean isProductCatalogEnabled = !ProductTable.exists(aDataProductSynch.aId, aDataProductSynch.aProductVersionNumber, aDataProductSynch.aProductLastUpdated);
        synchResult.setEnabled(isProductCatalogEnabled);
        return synchResult;
    }
    
    
}
