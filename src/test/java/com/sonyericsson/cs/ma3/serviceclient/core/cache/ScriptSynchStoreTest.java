package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import org.junit.jupiter.api.Test;

/**
 * Synchronizing scripts: of the scripts the server lists, only those this client does not hold at that version are fetched.
 */
class ScriptSynchStoreTest {

    @Test
    void aScriptIsFetchedOnlyWhenItsVersionIsNotHeld() throws Exception {
        DataSuperScriptSynch listed = new DataSuperScriptSynch();
        listed.aScriptId = 5L;
        listed.aDomainId = 1L;
        listed.aScriptVersionNumber = 2L;
        listed.aScriptLastUpdated = 10L;

        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        ScriptSynchStore.storeScript(listed);
        assertEquals(0, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());

        listed.aScriptVersionNumber = 3L;
        assertEquals(1, ScriptSynchStore.processScriptResult(listed).getScriptSecureCount());
    }
}
