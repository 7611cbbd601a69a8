package com.sonyericsson.cs.ma3.common.updateoption;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.util.DataIdentifierUtil;
import com.sonyericsson.cs.softwarerevisionlogic.RevisionComparator;
import com.sonyericsson.cs.softwarerevisionlogic.RevisionLogicException;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class handling calculations of update options.
 */
public class UpdateOptionCalculator {

    private static final Logger aLogger = LoggerFactory.getLogger(UpdateOptionCalculator.class);

    /**
     * The comparator is supplied at construction and is not checked for null here.
     */
    private final RevisionComparator aRevisionComparator;

    /**
     * Enum class for keep track of different file states in method
     * checkIfFileIsUpdated().
     *
     */
    private enum FILE_STATE {
        EQUAL, /* File on server same version as file on phone */
        NEWER, /* File on server newer version than file on phone */
        OLDER, /* File on server older version than file on phone */
        CORRUPT, /* Revision comparison gave an error. Local phone status or server file could not be trusted. */
        MISSING /* No revision identifier was found for specific category */
    }

    /**
     * Constructor with parameter.
     *
     * @param revisionComparator The revision comparator used to compare revisions.
     */
    public UpdateOptionCalculator(RevisionComparator revisionComparator) {
        aRevisionComparator = revisionComparator;
    }

    /**
     * Method to calculate the update option for current status on phone compared to
     * latest revisions outstanding on server.
     *
     * @param phoneRevisionValues
     *            all revisions, for all categories, currently residing on the phone
     * @param phoneProperties
     *            all properties for the phone mode (like
     *            "in service mode" or "normal mode")
     * @param latestRevisionValues
     *            all revision values, for all categories, that is the latest on
     *            the server.
     *
     * @return option regarding how to handle update
     *
     */
    public UpdateOption calculateUpdateOption(final Collection<DataIdentifier> phoneRevisionValues,
            final Collection<DataIdentifier> phoneProperties, final Collection<DataIdentifier> latestRevisionValues) {

        UpdateOption theUpdateOption = calculateUpdateOptionWithDowngrade(phoneRevisionValues, phoneProperties, latestRevisionValues);

        // Callers of this method never see DOWNGRADE. A server revision older than the phone's is
        // reported as AVAILABLE.
        if (theUpdateOption == UpdateOption.DOWNGRADE) {
            theUpdateOption = UpdateOption.AVAILABLE;
        }

        return theUpdateOption;
    }

