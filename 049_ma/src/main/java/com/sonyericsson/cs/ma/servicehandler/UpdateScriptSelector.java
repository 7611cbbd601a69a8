package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import com.sonyericsson.cs.ma3.common.identifier.IdentifierUtils;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionCalculator;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Includes the logic needed to select which scripts to use to make the next synchronization.
 */
class UpdateScriptSelector {
    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final List<DataUpdateScript> scripts;
    private final DataIdentifier[] identifiers;
    private final UpdateOptionCalculator updateOptionResolver;
    private DataScriptListInfo contentRefreshInfo;
    private DataScriptListInfo updateInfo;
    private String revision;

    /**
     * Initializes this fields.
     *
     * @param scripts the scripts
     * @param identifiers the identifiers
     * @param updateOptionResolver the update option resolver
     */
    UpdateScriptSelector(final List<DataUpdateScript> scripts, final DataIdentifier[] identifiers,
            final UpdateOptionCalculator updateOptionResolver) {
        this.revision = null;
        this.scripts = scripts;
        this.identifiers = identifiers;
        this.updateOptionResolver = updateOptionResolver;
    }

    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Set revision value checksum.
     *
     * @param newRevisionValue revision value checksum
     *
     * @throws IllegalArgumentException if any previous revision value doesn't match the new revision value.
     */
    void setRevision(final String newRevisionValue) throws IllegalArgumentException {
        if (null == this.revision) {
            this.revision = newRevisionValue;
            if (ScriptRequest.instanceCount == 0) {
                return;
            }
        }
        if (!this.revision.equals(newRevisionValue)) {
            StringBuilder message = new StringBuilder(STRINGS[7]);
            message.append(this.revision);
            message.append(STRINGS[6]);
            message.append(newRevisionValue);
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Add a script used for updates.
     *
     * @param dataUpdateScript the update script.
     *
     * @throws IllegalArgumentException if a script of the same type has already been added
     *         or the revisions do not match.
     */
    void addScript(final DataUpdateScript dataUpdateScript) throws IllegalArgumentException {
        int i = ScriptRequest.instanceCount;
        DataScriptListInfo newScriptListInfo = dataUpdateScript.getDataScriptListInfo();
        String name = newScriptListInfo.aServiceName;
        ServiceType serviceType = ServiceType.toServiceType(name);
        String revisionValue =
                getRevisionValue(dataUpdateScript.getRevisionIdentifiers());
        if (ServiceType.UPDATE_CONTENT_REFRESH == serviceType) {
            if (null == this.contentRefreshInfo) {
                this.contentRefreshInfo = newScriptListInfo;
                setRevision(revisionValue);
                if (i == 0) {
                    return;
                }
            }
            String message = new StringBuilder(STRINGS[0]).append(this.contentRefreshInfo.aScriptId)
                    .append(STRINGS[4]).append(newScriptListInfo.aScriptId).append(STRINGS[3])
                    .toString();
            throw new IllegalArgumentException(message);
        }
        if (ServiceType.UPDATE == serviceType) {
            if (null == this.updateInfo) {
                this.updateInfo = newScriptListInfo;
                setRevision(revisionValue);
                if (i == 0) {
                    return;
                }
            }
            final StringBuilder sb = new StringBuilder(STRINGS[2]);
            sb.append(this.updateInfo.aScriptId);
            sb.append(STRINGS[4]);
            sb.append(newScriptListInfo.aScriptId);
            sb.append(STRINGS[3]);
            throw new IllegalArgumentException(sb.toString());
        }
        logger.warn(ErrorCodes.EC_A3_0C4, new StringBuilder(STRINGS[1])
                .append(name)
                .append(STRINGS[5])
                .toString());
    }

    /**
     * Build a {@link ScriptSession} containing the first content refresh script,
     * the first update script and their revision, if any were found.
     *
     * @return the result.
     *
     * @see #collectResult()
     */
    ScriptSession buildStartupResult() {
        DataScriptListInfo contentRefreshScript = null;
        DataScriptListInfo updateScript = null;
        String revisionValue = null;

        DataUpdateScript contentRefresh = findScriptByType(ServiceType.UPDATE_CONTENT_REFRESH);
        if (contentRefresh != null) {
            contentRefreshScript = contentRefresh.getDataScriptListInfo();
            revisionValue =
                    getRevisionValue(contentRefresh.getRevisionIdentifiers());
        }

        DataUpdateScript update = findScriptByType(ServiceType.UPDATE);
        if (update != null) {
            updateScript = update.getDataScriptListInfo();
            if (null == revisionValue) {
                revisionValue = getRevisionValue(update.getRevisionIdentifiers());
            }
        }
        return new ScriptSession(contentRefreshScript, updateScript, revisionValue, null);
    }

    /**
     * Build a {@link ScriptSession} containing
     * the best running scripts to make the next synchronization.
     *
     * @param hasStartupFinished if startup has finished
     * @return the result.
     *
     * @see #buildStartupResult()
     * @see #collectResult()
     */
    public ScriptSession buildResult(final boolean hasStartupFinished) {
        if (hasStartupFinished) {
            return collectResult();
        }
        return buildStartupResult();
    }

    /**
     * Selects the scripts whose update option is available.
     *
     * @return the result, or null if no script was selected or the selected scripts conflict.
     */
    private ScriptSession collectResult() {
        ScriptSession result = null;
        contentRefreshInfo = null;
        updateInfo = null;

        boolean areIdentifiersInScope = false;
        UpdateOption updateOption = UpdateOption.NOT_AVAILABLE;
        try {
            for (DataUpdateScript script : scripts) {

                if (!areIdentifiersInScope) {
                    areIdentifiersInScope = IdentifierUtils.containsIdentifier(STRINGS[10], STRINGS[11],
                            script.getDataScriptListInfo().aIdentifiers);
                }

                updateOption = updateOptionResolver.calculateUpdateOption(Arrays.asList(identifiers),
                        Arrays.asList(script.getDataScriptListInfo().aIdentifiers),
                        script.getRevisionIdentifiers());
                if (updateOption != UpdateOption.NOT_AVAILABLE) {
                    addScript(script);
                }
            }
            if ((contentRefreshInfo != null) || (updateInfo != null)) {
                result = new ScriptSession(contentRefreshInfo, updateInfo,
                        revision, updateOption);
            }
        } catch (IllegalArgumentException e) {
            logger.error(ErrorCodes.EC_A3_0C4, e.getMessage());
        }
        return result;
    }

    /**
     * Returns the checksum conveyed by the identifiers.
     *
     * @param identifiers the identifiers.
     *
     * @return the checksum of the first matching identifier or the empty string if no checksum was found.
     */
    static String getRevisionValue(final Collection<DataIdentifier> identifiers) {
        for (DataIdentifier identifier : identifiers) {
            if (STRINGS[9].equals(identifier.aIdentifierCategory)
                    || STRINGS[8].equals(identifier.aIdentifierCategory)) {
                return identifier.aIdentifierValue;
            }
        }
        return "";
    }

    /**
     * Find the first script in the scripts list that matches the updateScriptType.
     *
     * @param updateScriptType the update script type to find.
     *
     * @return The first script in the list that matches <code>updateScriptType</code>, or null if none does.
     */
    DataUpdateScript findScriptByType(final ServiceType updateScriptType) {
        for (DataUpdateScript script : scripts) {
            String newServiceName = script.getDataScriptListInfo().aServiceName;
            if (updateScriptType.getName().equals(newServiceName)) {
                return script;
            }
        }
        return null;
    }

    /**
     * Converts the script search results to update scripts.
     *
     * @param updateScripts the script search results.
     *
     * @return the update scripts.
     */
    public static List<DataUpdateScript> toUpdateScripts(final List<ScriptSearchInfo> updateScripts) {
        List<DataUpdateScript> dataUpdateScripts = new LinkedList<DataUpdateScript>();
        for (ScriptSearchInfo updateScript : updateScripts) {
            DataScriptListInfo dataScriptListInfo = updateScript.getDataScriptListInfo();
            Set<DataIdentifier> revisionIdentifiers = updateScript.getRevisionIdentifiers();
            dataUpdateScripts.add(new DataUpdateScript(dataScriptListInfo, revisionIdentifiers));
        }
        return dataUpdateScripts;
    }

}
