/*
 * Turns server sync responses into results that list what the local store still lacks, and later
 * writes received script trees into it. buildScript walks a super script's sub-script tree depth
 * first, collecting errors, unknown files, stale icons and scripts whose stored version differs.
 * storeScripts opens one FileStore and, for each super script, stores files and sub-script links
 * under the top script's local id. buildProduct does the icon and existence check for a product.
 * Each walk keeps its own set of visited keys so a script reached twice is handled once, and log
 * texts come from a table decoded at class load.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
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

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

/**
 * Used to cache scripts.
 */
public class ScriptSynchStore {

	private static LoggerInterface logger;

	private ScriptSynchStore() {
	}

	/**
	 * Dispatches on the runtime type: a super script starts a fresh depth-first collection, an
	 * error result yields an error-only result, and any other type is logged and returns null, so
	 * callers must handle null.
	 */
	public static SuperScriptSynchResult buildScript(DataScriptSynchResult oDSS) throws SQLException {
		if (oDSS instanceof DataSuperScriptSynch) {
			DataSuperScriptSynch oDDSS=(DataSuperScriptSynch) oDSS;
			SuperScriptSynchResult oDSSR = new SuperScriptSynchResult(oDDSS);
			HashSet<String> oScripts=new HashSet<String>();
			// The super script is passed both as the first node visited and as the root; the set
			// is new per call, so deduplication covers one tree only.
			return collectScript(oDSSR, oDDSS, oDDSS,oScripts);
		} else if (oDSS instanceof DataScriptSynchError) {
			DataScriptSynchError oDSSE = (DataScriptSynchError) oDSS;
			logger.warn(ErrorCodes.EC_B4_016, strings[11] + oDSSE.aErrorMessage + strings[12] + oDSSE.aErrorCode);
			return new SuperScriptSynchResult(oDSSE);
		} else {
			logger.error(ErrorCodes.EC_B4_017,strings[10]+oDSS.getClass().getName());
			return null;
		}
	}
	
	/**
	 * Visits one node, mutating and returning the same result object. Sub-scripts are visited
	 * before this node's files and icons, so children's items are added first. A node is queued as
	 * a script only when no error has been recorded anywhere in the result so far and the store
	 * lacks an entry with its version and last-updated values.
	 */
	private static SuperScriptSynchResult collectScript(SuperScriptSynchResult oDSSR, DataScriptSynchResult oDSSRes, DataSuperScriptSynch oDSS,HashSet<String> oScripts) throws SQLException {
		if (oDSSRes instanceof DataScriptSynchError) {
			DataScriptSynchError oDSSE = (DataScriptSynchError) oDSSRes;
			logger.error(ErrorCodes.EC_B4_018,strings[0]+oDSSE.aErrorMessage);
			oDSSR.addScriptError(oDSSE);
			return oDSSR;
		}
		// Any result that is not an error is taken to be the secure variant; another subtype would
		// throw ClassCastException.
		DataScriptSynchSecure oDCSS=(DataScriptSynchSecure)oDSSRes;
		// Key is domain id and script id joined as text, e.g. domain 7 and script 42 give "742"; a
		// repeated key ends the visit, which also stops endless recursion on a cycle.
		if(oScripts.contains(scriptKey(oDCSS.aDomainId,oDCSS.aScriptId)))
			return oDSSR;
		oScripts.add(scriptKey(oDCSS.aDomainId,oDCSS.aScriptId));
		if (oDCSS.aSubScripts != null) {
			for (int i = 0; i < oDCSS.aSubScripts.length; i++) {
				oDSSR = collectScript(oDSSR, oDCSS.aSubScripts[i], oDSS,oScripts);
			}
		}
		if (oDCSS.aFilesInScript != null) {
			for (DataFileSynchResult oDFSR:oDCSS.aFilesInScript) {
				// FileDatabase.findFileId returns -1 for a file not stored locally; only then is
				// it queued.
				if (oDFSR instanceof DataFileSynchSecure) {
					//Only files not yet in the local database are added
					if (FileDatabase.findFileId((DataFileSynchSecure)oDFSR)==-1)
						oDSSR.addFileSecure((DataFileSynchSecure) oDFSR);
				} else {
					DataFileSynchError oDFSE = (DataFileSynchError) oDFSR;
					logger.error(ErrorCodes.EC_B4_019,strings[1]+oDFSE.aErrorMessage);
					oDSSR.addFileError((DataFileSynchError) oDFSR);
				}
			}
		}
		if (oDCSS.aIconsInScript != null)
			for (DataIconSynchResult oDISR:oDCSS.aIconsInScript)
				collectIcon(oDSSR, oDISR);
		// True when the local store has no entry with this key, version number and last-updated
		// value.
		boolean bHasContentChanged=!ScriptStorage.exists(new ServiceKey(oDCSS.getScriptId(),oDCSS.getDomainId()),oDCSS.aScriptVersionNumber,oDCSS.aScriptLastUpdated);
		// hasErrors covers errors from earlier siblings and sub-scripts too, so one failure blocks
		// queuing this script and every node visited after it.
		if(oDSSR.hasErrors())
			logger.error(ErrorCodes.EC_B4_01A,strings[6]+oDCSS.aScriptId+strings[5]);
		else if (bHasContentChanged) {
			logger.trace(strings[4] + oDCSS.aScriptId + strings[8] + oDCSS.aScriptVersionNumber + strings[7] + oDCSS.aScriptLastUpdated + strings[3]);
			oDSSR.addScriptSecure((DataScriptSynchSecure)oDCSS);
		}
		return oDSSR;
	}
	
