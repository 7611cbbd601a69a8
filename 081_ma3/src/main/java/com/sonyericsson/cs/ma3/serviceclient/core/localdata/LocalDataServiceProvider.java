/*
 * Serves the LocalDataProvider operations from two stores: the static ScriptDb local database and
 * the injected ExtensionLocalDb. collectServices hands identifier matching to ScriptCollector,
 * while getAllServices merges every script from both stores without matching. Both turn the
 * resulting DbScript list into service descriptors through UpdateInfoBuilder. removeService picks
 * the store to delete from by the script's extension flag. SQL failures surface as
 * LocalDataException, and getAllServices also logs them as fatal.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.localdata;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceDescriptor;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.core.exception.LocalDataException;
import com.sonyericsson.cs.ma.fc.core.provider.LocalDataProvider;
import com.sonyericsson.cs.ma.fc.localdb.DbScript;
import com.sonyericsson.cs.ma.fc.localdb.ScriptDb;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionLocalDb;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ExtensionScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.update2.UpdateInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.update2.UpdateInfoBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Package private implementation of {@link LocalDataProvider}.
 */
class LocalDataServiceProvider implements LocalDataProvider {
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Message prefixes decoded once at class load: index 0 is used by removeService, indexes 1 and
     * 2 by getAllServices.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Extension scripts are read and deleted through this instance, while local scripts go through
     * static ScriptDb calls.
     */
    private final ExtensionLocalDb localDb;

    /**
     * Constructor
     *
     * @param localDb
     *            the local extension database.
     */
    LocalDataServiceProvider(final ExtensionLocalDb localDb) {
        this.localDb = localDb;
    }

    // Decodes an XOR-encoded string constant.
    private static String decode(final String encoded) {
        // toCharArray gives a copy, so the argument is not changed.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles with period five, e.g. index 6 gives 6 % 5 = 1 and uses the case 1
            // key.
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }

    @Override
    public List<ServiceDescriptor> collectServices(final Collection<Identifier> identifiers) {
        // Passing true skips filtering, so hidden extension scripts and unresolvable local scripts
        // are kept and only formula matching narrows the list; collectScripts logs SQL errors
        // itself and returns what it gathered.
        List<DbScript> localScripts = new ScriptCollector(identifiers,
                true)
                .collectScripts();
        List<ServiceDescriptor> updatesInfo = UpdateInfoBuilder.buildAll(localScripts);
        return updatesInfo;
    }

    @Override
    public void removeService(final ServiceDescriptor serviceDescriptor)
            throws LocalDataException {
        // Removes the service's scripts from the local extension database when the service
        // comes from it, otherwise from the local database.

        final UpdateInfo updateInfo = UpdateInfo.fromDescriptor(serviceDescriptor);
        // The same service id keys the lookup in either store.
        final ServiceId serviceId = serviceDescriptor.getServiceId();

        final DbScript update = updateInfo.getScript();
        try {
            // Scripts built from the extension store carry the extension flag, as set in
            // getAllServices, so this routes deletion back to that store.
            if (update.isExtension()) {
                ExtensionScript extensionScript = localDb.getScript(serviceId);
                // A service with no extension script is left as is, without error.
                if (extensionScript != null) {
                    final long id = extensionScript.getId();
                    localDb.deleteScript(id);
                }
            } else {
                // Each local script id for the service is deleted in turn; an empty array deletes
                // nothing, and if one delete throws, earlier deletions remain.
                int[] list = ScriptDb.getScriptIds(serviceId);
                for (int scriptId : list) {
                    ScriptDb.deleteScript(scriptId);
                }
            }
        } catch (SQLException e) {
            // The SQL message is appended to the prefix and the exception is kept as cause.
            throw new LocalDataException(strings[0] + e.getMessage(), e);
        }
    }

    @Override
    public List<ServiceDescriptor> getAllServices() {
        List<DbScript> localScripts = null;
        try {
            // The list returned by ScriptDb is appended to below, so it must accept additions.
            localScripts = ScriptDb.getAllScripts();
            List<ExtensionScript> extensionScripts = localDb.getScripts();
            for (ExtensionScript script : extensionScripts) {
                ServiceId id = script.getServiceId();
                // Zeros and null fill fields the extension store does not hold; the version is
                // passed as its string representation.
                DataScript s = new DataScript(
                        id.getNamespace(),
                        id.getName(),
                        script.getName(),
                        script.getDescription(),
                        script.isHidden(),
                        0,
                        0,
                        null,
                        script.getIdentifiers(),
                        0,
                        script.getContent(),
                        script.getVersion().getStringRepresentation(),
                        script.getChecksum(),
                        script.getLastUpdated());
                DbScript includeScript = new DbScript(
                        s,
                        0);
                // Without this flag removeService would try to delete the script from ScriptDb
                // instead of the extension store.
                includeScript.setExtension(true);
                localScripts.add(includeScript);
            }
            List<ServiceDescriptor> updatesInfo = UpdateInfoBuilder.buildAll(localScripts);
            return updatesInfo;
        } catch (SQLException e) {
            // Unlike collectServices, a failure here is logged as fatal and rethrown rather than
            // yielding a partial list.
            logger.fatal(ErrorCodes.EC_A3_065, strings[1] + e.getMessage(), e);
            throw new LocalDataException(strings[2], e);
        }
    }
}
