/*
 * Opens entries through FileEntryLoader after replacing the static local database and extension
 * store with proxies, and expects null from two dead ends. The database finds no row, the
 * extension store throws on every call, and the data-service tree answers null for every path.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma.service.model.tree.DataService;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * FileEntryLoader's error paths (the rows that send files test the paths that find one): a row's file that the stores
 * can't be read for, and a path the session's data-service tree holds no node for, give no file.
 */
class FileEntryLoaderTest {

    private static final DataScriptRowParamValue[] NO_PARAMETERS = new DataScriptRowParamValue[0];

    @AfterEach
    void closeStores() {
        // Both stores are static, so they are reset after the test and later tests start without
        // them.
        DatabaseBase.open(null, null);
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void aStoreThatFailsOrATreeWithoutTheNodeGivesNoFile() throws Exception {
        // Its next() returns false through the proxy's primitive default, so every query finds no
        // row.
        ResultSet empty = proxy(ResultSet.class, (name, args) -> null);
        PreparedStatement statement = proxy(PreparedStatement.class,
                (name, args) -> "executeQuery".equals(name) ? empty : null);
        DatabaseBase.open(proxy(Connection.class, (name, args) -> "prepareStatement".equals(name) ? statement : null), "");
        // Any call on the extension store fails with an SQLException, so the file description
        // can't be read.
        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class, (name, args) -> {
            throw new SQLException("store closed");
        }));
        DataFileSynch synch = new DataFileSynch(7L, 70L, 1L, 2L, 700L, 10L, "sec", 1);
        // With neither store able to supply the file, openEntry returns null; this loader is given
        // no tree at all.
        assertNull(new FileEntryLoader(null).openEntry(
                new DataScriptRowWithFile("send", "", 1L, true, "", NO_PARAMETERS, synch), null, null));

        // A tree that holds no node for any path.
        DataService emptyTree = path -> null;
        // A row with no file of its own is looked up by the given path, which the empty tree
        // doesn't hold, so the result is null again.
        assertNull(new FileEntryLoader(emptyTree).openEntry(
                new DataScriptRow("send", "", 2L, true, "", NO_PARAMETERS), "files/tree.bin", null));
    }

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(FileEntryLoaderTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    // Null for a primitive result becomes false for boolean and Integer 0
                    // otherwise, which is what makes ResultSet.next() report no row.
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