    /**
     * Method to calculate the update option for current status on phone compared to
     * latest revisions outstanding on server. The 'Downgrade' property will be considered in this method.
     *
     * @param phoneRevisionValues
     *            All revisions, for all categories, currently residing on the phone
     * @param phonePropertyValues
     *            All properties for the phone mode (like in service mode or normal mode)
     * @param latestRevisionValues
     *            All revision values, for all categories, that is the latest on
     *            the server.
     *
     * @return Option regarding how to handle update, including potential downgrade.
     */
    public UpdateOption calculateUpdateOptionWithDowngrade(final Collection<DataIdentifier> phoneRevisionValues,
            final Collection<DataIdentifier> phonePropertyValues, final Collection<DataIdentifier> latestRevisionValues) {

        // This runs before the null check on latestRevisionValues, so phonePropertyValues must
        // never be null. The category and value must match exactly, including case.
        boolean isDowngradeDisable = DataIdentifierUtil.containsIdentifier("ScriptProperty",
                "DowngradeNOK",
                phonePropertyValues.toArray(new DataIdentifier[phonePropertyValues.size()]));

        // Consider the corner case of latest revision collection being null or empty
        if (latestRevisionValues == null || latestRevisionValues.size() == 0) {
            // This returns before any comparison, so the downgrade flag has no effect when the
            // server list is null or empty.
            return UpdateOption.AVAILABLE;
        }

        boolean atLeastOneNewerVersion = false;
        // The first MISSING, OLDER or CORRUPT entry ends the loop, so the order of the server list
        // matters. For example, server entries [A newer, B missing] give NOT_AVAILABLE, and B is
        // never compared after an earlier OLDER entry.
        for (DataIdentifier latest : latestRevisionValues) {
            FILE_STATE fileState = checkIfFileIsUpdated(latest, phoneRevisionValues);

            switch (fileState) {
                case MISSING:
                    return UpdateOption.NOT_AVAILABLE;
                case EQUAL:
                    break; // Keep on checking other files
                // When downgrade is disabled, both OLDER and CORRUPT give NOT_AVAILABLE. Only when
                // it is enabled do they differ: OLDER gives DOWNGRADE and CORRUPT gives AVAILABLE.
                case OLDER:
                    // Older file found on server or something wrong on phone.
                    return isDowngradeDisable ? UpdateOption.NOT_AVAILABLE : UpdateOption.DOWNGRADE;
                case CORRUPT:
                    // Some unexpected event occurred. Revision string could not
                    // be compared. We do not want to downgrade in this scenario.
                    return isDowngradeDisable ? UpdateOption.NOT_AVAILABLE : UpdateOption.AVAILABLE;
                case NEWER:
                    atLeastOneNewerVersion = true;
                    break;
                default:
                    // This is reached only if a new FILE_STATE constant is added without a case
                    // here.
                    throw new RuntimeException("Unknow file state " + fileState);
            }
        }
        // A NEWER entry counts only if no later entry ended the loop early.
        if (atLeastOneNewerVersion) {
            return UpdateOption.AVAILABLE;
        }

        /* All revisions on the server are equal to the ones on the phone. */
        return UpdateOption.REINSTALL;
    }

    /**
     * Checks if a file has been updated.
     *
     * @param identifierToCheck The identifier to check if updated.
     * @param phoneRevisionValues The current revision values on the phone.
     *
     * @return The file state as a FILE_STATE enum.
     */
    FILE_STATE checkIfFileIsUpdated(final DataIdentifier identifierToCheck, final Collection<DataIdentifier> phoneRevisionValues) {
        // check if file has been updated
        for (DataIdentifier current : phoneRevisionValues) {
            // For a matching category, compare actual data
            if (current.aIdentifierCategory.equalsIgnoreCase(identifierToCheck.aIdentifierCategory)) {
                // Categories match ignoring case. The first matching phone entry decides the
                // result, and later phone entries with the same category are never compared.
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Revision on phone is ");
                    builder.append(current.getValue());
                    builder.append(" and latest revision is ");
                    builder.append(identifierToCheck.getValue());
                    builder.append(" for category ");
                    builder.append(identifierToCheck.aIdentifierCategory);
                    builder.append(".");

                    aLogger.debug(builder.toString());

                    // The server value goes first and the phone value second. Only exactly 1 means
                    // NEWER; every other nonzero result, such as -1 or 2, is treated as OLDER.
                    int revisionResult = aRevisionComparator.compareRevisions(identifierToCheck.getValue(), current.getValue());
                    if (revisionResult == 0) {
                        // File matching or identical revision
                        return FILE_STATE.EQUAL;
                    } else if (revisionResult == 1) {
                        // File on server newer version
                        return FILE_STATE.NEWER;
                    } else {
                        // File on server older version or something wrong on phone.
                        return FILE_STATE.OLDER;
                    }
                } catch (RevisionLogicException e) {
                    // The revision strings could not be compared.
                    StringBuilder builder = new StringBuilder();
                    builder.append("Failed to compare revision values ");
                    builder.append(identifierToCheck.getValue());
                    builder.append(" and ");
                    builder.append(current.getValue());
                    builder.append(" for category ");
                    builder.append(current.getCategory());
                    builder.append(". No update of software will be possible.");

                    aLogger.warn(builder.toString());

                    // A comparison failure stops the search at this category. Later phone entries
                    // with the same category are not tried.
                    return FILE_STATE.CORRUPT;
                }
            }
        }

        // This category did not exist in the current revisions of the phone.
        return FILE_STATE.MISSING;
    }
}