	/**
	 * Takes SynchResultBase so both script and product results can collect icons; icons already
	 * current locally are skipped, error results are logged and recorded.
	 */
	private static void collectIcon(SynchResultBase oDSSR, DataIconSynchResult oDISR) throws SQLException {
		if (oDISR instanceof DataIconSynch) {
			DataIconSynchSecure oDDIS=(DataIconSynchSecure)oDISR;
			if(!IconStore.isIconUpToDate(oDDIS.aIconId,oDDIS.aIconLastUpdated)) {
				oDSSR.addSecure((DataIconSynchSecure) oDISR);
			}
		} else {
			DataIconSynchError oDISE = (DataIconSynchError) oDISR;
			logger.error(ErrorCodes.EC_B4_01B,strings[13]+oDISE.aErrorMessage);
			oDSSR.addError((DataIconSynchError) oDISR);
		}
	}

	/**
	 * One FileStore is shared across all super scripts and closed in finally even if storing
	 * throws.
	 */
	public static void storeScripts(List<DataSuperScriptSynch> oScripts) throws SQLException {
		Connection oC=DatabaseBase.getConnection();
		FileStore oFS=new FileStore(oC);
		try {
			for (DataSuperScriptSynch oDSSS:oScripts)
				storeScript(oDSSS, oFS);
		} finally {
			oFS.close();			
		}
	}

	static void storeScript(DataSuperScriptSynch oDSSS, FileStore oFS) throws SQLException {
		ServiceKey oKey=new ServiceKey(oDSSS.getScriptId(), oDSSS.getDomainId());
		// Local id of the top-level script, used as owner for every file and sub-script link
		// stored beneath it.
		int iScriptId=ScriptStorage.findScriptId(oKey, oDSSS.aScriptVersionNumber, oDSSS.aScriptLastUpdated);
		boolean bScriptExists=ScriptStorage.exists(oKey,oDSSS.aScriptVersionNumber,oDSSS.aScriptLastUpdated);
		HashSet<String> oScripts=new HashSet<String>();
		// The top script's id and domain stay fixed through the whole walk; each node is compared
		// against them.
		storeScriptTree(oDSSS, iScriptId, oDSSS.aScriptId, bScriptExists, oDSSS.aDomainId, oFS,oScripts);		
	}
	
