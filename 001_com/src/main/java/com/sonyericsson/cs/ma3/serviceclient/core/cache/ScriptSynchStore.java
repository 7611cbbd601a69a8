/*
 * Checks and stores synchronised script and product data against the local databases.
 * processScriptResult takes one server result: a super script is walked by processScript, which
 * collects the sub-scripts, files and icons not yet held locally into a SuperScriptSynchResult,
 * while errors are wrapped and other types give null. storeScript later writes a super script tree
 * through storeScriptRecursive. Both walks share a HashSet of string keys so each script is
 * handled once per walk. processProduct does the same check for a product and its icon.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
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
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.sql.SQLException;
import java.util.HashSet;

public class ScriptSynchStore {

	/**
	 * Message fragments for log lines, filled once by the static block below and read by fixed
	 * index.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	private static Logger2 logger = Log.getDefaultLogger();

	// Reverses the XOR obfuscation applied to the string table
	private static String decode(String encoded) {
		// Each char is XORed with one of five keys picked by its position modulo 5, so applying
		// the same function twice gives back the input; the result is interned so equal fragments
		// share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Dispatches on the result's runtime type: a super script gets a fresh holder and a full tree
	 * walk, an error is logged and wrapped, and any other type is logged by class name and yields
	 * null, so callers must handle a null return.
	 */
	public static SuperScriptSynchResult processScriptResult(DataScriptSynchResult result)
	throws SQLException {
		SuperScriptSynchResult superScriptResult;
		if (result instanceof DataSuperScriptSynch) {
			DataSuperScriptSynch superScript = (DataSuperScriptSynch) result;
			superScriptResult = new SuperScriptSynchResult(superScript);
			// A new visited set per call keeps keys seen in one super script from suppressing
			// scripts of another.
			HashSet completeVersions = new HashSet();
			// The super script is passed both as the node to walk and as the root of the walk.
			superScriptResult = processScript(superScriptResult, superScript, superScript, completeVersions);
		} else  if (result instanceof DataScriptSynchError) {
			DataScriptSynchError error = (DataScriptSynchError) result;
			
			logger.logVerbose(IdConstants.SCRIPT_RESULT_ERROR, STRINGS[9] + error.aErrorMessage + STRINGS[11] + error.aErrorCode);
			
			superScriptResult = new SuperScriptSynchResult(error);
		} else {
			// Omitted
			superScriptResult = null;
			
			logger.logDebug(IdConstants.SCRIPT_RESULT_OMITTED, STRINGS[10] + result.getClass().getName());
		}
		return superScriptResult;
	}

	/**
	 * Walks one node and its sub-scripts depth first, adding to and returning the same holder; an
	 * error node is only recorded and has no children to follow.
	 */
	public static SuperScriptSynchResult processScript(SuperScriptSynchResult superScriptResult, DataScriptSynchResult result, DataSuperScriptSynch superScript, HashSet completeVersions)
	throws SQLException {
		if (result instanceof DataScriptSynchError) {
			DataScriptSynchError error = (DataScriptSynchError) result;
			
			logger.logDebug(IdConstants.SCRIPT_ERROR, STRINGS[3] + error.aErrorMessage);
			
			superScriptResult.addScriptError(error);
			return superScriptResult;
		}

		// Every non-error result is treated as the secure variant; any other subtype fails this
		// cast.
		DataScriptSynchSecure script = (DataScriptSynchSecure) result;
		boolean trulyModified;
		// The key is "domain:script", e.g. domain 3 and script 42 give "3:42"; a script met again
		// anywhere in the tree returns at once, so shared or repeated sub-scripts are walked only
		// once.
		if (completeVersions.contains(scriptKey(script.aDomainId, script.aScriptId)))
		{
			return superScriptResult;
		}
		completeVersions.add(scriptKey(script.aDomainId, script.aScriptId));
		if (script.aSubScripts != null) {
			// Children are walked before this script's own files and icons, so anything they add
			// is already in the holder when hasResults is checked below.
			for (int i = 0; i < script.aSubScripts.length; i++) {
				superScriptResult = processScript(superScriptResult, script.aSubScripts[i], superScript, completeVersions);
			}
		}
		if (script.aFilesInScript != null) {
			for (int i = 0; i < script.aFilesInScript.length; i++) {
				DataFileSynchResult fileSynchResult = script.aFilesInScript[i];
				if (fileSynchResult instanceof DataFileSynchSecure) {
					DataFileSynchSecure secureFileData = (DataFileSynchSecure) fileSynchResult;
					// A secure file is queued only when findFileId returns -1 for it.
					int fileUniqueId = DataFileUtils.findFileId(secureFileData);
					if (fileUniqueId == -1) {
						superScriptResult.addFileSecure((DataFileSynchSecure)fileSynchResult);
					}
				} else {
					DataFileSynchError error = (DataFileSynchError) fileSynchResult;
					logger.logDebug(IdConstants.FILE_ERROR, STRINGS[0] + error.aErrorMessage);
					superScriptResult.addFileError((DataFileSynchError)fileSynchResult);
				}
			}
		}
		if (script.aIconsInScript != null) {
			for (int i = 0; i < script.aIconsInScript.length; i++) {
				DataIconSynchResult iconSynchResult = script.aIconsInScript[i];
				processIconResult(superScriptResult, iconSynchResult);
			}
		}

		trulyModified = !ScriptDatabase.checkScriptVersion(script.aScriptId, script.aDomainId, script.aScriptVersionNumber, script.aScriptLastUpdated);

		// hasResults asks the shared holder, so it also counts items from sub-scripts and earlier
		// siblings; the script itself is added only when the holder is still empty and
		// checkScriptVersion returned false.
		if(superScriptResult.hasResults()) {
			logger.logDebug(IdConstants.SCRIPT_WITH_DATA, STRINGS[4] + script.aScriptId + STRINGS[2]);
		} else if (trulyModified) {
			logger.logDebug(STRINGS[7] + script.aScriptId + STRINGS[1] + script.aScriptVersionNumber + STRINGS[5] + script.aScriptLastUpdated + STRINGS[6]);
			superScriptResult.addScriptSecure(script);
		}

		return superScriptResult;
	}

	/**
	 * Shared by the script walk and processProduct through the SynchResultBase holder type.
	 */
	private static void processIconResult(SynchResultBase resultHolder, DataIconSynchResult iconSynchResult)
	throws SQLException {
		if (iconSynchResult instanceof DataIconSynch) {
			DataIconSynchSecure icon = (DataIconSynchSecure) iconSynchResult;
			// An icon is queued only when findIconId returns -1 for its id and last-updated value.
			if (IconStorage.findIconId(icon.aIconId, icon.aIconLastUpdated) == -1) {
				resultHolder.addSecure((DataIconSynchSecure)iconSynchResult);
			}
		} else {
			DataIconSynchError error = (DataIconSynchError) iconSynchResult;
			logger.logDebug(IdConstants.ICON_ERROR, STRINGS[8] + error.aErrorMessage);
			resultHolder.addError((DataIconSynchError)iconSynchResult);
		}
	}

	/**
	 * Stores the root's data row first, then walks the tree with the root id and one store flag
	 * worked out for the root.
	 */
	public static void storeScript(DataSuperScriptSynch superScript)
	throws SQLException {
		int superScriptId = ScriptDatabase.storeScriptData(superScript.aScriptId, superScript.aDomainId, superScript.aScriptVersionNumber, superScript.aScriptLastUpdated);
		
		// Computed once for the root and passed unchanged to every level, so the root alone
		// decides whether any node is stored.
		boolean storeVersions = ScriptDatabase.checkScriptVersion(superScript.aScriptId, superScript.aDomainId, superScript.aScriptVersionNumber, superScript.aScriptLastUpdated);
		
		HashSet completeVersions = new HashSet();
		storeScriptRecursive(superScript, superScriptId, superScript.aScriptId, storeVersions, superScript.aDomainId, completeVersions);
	}

	/**
	 * Stores a node after its sub-scripts, in post order; error sub-scripts are only logged.
	 */
	private static void storeScriptRecursive(DataScriptSynch script, int superScriptId, long rootScriptId, boolean storePhoneInformation, long rootDomainId, HashSet completeVersions)
	throws SQLException {
		
		// The key joins root and node, e.g. root domain 1 script 7 with node domain 3 script 42
		// gives "1:7", a separator, then "3:42".
		if (completeVersions.contains(scriptVersionKey(rootDomainId, rootScriptId, script.aDomainId, script.aScriptId)))
		{
			return;
		}
		completeVersions.add(scriptVersionKey(rootDomainId, rootScriptId, script.aDomainId, script.aScriptId));
		
		if (script.aSubScripts != null) {
			for (int i = 0; i < script.aSubScripts.length; i++) {
				DataScriptSynchResult result = script.aSubScripts[i];
				if (result instanceof DataScriptSynch) {
					storeScriptRecursive((DataScriptSynch)(script.aSubScripts[i]), superScriptId, rootScriptId, storePhoneInformation, rootDomainId, completeVersions);
				} else {
					DataScriptSynchError error = (DataScriptSynchError) script.aSubScripts[i];
					logger.logDebug(IdConstants.SUB_SCRIPT_ERROR, STRINGS[3] + error.aErrorMessage);
				}
			}
		}
		
		// Checked after the children, so a node skipped here has still had its sub-scripts walked.
		boolean versionChanged = !ScriptDatabase.checkScriptVersion(script.aScriptId, script.aDomainId, script.aScriptVersionNumber, script.aScriptLastUpdated);
		
		if (versionChanged) {
			logger.logDebug(STRINGS[13]);
			return;
		}

		if (!storePhoneInformation) {
			logger.logDebug(STRINGS[13]);
			return;
		}

		// Each file row is linked to both the root's row id and this node's row id.
		int scriptDataId = ScriptDatabase.storeScriptData(script.aScriptId, script.aDomainId, script.aScriptVersionNumber, script.aScriptLastUpdated);

		if (script.aFilesInScript != null) {
			for (int i = 0; i < script.aFilesInScript.length; i++) {
				DataFileSynchResult fileSynchResult = script.aFilesInScript[i];
				if (fileSynchResult instanceof DataFileSynch) {
					DataFileSynch fileSynch = (DataFileSynch)(script.aFilesInScript[i]);
					ScriptDatabase.storeFile(superScriptId, scriptDataId, fileSynch, rootScriptId, rootDomainId);
					
				} else {
					DataFileSynchError error = (DataFileSynchError) script.aFilesInScript[i];
					logger.logDebug(IdConstants.STORED_FILE_ERROR, STRINGS[0] + error.aErrorMessage);
				}
			}
		}
		// Only the script id is compared, so the root itself never gets a version row here.
		if (rootScriptId != script.aScriptId) {
			ScriptDatabase.storeScriptVersion(superScriptId, script.aScriptId, script.aDomainId, script.aScriptVersionNumber, script.aScriptLastUpdated);
		}
	} // storeScriptRecursive

	private static String scriptKey(long domainId, long scriptId) {
		return domainId + ":" + scriptId;
	}

	private static String scriptVersionKey(long rootDomain, long rootScript, long scriptVersionDomain, long scriptVersionScript) {
		return rootDomain + ":" + rootScript + STRINGS[12] + scriptVersionDomain + ":" + scriptVersionScript;
	}

	/**
	 * Processes the product's icon, if any, into the result, then sets the result flagged when
	 * hasProduct returns false for its id, version number and last-updated value.
	 */
	public static ProductSynchResult processProduct(DataProductSynch prod)
	throws SQLException {
		ProductSynchResult result = new ProductSynchResult(prod);

		if (prod.aIconSynch != null) {
			processIconResult(result, prod.aIconSynch);
		}
		
		boolean prodIsUnchanged = ProductDatabase.hasProduct(prod.aId, prod.aProductVersionNumber, prod.aProductLastUpdated);
		result.setFlagged(!prodIsUnchanged);
		
		return result;
	}
}
