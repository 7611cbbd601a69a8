/*
 * Brings one service's local copy up to date with the server. synchronize fetches the service
 * composition for the session's service and checks that the device still matches the service's
 * identification formula. If either check fails, it deletes the local entry and throws. Otherwise
 * it parses the service's Groovy script to trim stale configuration attributes, downloads the
 * composition's files through the FileSynchronizer, and saves a rebuilt ServiceExtensionRecord.
 * The static initialiser fills the message table and then creates the logger; all the logging and
 * error-message paths read that shared state.
 */
package com.sonyericsson.cs.ma.filesync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.util.CollectionUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.bundle.errors.SyncErrorCodes;
import com.sonyericsson.cs.ma.servicehandler.ServiceCompositionFetcher;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.core.exception.DatabaseException;
import com.sonyericsson.cs.ma.fc.domain.synch.ServiceSyncException;
import com.sonyericsson.cs.ma.fc.domain.synch.ServiceSyncFailure;
import com.sonyericsson.cs.ma.fc.domain.formula.FormulaFactory;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma.fc.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalExtensionStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalExtensionStoreFactory;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceExtensionBuilder;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceExtensionRecord;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceTypeMapper;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.GroovyClassCreator;
import com.sonyericsson.cs.ma.tess.engine.scanner.ClassScanner;
import com.sonyericsson.cs.ma3.api.errors.AccessDeniedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.script.ScriptException;

/**
 * Helper class for synchronizing service composition (meta data, files, file metadata).
 */
public class ServiceCompositionSync
{
    /**
     * Assigned at the end of the static initialiser, after the message table, so it is ready
     * before any instance method runs.
     */
    private static final LoggerInterface logger;

    /**
     * Session host passed to both the composition fetcher and the file synchronizer, so both talk
     * through the same connection.
     */
    private final SyncSessionApi host;
    /**
     * Local store obtained from LocalExtensionStoreFactory; synchronize removes entries from it on
     * failure and saves the rebuilt record on success.
     */
    private final LocalExtensionStore localStore;
    /**
     * Created once per instance and reused for every synchronize call on it.
     */
    private final FileSynchronizer fileSync;

    /**
     * Mutable static flag shared by every instance and thread; synchronize and toIdentifiers read
     * it once at entry, and a value of zero selects the normal iteration path in both.
     */
    public static int state;

    /**
     * Create new instance for synchronizing service metadata, script files and resources.
     * @param host Host interface.
     */
    public ServiceCompositionSync(final SyncSessionApi host)
    {

        this.host = host;
        this.localStore = LocalExtensionStoreFactory.getInstance();
        this.fileSync = new FileSynchronizer(host);
    }