	/**
	 * Depth first: children are stored before the node. Nothing is written unless both the top
	 * script and this node exist locally with matching version and last-updated; otherwise only a
	 * debug message is logged.
	 */
	private static void storeScriptTree(DataScriptSynch oDSS, int iScriptId, long scriptId, boolean bScriptExists, long domainId, FileStore oFS,HashSet<String> oScripts) throws SQLException {
		// Key joins the top script's domain and id with this node's, separated by a fixed text, so
		// a sub-script is handled once per top script.
		if(oScripts.contains(scriptKeyWithDomain(domainId, scriptId, oDSS.aDomainId, oDSS.aScriptId)))
			return;
		oScripts.add(scriptKeyWithDomain(domainId, scriptId, oDSS.aDomainId, oDSS.aScriptId));
		if(oDSS.aSubScripts!=null)
			for(int i=0;i<oDSS.aSubScripts.length;i++) {
				// Error entries among sub-scripts are logged and skipped; the walk continues with
				// the rest.
				if(oDSS.aSubScripts[i] instanceof DataScriptSynch)
					storeScriptTree((DataScriptSynch)oDSS.aSubScripts[i], iScriptId, scriptId, bScriptExists, domainId,oFS,oScripts);
				else {
					DataScriptSynchError oDSSE=(DataScriptSynchError)oDSS.aSubScripts[i];
					logger.error(ErrorCodes.EC_B4_01C,strings[0]+oDSSE.aErrorMessage);
				}
			}
		ServiceKey oKey=new ServiceKey(oDSS.getScriptId(),oDSS.getDomainId());
		if(ScriptStorage.exists(oKey, oDSS.aScriptVersionNumber, oDSS.aScriptLastUpdated) && bScriptExists) {
			// Files are stored against both the top script's local id and this node's own local
			// id.
			int iSubScriptId=ScriptStorage.findScriptId(oKey, oDSS.aScriptVersionNumber, oDSS.aScriptLastUpdated);
			if(oDSS.aFilesInScript!=null)
				for(DataFileSynchResult oDFSR : oDSS.aFilesInScript) {
					if(oDFSR instanceof DataFileSynch)
						oFS.storeFile(iScriptId, iSubScriptId, (DataFileSynch)oDFSR, scriptId,domainId);
					else {
						DataFileSynchError oDFSE=(DataFileSynchError)oDFSR;
						logger.error(ErrorCodes.EC_B4_01D,strings[1]+oDFSE.aErrorMessage);
					}
				}
			// The check compares script id only, not domain; a node whose id equals the top
			// script's gets its files stored but no link row.
			if(scriptId==oDSS.aScriptId) {
				//Only sub-scripts are stored here
				return;
			}
			// Links the sub-script's key, version and last-updated to the top script's local id.
			ScriptStorage.storeFileSynch(iScriptId, oDSS.aScriptId, oDSS.aDomainId, oDSS.aScriptVersionNumber, oDSS.aScriptLastUpdated);
		} else {
			logger.debug(strings[2]);
		}
	}

	private static String scriptKey(long lDomainId, long lScriptId) {
		return lDomainId+""+lScriptId;
	}

	private static String scriptKeyWithDomain(long lScriptDomain, long lScriptId, long aDomainId, long aScriptId) {
		return lScriptDomain+""+lScriptId+strings[9]+aDomainId+""+aScriptId;
	}

	public static ProductSynchResult buildProduct(DataProductSynch oDPS) throws SQLException {
		ProductSynchResult oSER=new ProductSynchResult(oDPS);
		if(oDPS.aIconSynch!=null)
			collectIcon(oSER, oDPS.aIconSynch);
		// Passes true to setComplete when no product with this id, version number and last-updated
		// exists locally; the icon, if present, is checked first either way.
		boolean bLastRun=!ProductDatabase.existsByKey(oDPS.aId,oDPS.aProductVersionNumber,oDPS.aProductLastUpdated);
		oSER.setComplete(bLastRun);
		return oSER;
	}

	/**
	 * Reverses the character mask applied to the stored message texts.
	 */
	private static String decode(String sEncoded) {
		char[] aChars=sEncoded.toCharArray();
		for(int i=0;i<aChars.length;i++) {
			int iMask;
			// Each character is XORed with one of five masks chosen by its position modulo 5, so
			// indexes 0 and 5 share a mask; applying the same XOR twice restores the input.
			switch(i%5) {
				case 0 :
					iMask=41;
					break;
				case 1 :
					iMask=116;
					break;
				case 2 :
					iMask=35;
					break;
				case 3 :
					iMask=67;
					break;
				default :
					iMask=50;
					break;
			}
			aChars[i]=(char)(aChars[i]^iMask);
		}
		// intern returns the pooled instance for equal text.
		return new String(aChars).intern();
	}

	private static String[] decodeAll(String[] aEncoded) {
		String[] aDecoded=new String[aEncoded.length];
		for(int i=0;i<aEncoded.length;i++)
			aDecoded[i]=decode(aEncoded[i]);
		return aDecoded;
	}

	/**
	 * Decoded once during class initialisation; the indexes are fixed and the log calls above
	 * refer to them by number.
	 */
	private static final String strings[] = decodeAll(new String[]
	{ /*     0 */""
	, /*     1 */""
	, /*     2 */""
	, /*     3 */""
	, /*     4 */""
	, /*     5 */""
	, /*     6 */""
	, /*     7 */""
	, /*     8 */""
	, /*     9 */""
	, /*    10 */""
	, /*    11 */""
	, /*    12 */""
	, /*    13 */""
	, });

	static {
		// Runs after strings is set, since static initialisers run in text order; every public
		// method needs logger assigned.
		logger = LoggingHandler.createLogger();
	}
}
