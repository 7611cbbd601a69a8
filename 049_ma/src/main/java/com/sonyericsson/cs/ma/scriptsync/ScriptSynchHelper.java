/*
 * Supports script synchronisation through ScriptRequest objects. buildScriptKeys turns a table of
 * per-script server records into one request, with one key entry per secure id of each record.
 * syncScriptIds takes the scripts returned by one request in a task array and stores them locally
 * in two passes. Entries whose ids already match are stored first, so their new local ids can be
 * reused for the mismatched ones. Each walk uses a flag that switches between a bounds test and
 * handling one element, and the start value of that flag comes from FileDownloadBatch.testMode.
 */
package com.sonyericsson.cs.ma.scriptsync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchRecord;
import com.sonyericsson.cs.ma.fc.localdb.LocalScriptTable;
import com.sonyericsson.cs.ma.fc.localdb.ScriptSynchRecord;
import com.sonyericsson.cs.ma.servicehandler.ScriptRequest;
import com.sonyericsson.cs.ma3.base.error.SyncException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.task.ServiceTask;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

class ScriptSynchHelper {

	/**
	 * whoiReq[resyncLocation] must be a ScriptRequest whose synch array has at least as many
	 * entries as its scripts, because both are indexed by the same i. Returns at once when there
	 * are no scripts. The first pass fills oldToNewSidMap and the second pass reads it.
	 */
	static void syncScriptIds(ServiceTask[] whoiReq, int resyncLocation, ProgressMonitor optMonitor) throws SyncException, SQLException {

		boolean testMode = FileDownloadBatch.testMode;
		Hashtable<Long, Integer> oldToNewSidMap = new Hashtable<Long, Integer>();
		DataScript[] scripts = ((ScriptRequest) whoiReq[resyncLocation]).getScripts();
		if (scripts.length < 1) {
			return;
		}
		DataSuperScriptSynch[] ssScriptsSync = ((ScriptRequest) whoiReq[resyncLocation]).getSynchArray();
        int i = 0;
        // in test mode the first entry is handled before the bounds are checked
        boolean checkBounds = !testMode;
        while (true) {
            if (checkBounds) {
                if (i >= scripts.length) {
                    break;
                }
                checkBounds = false;
                continue;
            }

            DataScript scr = scripts[i];
            // First pass: a script whose id equals its synch entry's id is stored with -1, and the
            // returned local id is recorded under that id. For example, script 17 with synch id
            // 17, stored as local 5, gives the map entry 17 to 5.
            if (scr.getScriptId() == ssScriptsSync[i].aScriptId) {
                int id = LocalScriptTable.storeScript(scr, -1);
                oldToNewSidMap.put(new Long(ssScriptsSync[i].aScriptId), new Integer(id));
            }
            i++;
            checkBounds = true;
        }
        // Index and flag are reset so the second pass starts again from the first script.
        i = 0;
        checkBounds = !testMode;
        while (true) {
            if (checkBounds) {
                if (i >= scripts.length) {
                    return;
                }
                checkBounds = false;
                continue;
            }
            DataScript scr = scripts[i];
            DataSuperScriptSynch ss = ssScriptsSync[i];
            // Second pass, mismatched pairs only. The id is taken from the map when available.
            // Otherwise a new script version is added and put in the map under the synch entry's
            // script id, so later entries with the same id reuse it.
            if (scr.getScriptId() != ss.getScriptId()) {
                Integer id = oldToNewSidMap.get(new Long(ss.aScriptId));
                if (id == null) {
                    id = LocalScriptTable.addScriptVersion(new ServiceIds(ss.getScriptId(), ss.getDomainId()), ss.getScriptVersionNumber(), ss
                            .getScriptLastUpdated());
                    oldToNewSidMap.put(ss.getScriptId(), id);
                }
                LocalScriptTable.storeScript(scr, id);
            }
            i++;
            checkBounds = true;
        }

    }

    /**
     * Builds one ScriptRequest with one entry per secure id of every record in the table. Each
     * entry pairs the record's super-synch data with a key built from the secure id's script id,
     * domain, version number, last-updated value and pass. Values are cast to ScriptSynchRecord,
     * so the table must hold only that type. Outside test mode an empty table yields an empty
     * request.
     */
    static ScriptRequest buildScriptKeys(Hashtable<Long, IconSynchRecord> serverScriptDataTable) {
        boolean testMode = FileDownloadBatch.testMode;
        Enumeration<Long> e = serverScriptDataTable.keys();
        ScriptRequest whostReq = new ScriptRequest();
        // checkNext alternates between testing for a further key and taking it
        boolean checkNext = !testMode;
        while (true) {
            Object scriptId;
            if (checkNext) {
                if (e.hasMoreElements()) {
                    checkNext = false;
                    continue;
                }
                scriptId = whostReq;
                if (!testMode) {
                    return whostReq;
                }
            } else {
                scriptId = e.nextElement();
            }
            ScriptSynchRecord returnRecord = (ScriptSynchRecord) serverScriptDataTable
                    .get((Long) scriptId);
            DataSuperScriptSynch superSynch = returnRecord.getSuperSynch();
            DataScriptSynchSecure[] secureIds = returnRecord.getSecures();
            int j = 0;
            boolean checkBounds = !testMode;
            // When the secure ids run out, checkNext is set so the outer loop tests for another
            // key.
            while (true) {
                if (checkBounds) {
                    if (j >= secureIds.length) {
                        checkNext = true;
                        break;
                    }
                    checkBounds = false;
                    continue;
                }

                whostReq.addEntry(superSynch, new DataGetScriptKey(secureIds[j].aScriptId,
                        secureIds[j].aDomainId, secureIds[j].aScriptVersionNumber, secureIds[j].aScriptLastUpdated,
                        secureIds[j].aSecurePass));
                j++;
                checkBounds = true;
            }
        }
    }
}
