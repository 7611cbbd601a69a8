/*
 * Tests the static ScriptSynchStore and ScriptDatabase. processScriptResult reports what must be
 * fetched for a listed script, and storeScript records it so a repeat listing asks for nothing.
 * The remaining tests store scripts with shared or similar sub-scripts and check ScriptDatabase
 * lookups. The tests use distinct script ids (5; 20, 21 and 30; 40, 23 and 3).
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import org.junit.jupiter.api.Test;

/**
 * Synchronizing scripts: of the scripts the server lists, only those this client does not hold at that version are fetched.
 */
class ScriptSynchStoreTest {

    /**
     * Builds a listing in domain 1 with the given id, version and update time.
     */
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

        // Nothing stored for script 5 yet, so one script must be fetched.
        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        ScriptSynchStore.storeScript(listed);
        // Same id and version 2 now held: nothing to fetch.
        assertEquals(0, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        listed.aScriptVersionNumber = 3L;
        // Version 3 is not held, so one fetch again.
        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());
    }

    @Test
    void twoScriptsSharingASubScriptEachKeepTheFileOfIt() throws Exception {
        DataScriptSynch shared = new DataScriptSynch();
        shared.aScriptId = 30L;
        shared.aDomainId = 1L;
        shared.aScriptVersionNumber = 1L;
        shared.aScriptLastUpdated = 1L;
        // The shared sub-script lists one file.
        shared.aFilesInScript = new DataFileSynchResult[] {new DataFileSynch(7L, 8L, 1L, 1L, 9L, 3L, "tag", 0)};
        // Sub-script 30 is registered before either parent is stored.
        ScriptDatabase.storeScriptData(30L, 1L, 1L, 1L);
        for (long scriptId = 20L; scriptId <= 21L; scriptId++) {
            DataSuperScriptSynch script = listed(scriptId, 1L, 1L);
            script.aSubScripts = new DataScriptSynchResult[] {shared};
            ScriptSynchStore.storeScript(script);
        }

        // Deleting script 20 must leave script 21's record intact.
        ScriptDatabase.deleteScript(ScriptDatabase.findScriptId(20L, 1L, 1L, 1L));
        assertEquals(1, ScriptDatabase.getIds(21L, 1L).length);
    }

    @Test
    void twoSubScriptsWhoseIdsJoinToTheSameDigitsAreEachSynchedAndStored() throws Exception {
        DataSuperScriptSynch script = listed(40L, 1L, 1L);
        script.aSubScripts = new DataScriptSynchResult[2];
        // Written domain first, both pairs give the digits 123 (1 then 23, 12 then 3).
        long[][] scriptAndDomain = {{23L, 1L}, {3L, 12L}};
        for (int i = 0; i < 2; i++) {
            DataScriptSynchSecure sub = new DataScriptSynchSecure();
            sub.aScriptId = scriptAndDomain[i][0];
            sub.aDomainId = scriptAndDomain[i][1];
            sub.aScriptVersionNumber = 1L;
            sub.aScriptLastUpdated = 1L;
            // Each sub-script gets its own file ids (50/60/70 and 51/61/71).
            sub.aFilesInScript = new DataFileSynchResult[] {new DataFileSynchSecure(50L + i, 60L + i, 1L, 1L, 70L + i, 3L, "tag", 0, 1L)};
            ScriptDatabase.storeScriptData(sub.aScriptId, sub.aDomainId, 1L, 1L);
            script.aSubScripts[i] = sub;
        }

        // Both secure files are counted, one per sub-script.
        assertEquals(2, ScriptSynchStore.processScriptResult(script).getFileSecureCount());
        ScriptSynchStore.storeScript(script);
        // Sub-script 3 in domain 12 is stored once, not confused with 23 in domain 1.
        assertEquals(1, ScriptDatabase.getIds(3L, 12L).length);
    }
}