    /**
     * Perform synchronization.
     * @param session The session which contain database in use.
     * @param monitor Monitor for progress.
     * @return The downloaded service composition instance.
     * @throws ServiceSyncException If the service is no longer accessible for the user.
     * @throws AccessDeniedException If access is denied.
     * @throws ServiceClientException On service client error.
     * @throws ServiceSyncFailure If script metadata could not be loaded.
     */
    public DataServiceComposition synchronize(final LocalDbSession session, final ProgressMonitor monitor)
        throws ServiceSyncException,
        AccessDeniedException,
        ServiceClientException,
        ServiceSyncFailure
    {
        // The flag is sampled once, so a change to state during this call does not affect the loop
        // below.
        final boolean switchValue = state != 0;

        final ServiceCompositionFetcher compositionFetcher = new ServiceCompositionFetcher(this.host);

        final ServiceIds serviceId = session.getServiceIds();

        // The log prefix comes from slot 4 of the message table built in the static initialiser.
        logger.debug(ServiceCompositionSync.strings[4] + serviceId);

        final DataServiceComposition composition;
        try
        {
            // A null result is treated as the user having lost access; the local service entry is
            // dropped before the exception is thrown so no stale copy remains.
            composition = compositionFetcher.fetchComposition(session);
            if (composition == null)
            {
                this.localStore.removeService(serviceId);
                throw new ServiceSyncException(
                    CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER,
                    9);
            }

            // Also fails when no formula exists for the composition's pidfId; in that case any
            // local record for the service is removed by its record id, and the same error code 9
            // is thrown.
            if (!matchesFormula(composition))
            {
                final ServiceExtensionRecord toDelete = this.localStore.findService(serviceId);
                if (toDelete != null)
                {
                    final long idToDelete = toDelete.getId();
                    this.localStore.removeRecord(idToDelete);
                }

                throw new ServiceSyncException(
                    CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER,
                    9);
            }
        }
        catch (AccessDeniedException e)
        {
            // Access denial during the fetch is reported with code -30 rather than 9, so callers
            // can tell it apart from a lost or unmatched service.
            throw new ServiceSyncException(
                CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER,
                -30);
        }
        catch (SQLException e)
        {
            // Formula lookup errors are logged as fatal and rethrown unchecked as
            // DatabaseException, wrapping the original SQLException.
            final String message = strings[2] + e.getMessage();
            logger.fatal(SyncErrorCodes.EC_A6_001, message, e);
            throw new DatabaseException(message, e);
        }

        // Normalises the server's type text before enum lookup; for example, "Abc Def" becomes
        // "ABCDEF". A string with no matching constant makes valueOf throw
        // IllegalArgumentException.
        final ServiceType serviceType = ServiceType.valueOf(composition.getServiceType()
            .replace(" ", "")
            .toUpperCase(Locale.ENGLISH));

        // Must run before buildServiceRecord, which reads the same attribute map from the
        // composition.
        loadScriptAttributes(composition.getCode(), composition.getAttributes(), serviceType);

        // Collects every file entry of the composition so that all of them are downloaded in one
        // call.
        final Collection<DataFileSynchSecure> filesToSync = new ArrayList<DataFileSynchSecure>();
        final Iterator<DataFileSynch> iterator = composition.getFileAttributes().values().iterator();
        boolean checkNext;
        if (switchValue)
        {
            SyncErrorCodes.counter++;
            checkNext = false;
        }
        else
        {
            checkNext = true;
        }
        // With state zero, the loop alternates between checking hasNext and taking the next value,
        // so each map value is added exactly once; an empty map goes straight to the download and
        // save.
        while (true)
        {
            final Object next;
            if (checkNext)
            {
                if (iterator.hasNext())
                {
                    checkNext = false;
                    continue;
                }

                // The record is saved only after downloadFiles returns, so an exception here
                // leaves the previously stored record untouched.
                this.fileSync.downloadFiles(filesToSync, monitor);

                // The server's lastUpdated timestamp becomes the stored record's version.
                final long version = composition.getLastUpdated();
                final ServiceExtensionRecord serviceData = buildServiceRecord(composition, version);
                try
                {
                    final LocalExtensionStore localExtensionStore = this.localStore;
                    next = localExtensionStore;
                    if (!switchValue)
                    {
                        // The saved record is built from the composition after its attributes were
                        // trimmed by loadScriptAttributes.
                        localExtensionStore.saveRecord(serviceData);
                        return composition;
                    }
                }
                catch (SQLException e)
                {
                    final String message = strings[3] + e.getMessage();
                    logger.fatal(SyncErrorCodes.EC_A6_002, message, e);
                    throw new DatabaseException(message, e);
                }
            }
            else
            {
                next = iterator.next();
            }
            // Each file attribute value must actually be a DataFileSynchSecure, otherwise this
            // cast throws ClassCastException.
            filesToSync.add((DataFileSynchSecure)(DataFileSynch)next);
            checkNext = true;
        }
    }

    /**
     * Parses the service script, collects the configuration keys it declares for the given service
     * type, and drops from previousAttributes any key the script no longer declares.
     */
    private static void loadScriptAttributes(
        final String code, final Map<String, DataConfigurationAttribute> previousAttributes, final ServiceType serviceType)
        throws ServiceSyncFailure
    {
        final GroovyClassCreator scriptLoader = new GroovyClassCreator(code);
        final Class scriptClass;
        try
        {
            scriptClass = scriptLoader.parse();
        }
        catch (final ScriptException e)
        {
            logger.error(CoreErrorCodes.EC_A3_037,
                ServiceCompositionSync.strings[0], e);
            // Parse failures are logged with the table's slot 0 text and rethrown as
            // ServiceSyncFailure with code -37 and slot 1 text, keeping the ScriptException as the
            // cause.
            throw new ServiceSyncFailure(ServiceCompositionSync.strings[1], -37, e);
        }
        final ClassScanner collector = new ClassScanner(scriptClass);
        final Map<String, Field> refreshedAttributes = collector.getConfigurationKeyFieldMap(serviceType);
        // Only keys are compared; attributes whose keys survive keep their previous values.
        CollectionUtils.retainKeys(previousAttributes, refreshedAttributes.keySet());
    }

    /**
     * The same identifier array is used both to build the formula and as the list it is matched
     * against, so the result depends on the formula stored locally under the composition's pidfId.
     */
    private static boolean matchesFormula(final DataServiceComposition composition) throws SQLException
    {
        final DataIdentifier[] identifiers = composition.getDataIdentifier();
        final List<Identifier> idList = toIdentifiers(identifiers);
        final long pidfId = composition.getPidfId();
        // Can throw SQLException, which synchronize converts into DatabaseException.
        final DataProdIdentificationFormula formula = ProdIdentificationFormulaDao.findFormula(pidfId);
        boolean result = false;
        if (formula != null)
        {
            result = FormulaFactory.build(formula, identifiers).matches(idList);
        }
        return result;
    }

