package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import org.junit.jupiter.api.Test;

/**
 * Synchronizing scripts: of the scripts the server lists, only those this client does not hold at that version are fetched.
 */
class ScriptSynchStoreTest {

    private static DataSuperScriptSynch listed(long scriptId, long version, long lastUpdated) {
        DataSuperScriptSynch listed = new DataSuperScriptSynch();
        listed.aScriptId = scriptId;
        listed.aDomainId = 1L;
        listed.aScriptVersionNumber = version;
        listed.aScriptLastUpdated = lastUpdated;
        return listed;
    }

    @Test
    void aScriptIsFetchedOnlyWhenItsVersionIsNotHeld() throws Exception {
        DataSuperScriptSynch listed = listed(5L, 2L, 10L);

        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        ScriptSynchStore.storeScript(listed);
        assertEquals(0, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        listed.aScriptVersionNumber = 3L;
        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());
    }

    @Test
    void twoScriptsSharingASubScriptEachKeepTheFileOfIt() throws Exception {
        DataScriptSynch shared = new DataScriptSynch();
        shared.aScriptId = 30L;
        shared.aDomainId = 1L;
        shared.aScriptVersionNumber = 1L;
        shared.aScriptLastUpdated = 1L;
        shared.aFilesInScript = new DataFileSynchResult[] {new DataFileSynch(7L, 8L, 1L, 1L, 9L, 3L, "tag", 0)};
        ScriptDatabase.storeScriptData(30L, 1L, 1L, 1L);
        for (long scriptId = 20L; scriptId <= 21L; scriptId++) {
            DataSuperScriptSynch script = listed(scriptId, 1L, 1L);
            script.aSubScripts = new DataScriptSynchResult[] {shared};
            ScriptSynchStore.storeScript(script);
        }

        ScriptDatabase.deleteScript(ScriptDatabase.findScriptId(20L, 1L, 1L, 1L));
        assertEquals(1, ScriptDatabase.getIds(21L, 1L).length);
    }
}
