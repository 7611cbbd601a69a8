/*
 * Checks ModifyDataScript against a session built from dynamic proxies. The session's task queue
 * answers every call with a tree node, or with null when no file is wanted. The node's content is
 * a FileNode whose FileEntry reports 42 for both its id and its content length. applyChange
 * records each ModifyDataContent in changes, so the test can count and inspect what a row
 * recorded.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacydata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.ma.device.data.request.TaskQueue;
import com.sonyericsson.cs.ma.service.model.tree.ServiceTreeNode;
import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;
import com.sonyericsson.cs.ma.service.model.tree.node.file.FileNode;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: a modify-data row records in the session a unit number change for the file it names (found in the session's
 * data-service tree), by the file's id. The parameter and number type names are hidden (blank) in the code, so the
 * row's one blank parameter is the unit number type; any other type is refused.
 */
class ModifyDataScriptTest {

    /**
     * Every change passed to the session's applyChange, in call order.
     */
    private final List<ModifyDataContent> changes = new ArrayList<ModifyDataContent>();

    /**
     * Default session, in which the task queue finds the file node.
     */
    private final ScriptSession session = session(true);

    private ScriptSession session(final boolean withFile) {
        // Both getFileId and getContentLength answer 42, and every other FileEntry method answers
        // null.
        FileEntry file = (FileEntry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {FileEntry.class},
                (p, m, a) -> "getFileId".equals(m.getName()) || "getContentLength".equals(m.getName()) ? Long.valueOf(42) : null);
        // FileNode is used as a lambda, so it has one abstract method, which returns the entry
        // above.
        FileNode fileNode = () -> file;
        ServiceTreeNode node = (ServiceTreeNode) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServiceTreeNode.class}, (p, m, a) -> "getContent".equals(m.getName()) ? fileNode : null);
        // Any call on the queue returns the node when withFile is true and null otherwise, so
        // session(false) models a file that cannot be found.
        TaskQueue tree = (TaskQueue) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TaskQueue.class},
                (p, m, a) -> withFile ? node : null);
        return (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ScriptSession.class},
                (p, m, a) -> {
                    if ("getTaskQueue".equals(m.getName())) {
                        return tree;
                    }
                    // The change is recorded and null is still returned, as for any other method
                    // besides getTaskQueue.
                    if ("applyChange".equals(m.getName())) {
                        changes.add((ModifyDataContent) a[0]);
                    }
                    return null;
                });
    }

    /**
     * One parameter with a blank name, whose value is the number type under test. The blank value
     * "" is the accepted unit-number case.
     */
    private static DataScriptRow row(final String parameter) {
        return new DataScriptRow("modify", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", parameter)});
    }

    @Test
    void theRowRecordsAUnitNumberChangeOfItsFileAndRefusesOtherTypesOrNoFile() throws Exception {
        assertTrue(new ModifyDataScript().execute(session, row(""), null, null));
        assertEquals(1, changes.size());
        // The id comes from the FileEntry proxy's getFileId.
        assertEquals(42, changes.get(0).getFileId());
        assertEquals(ModifyDataType.UNIT_NUMBER, changes.get(0).getOption());

        // Neither refusal below reaches applyChange, so the count stays at one.
        assertFalse(new ModifyDataScript().execute(session, row("sector"), null, null), "an unknown number type");
        assertFalse(new ModifyDataScript().execute(session(false), row(""), null, null), "no such file");
        assertEquals(1, changes.size());
    }
}
