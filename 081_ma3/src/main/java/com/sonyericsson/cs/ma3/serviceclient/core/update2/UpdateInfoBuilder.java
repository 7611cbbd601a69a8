/*
 * Converts local script entries and device update requests into the info and result objects used
 * by the update service. buildInfo is the core step: it fills in a missing version name by
 * searching either the local script database or the entry's file presentations, filters the
 * entry's identifiers into properties and services, resolves actions, and packs everything into a
 * ScriptUpdateInfo. buildResult and buildAll only call buildInfo once per entry and wrap the
 * output. Log texts and category names come from one shared static array, indexed by position.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update2;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceProvider;
import com.sonyericsson.cs.ma.domain.service.ServiceUpdate;
import com.sonyericsson.cs.ma.domain.service.UpdateAction;
import com.sonyericsson.cs.ma.domain.service.UpdateSource;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.localdb.FilePresentations;
import com.sonyericsson.cs.ma.fc.localdb.LocalEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.ScriptDb;
import com.sonyericsson.cs.ma.fc.localdb.extension.ScriptDbProvider;
import com.sonyericsson.cs.ma.fc.localdb.extension.tree.FileTree;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.ScriptUpdateRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builder to help create information for the update service.
 * 
 */
public class UpdateInfoBuilder {

    /**
     * Besides log text, index 0 is the property category, index 2 is the version property category
     * and index 6 is the service category, so reordering entries changes filtering and not just
     * logging.
     */
    private final static String[] messages = new String[] {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            ("").intern(),
            "".intern()
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Build information for the update service.
     * 
     * @param localEntry The local entry to build information from.
     * @param versionName An already known version name. May be null.
     * 
     * @return Information object for the local entry.
     */
    public static ScriptUpdateInfo buildInfo(LocalEntry localEntry, String versionName) {

        int toggleCount = ScriptUpdateInfo.toggleCount;
        String identifier = localEntry.getIdentifier();

        // A version name given by the caller is always used as is. A lookup runs only when none
        // was given and the entry allows it, and the lookup may still leave the name null.
        if (versionName == null && !localEntry.skipsVersionLookup()) {
            logger.debug(messages[1]);
            versionName = findVersionName(localEntry);
        }

        DataIdentifier[] dataIdentifiers = localEntry.getIdentifiers();
        // Properties are the distinct, sorted values of identifiers whose category matches index
        // 0, ignoring case.
        List<String> properties = filterValues(messages[0], dataIdentifiers);
        List<ServiceInfo> serviceInfos = toServiceInfos(dataIdentifiers);

        UpdateSource updateSource = UpdateSources.toUpdateSource(localEntry.getSource());
        String orderId = localEntry.getOrderId();
        long consumerId = localEntry.getConsumerId();
        String mirrorId = localEntry.getMirrorId();
        boolean flagshipUpdate = localEntry.isFlagshipUpdate();

        Set<UpdateAction> actions = ActionResolver.collectActions(dataIdentifiers);

        // The entry itself is passed along, so the info keeps a reference to its source.
        ScriptUpdateInfo info = new ScriptUpdateInfo(identifier, serviceInfos, properties, updateSource,
                orderId, consumerId, mirrorId, flagshipUpdate, localEntry, versionName,
                actions);
        // a non-zero counter toggles the shared script flag
        if (toggleCount != 0) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        return info;
    }

    /**
     * Builds a result from a device update.
     * 
     * @param result
     *            Result from a device update.
     * 
     * @return The equivalent result to be used for the update service.
     */
    public static SearchResult buildResult(ScriptUpdateRequest result) {

        // A null request gives an empty result instead of failing.
        if (result == null) {
            return new SearchResult();
        }

        // Holds at most two infos: current scripts first, then new scripts.
        List<ScriptUpdateInfo> infos = new LinkedList<ScriptUpdateInfo>();
        String identifier = result.getIdentifier();

        if (result.hasCurrentScripts()) {
            DataScriptListInfo dsi = result.getCurrentScripts();
            // The request identifier is passed as the version name, so when it is non-null these
            // entries never trigger a version lookup.
            infos.add(buildInfo(new LocalEntry(dsi), identifier));
        }

        if (result.hasNewScripts()) {
            DataScriptListInfo dsi = result.getNewScripts();
            infos.add(buildInfo(new LocalEntry(dsi), identifier));
        }

        ServiceStatus updateStatus = toUpdateStatus(result.getUpdateOption());
        return new SearchResult(infos, identifier, updateStatus);
    }

    /**
     * Only AVAILABLE and REINSTALL map to specific statuses; null and every other option become
     * UNKOWN.
     */
    static ServiceStatus toUpdateStatus(UpdateOption option) {
        if (option == null) {
            return ServiceStatus.UNKOWN;
        }

        switch (option) {
        case AVAILABLE:
            return ServiceStatus.UPDATE_AVAILABLE;
        case REINSTALL:
            return ServiceStatus.PRODUCT_UP_TO_DATE;
        default:
            return ServiceStatus.UNKOWN;
        }
    }

    /**
     * The source is chosen by whether the entry is in the local database. An SQLException from the
     * properties path is logged, and null is returned.
     */
    private static String findVersionName(LocalEntry localEntry) {

        String versionName = null;
        ServiceProvider serviceProvider = localEntry.getServiceProvider();

        try {
            if (localEntry.isInLocalDb()) {
                versionName = findVersionFromLocalDb(serviceProvider);
            } else {
                versionName = findVersionFromProperties(localEntry);
            }
        } catch (SQLException e) {
            logger.error(ErrorCodes.EC_A3_073, messages[8], e);
        }

        return versionName;
    }

    /**
     * The first version-category property found sets the name, and later ones are only logged as
     * errors. For example, file A with version 1 followed by file B with version 2 gives 1, plus
     * an error naming B. The check runs per property, so a file with two version properties also
     * logs an error against itself.
     */
    private static String findVersionFromProperties(LocalEntry localEntry) throws SQLException {

        String versionName = null;
        DataFilePresentation[] fileData = FilePresentations.getPresentations(localEntry);

        for (DataFilePresentation filePresentation : fileData) {

            for (DataFileProperty property : filePresentation.aFileProperties) {
                boolean isVersionEntry = messages[2].equals(property.aFilePropertyCategoryName);

                if (isVersionEntry) {
                    if (versionName == null) {
                        logger.debug(messages[5] + filePresentation.aFileName + messages[4] +
                                filePresentation.aFileVersionName);
                        versionName = filePresentation.aFileVersionName;
                    } else {
                        logger.error(ErrorCodes.EC_A3_074, messages[3] + filePresentation.aFileName +
                                messages[4] + filePresentation.aFileVersionName);
                    }
                }
            }
        }

        return versionName;
    }

    /**
     * Uses the same first-match rule over the provider's file tree. A missing tree gives null. Any
     * exception is caught and logged at debug level, and whatever name was found before the
     * failure is still returned.
     */
    private static String findVersionFromLocalDb(ServiceProvider provider) {

        String versionName = null;

        try {
            ScriptDb scriptDb = ScriptDbProvider.getScriptDb();
            FileTree fileTree = scriptDb.getFileTree(provider);

            if (fileTree == null) {
                return null;
            }

            // The map's iteration order decides which file counts as first when several files
            // carry a version.
            for (Map.Entry<String, DataFileSynch> entry : fileTree.getContainer().getFiles().entrySet()) {
                DataFileSynch file = entry.getValue();
                DataFile fileData = scriptDb.getFile(file);

                for (DataFileProperty property : fileData.getFileProperties()) {
                    String fileName = fileData.getFileName();
                    boolean isVersionEntry = messages[2].equals(property.aFilePropertyCategoryName);

                    if (isVersionEntry) {
                        if (versionName == null) {
                            logger.debug(messages[5] + fileName + messages[4]
                                    + fileData.aFileVersionName);
                            versionName = fileData.aFileVersionName;
                        } else {
                            logger.error(ErrorCodes.EC_A3_075, messages[3] + fileName + messages[4]
                                    + fileData.aFileVersionName);
                        }
                    }
                }

            }
        } catch (Exception e) {
            logger.debug(messages[7] + e.getMessage());
        }

        return versionName;
    }

    /**
     * Keeps every identifier whose category matches index 0 of the service category ignoring case,
     * duplicates included. A null category never matches because the call is made on the constant.
     */
    static List<ServiceInfo> toServiceInfos(DataIdentifier[] dataIdentifiers) {

        List<ServiceInfo> services = new ArrayList<ServiceInfo>();

        for (DataIdentifier identifier : dataIdentifiers) {
            if (messages[6].equalsIgnoreCase(identifier.getCategory())) {
                String id = identifier.getValue();
                String description = identifier.aClientDescription;
                services.add(new ServiceInfo(id, description));
            }
        }

        // Sorts by ServiceInfo's natural ordering, so the result order does not depend on input
        // order.
        Collections.sort(services);
        return services;
    }

    /**
     * Unlike toServiceInfos, this drops repeated values, keeping one copy of each. The contains
     * check scans the list each time, so cost grows with the square of the matches. For example,
     * values b, a, b give [a, b].
     */
    static List<String> filterValues(String category, DataIdentifier[] identifiers) {

        List<String> brands = new ArrayList<String>();

        for (DataIdentifier identifier : identifiers) {
            if (category.equalsIgnoreCase(identifier.aIdentifierCategory)) {
                String identifierValue = identifier.aIdentifierValue;
                if (!brands.contains(identifierValue)) {
                    brands.add(identifierValue);
                }
            }
        }

        Collections.sort(brands);
        return brands;
    }

    /**
     * Each entry is built with no known version name, so every entry that does not skip lookup
     * searches for its version. The output keeps the input order, and an empty list gives an empty
     * list.
     */
    public static List<ServiceUpdate> buildAll(List<LocalEntry> allScripts) {
        List<ServiceUpdate> scripts = new ArrayList<ServiceUpdate>(allScripts.size());
        for (LocalEntry local : allScripts) {
            ServiceUpdate info = UpdateInfoBuilder.buildInfo(local, null);
            scripts.add(info);
        }
        return scripts;
    }

}