    /**
     * Converts each element into an Identifier of category and value, keeping array order; an
     * empty array gives an empty list, and a null array throws NullPointerException when its
     * length is read.
     */
    static List<Identifier> toIdentifiers(final DataIdentifier[] aIdentifiers)
    {
        final boolean switchValue = state != 0;

        final List<Identifier> identifiers = new ArrayList<Identifier>();
        final int length = aIdentifiers.length;
        int index = 0;
        boolean checkBounds = !switchValue;
        while (true)
        {
            if (checkBounds)
            {
                if (index >= length)
                {
                    return identifiers;
                }
                checkBounds = false;
                continue;
            }
            final DataIdentifier aIdentifier = aIdentifiers[index];
            final String category = aIdentifier.aIdentifierCategory;
            final String value = aIdentifier.aIdentifierValue;
            identifiers.add(new Identifier(category, value));
            index++;
            checkBounds = true;
        }
    }

    /**
     * Copies the composition's metadata into a new record; the record's ids come from the
     * composition's service and domain ids, not from the session.
     */
    private static ServiceExtensionRecord buildServiceRecord(
        final DataServiceComposition serviceComp, final long lastUpdated)
    {
        final ServiceExtensionBuilder configBuilder = new ServiceExtensionBuilder();
        configBuilder.setConfigurationId(serviceComp.getConfigurationId());

        final Map<String, DataConfigurationAttribute> attributes = serviceComp.getAttributes();
        configBuilder.setAttributes(attributes);

        final ServiceIds serviceIds = new ServiceIds(serviceComp.getServiceId(), serviceComp.getDomainId());
        final ServiceExtensionRecord serviceRecord = new ServiceExtensionRecord(serviceIds);
        serviceRecord.setCode(serviceComp.getCode());
        serviceRecord.setConfiguration(configBuilder);

        final String serviceType = serviceComp.getServiceType();
        // The record stores an integer type id mapped from the raw type text, not the normalised
        // enum used for script scanning.
        final int serviceTypeId = ServiceTypeMapper.getServiceType(serviceType);
        serviceRecord.setServiceType(serviceTypeId);

        serviceRecord.setServiceDescription(serviceComp.getServiceDescription());
        serviceRecord.setDomainName(serviceComp.getDomainName());
        serviceRecord.setServiceName(serviceComp.getServiceName());

        final boolean onlineOnly = serviceComp.isOnlineOnly();
        serviceRecord.setOnlineOnly(onlineOnly);

        final long pidfId = serviceComp.getPidfId();
        serviceRecord.setPidfId(pidfId);

        final boolean test = serviceComp.isTestVersion();
        serviceRecord.setTestVersion(test);

        final DataIdentifier[] idf = serviceComp.getDataIdentifier();
        serviceRecord.setDataIdentifiers(idf);

        serviceRecord.setLastUpdated(lastUpdated);

        return serviceRecord;
    }

    /**
     * Five messages used for logging and exceptions, filled by the static initialiser below.
     */
    private static final String[] strings;
    static
    {
        final String[] array = new String[5];
        String[] sArray = array;
        int n2 = 0;
        String s = "";
        // n picks the next branch of the switch and n2 the slot to fill; starting at -1 takes the
        // default branch first, which fills slot 0.
        int n = -1;
        decode:
        while (true)
        {
            final int current = n;
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            int i = 0;
            boolean checkLength = true;
            while (true)
            {
                if (!checkLength)
                {
                    do
                    {
                        // XORs each character with a key that cycles by index mod 5: 44, 90, 88,
                        // 29, 69, then repeats; one character is processed per pass of the inner
                        // loop.
                        charArray[i] ^= ((i % 5 != 0) ? ((i % 5 == 1) ? 90 :
                            ((i % 5 == 2) ? 88 :
                            ((i % 5 == 3) ? 29 : 69)))
                            : 44);
                        ++i;
                    }
                    while (length == 0);
                    checkLength = true;
                    continue;
                }
                if (length <= i)
                {
                    // The decoded text is interned before it is stored in the current slot.
                    final String intern = new String(charArray).intern();
                    // The branches fill slots 0, 1, 2, 3 and 4 in that order, each time resetting
                    // the source string and advancing n; slot 4 ends the outer loop.
                    switch (current)
                    {
                        case 0:
                        {
                            sArray[n2] = intern;
                            sArray = array;
                            n2 = 2;
                            s = "";
                            n = 1;
                            continue decode;
                        }
                        case 1:
                        {
                            sArray[n2] = intern;
                            sArray = array;
                            n2 = 3;
                            s = "";
                            n = 2;
                            continue decode;
                        }
                        case 2:
                        {
                            sArray[n2] = intern;
                            sArray = array;
                            n2 = 4;
                            s = "";
                            n = 3;
                            continue decode;
                        }
                        case 3:
                        {
                            sArray[n2] = intern;
                            break decode;
                        }
                        default:
                        {
                            sArray[n2] = intern;
                            sArray = array;
                            n2 = 1;
                            s = "";
                            n = 0;
                            continue decode;
                        }
                    }
                }
                checkLength = false;
            }
        }
        strings = array;
        // Created after the message table is complete.
        logger = LoggingHandler.createLogger();
    }
}
