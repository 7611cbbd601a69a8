/*
 * Collects the statistics of one identification run in a single DataStatisticExecution and exposes
 * them through its own setters and through the DeviceInfoRecorder methods the service run calls.
 * setCommunicator stamps the creation time and marks the context initialized; setService and
 * applyService then copy the script, domain, software version, local database key and script
 * version. A result of 0 counts as success: while it holds, results, exit states and machine
 * states are stored, and the first non-zero result sticks, with later differing ones added as
 * text. Completed script rows are buffered and flushed into the other-information text on start or
 * at the next row start.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.SerialNumbers;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;

import java.util.Calendar;
import java.util.List;

class IdentificationContext implements com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceInfoRecorder
{
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static final String[] strings;

    /**
     * Single record that every setter writes into; getStatistics returns this same object, so
     * callers see and can change live state.
     */
    private final DataStatisticExecution statistics;

    /**
     * When set, updateResult turns a result of 2 into 5 and sets exit state NO_SERVICE_SELECTED.
     */
    private boolean skipServiceSelection;

    /**
     * Only setCommunicator sets this to true; isInitialized and toString report it.
     */
    private boolean initialized;

    /**
     * Key of the service's local database session, set by applyService; it stays null until that
     * succeeds, and getSessionKey returns it.
     */
    private String localDbKey;

    private ServiceResult serviceResult;

    public IdentificationContext()
    {
        statistics = new DataStatisticExecution();
        initialized = false;
        started = false;
        skipServiceSelection = false;
        pendingLog = new StringBuffer();
        // Goes through setExitState, so the failed exit state is stored only if the new statistics
        // already report result 0; otherwise it is just logged.
        setExitState( ExitState.IDENTIFICATION_FAILED );
    }

    void setCommunicator( final String communicatorType )
    {
        final long millis = System.currentTimeMillis();
        // The zone offset is taken for the same instant as the timestamp, so a daylight-saving
        // shift is reflected in the stored pair.
        final int timeOffset = Calendar.getInstance().getTimeZone().getOffset( millis );

        statistics.setCommunicatorType( communicatorType );
        statistics.setCreatedOnClientDate( millis, timeOffset );
        // Only this method sets initialized, so a context that never gets a communicator keeps the
        // short toString form.
        initialized = true;
    }

    public void setService( final com.sonyericsson.cs.ma.domain.service.ServiceRecord service )
    {
        // Keeps only the record's key; the script id copied here is the one applySoftwareVersion
        // logs when a version is missing.
        this.service = service.getKey();
        statistics.setScriptId( this.service.getScriptId() );

        statistics.setDomainId( this.service.getDomainId() );
    }

    public void applyService( final com.sonyericsson.cs.ma.domain.service.ServiceRecord service )
    {
        try
        {
            // Runs first, so a software version is recorded even if the database lookup below
            // throws.
            applySoftwareVersion( service.getSoftwareVersion() );

            final ServiceItemImpl impl = ServiceItemImpl.from( service );
            final DbSession db = impl.getDbSession();
            localDbKey = db.getKey();

            // Local services leave the script version unset.
            if ( !impl.isLocal() )
            {
                final long version = db.getScriptVersion();
                statistics.setScriptVersion( version );
            }
        }
        catch ( final Exception e )
        {
            // Any failure is logged at info and swallowed; the steps after the failing one are
            // skipped, so localDbKey can stay null.
            logger.info( strings[19] + e );
        }
    }

    void setExitState( final ExitState exitState )
    {
        // Stores the exit state only while the result is 0; once a run has failed, later exit
        // states are only logged, so the state that went with the first failure stays recorded.
        if ( isSuccessful() )
        {
            final String state = exitState.toString();
            logger.debug( strings[7] + state );

            statistics.setCurrentExitState( state );
            if ( !ExitState.enabled )
            {
                return;
            }
        }
        logger.debug( strings[8] + exitState + strings[9] );
    }

    void setState( final StateMachineState state )
    {
        // Records the machine state's number only while the result is 0; null states are ignored.
        if ( isSuccessful() )
        {
            if ( state != null )
            {
                final int number = state.getNumber();
                statistics.setStatemachineState( number );
            }
        }
    }

    public boolean start()
    {
        // Only the first call returns true, and only that call moves buffered script-row text into
        // the statistics; later calls change nothing.
        if ( started )
        {
            return false;
        }
        started = true;

        flushPending();
        return true;
    }

    public void setServiceResult( final ServiceResult result )
    {
        serviceResult = result;
    }

    public ServiceResult getServiceResult()
    {
        return serviceResult;
    }

    public void setResult( final int result )
    {
        final int storedResult = statistics.getResult();

        // Unlike updateResult, this overwrites any stored result, a failure included, and logs the
        // old and new values; an equal value changes nothing.
        if ( result != storedResult )
        {
            logger.info( strings[20] + storedResult + strings[21] + result );
            statistics.setResult( result );
        }
    }

    public void updateResult( final int newResult )
    {
        // Only the first non-zero result is kept. Example: with 0 stored, updateResult(6) stores
        // 6; a later updateResult(-28) finds a non-zero result, leaves 6 in place and adds the new
        // value to other information. A value equal to the stored one adds nothing.
        int result = newResult;

        if ( skipServiceSelection )
        {
            // The exit state is set before the result, while the result can still be 0, so
            // setExitState actually stores it.
            if ( result == 2 )
            {
                setExitState( ExitState.NO_SERVICE_SELECTED );
                result = 5;
            }
        }

        if ( isSuccessful() )
        {
            statistics.setResult( result );

            // Checked again after storing: a stored 0 ends here, while a non-zero value is the
            // first failure and is logged with the exit state.
            if ( isSuccessful() )
            {
                return;
            }
            logger.info( strings[11] + result + strings[12] + statistics.getExitState() );
            if ( !ExitState.enabled )
            {
                return;
            }
        }
        // Reached when the result was already non-zero on entry; a differing value is kept as text
        // rather than replacing the first failure.
        if ( result != statistics.getResult() )
        {
            addOtherInformation( strings[13] + result );
        }
    }

    @Override
    public DeviceSoftwareInfo getDeviceSoftwareInfo( final int aDeviceID, final DeviceUpdateContext ctx )
    {
        // Looks up the entry for the given device id under the name from table entry 0, passing
        // true as the last flag, as applySoftwareVersion does for autogenerate.
        return statistics.getDeviceSoftwareInfo( aDeviceID, strings[0], ctx, true );
    }

    @Override
    public DeviceSoftwareInfo getSoftwareInfo( final int aDeviceID, final DeviceUpdateContext ctx )
    {
        // Same lookup as above, under the name from table entry 18.
        return statistics.getDeviceSoftwareInfo( aDeviceID, strings[18], ctx, true );
    }

    /**
     * Check if the identificationContext was initialized with a communicator before starting the job.
     * @return true, if the identificationContext was initialized.
     */
    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Buffered log text, added to the statistics when the context is started or a script row is recorded.
     */
    private StringBuffer pendingLog;

    private boolean started;

    private void flushPending()
    {
        // Only a non-empty buffer is written, and it is then replaced, so the same text is never
        // added twice.
        if ( pendingLog.length() > 0 )
        {
            addOtherInformation( pendingLog.toString() );
            pendingLog = new StringBuffer();
        }
    }

    public void recordScriptStart( final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript script,
                                   final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow sRow )
    {
        // Flushing first puts the text of rows completed earlier ahead of this row's start entry.
        flushPending();

        addOtherInformation( strings[15] + script.getScriptName() + strings[14] );
        // The row being started becomes the error row, so after a failure it names the last row
        // that began.
        setErrorOnRow( sRow.aRowNumber );
    }

    public void appendScriptRow( final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript script,
                                 final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow sRow )
    {
        // Completed rows are only buffered here; they reach the statistics at the next row start
        // or at start().
        pendingLog.append( strings[16] );
        pendingLog.append( script.getScriptName() );
        pendingLog.append( strings[17] );
        pendingLog.append( sRow.aRowNumber );
    }

    private com.sonyericsson.cs.ma.domain.service.ServiceKey service;

    public void setDongleId( final String dongleId )
    {
        // A null id leaves any earlier dongle id in place.
        if ( dongleId != null )
        {
            statistics.setDongleId( dongleId );
        }
    }

    public void setSalesItemId( final ServiceConfig settings )
    {
        // Null settings leave the sales item id untouched, but a non-null config whose id is null
        // passes that null on.
        if ( settings != null )
        {
            final String salesItemId = settings.getSalesItemId();
            statistics.setSalesItemId( salesItemId );
        }
    }

    public void setSkipServiceSelection( final boolean skipServiceSelection )
    {
        this.skipServiceSelection = skipServiceSelection;
    }

    public void addDiagnosticResults( final List<DiagnosticTestCaseResult> finishedDiagnosticTestCaseResults )
    {
        if ( finishedDiagnosticTestCaseResults == null )
        {
            // Null is rejected with IllegalArgumentException; setDiagnosticTestCaseResults
            // forwards here, so it throws too.
            throw new IllegalArgumentException( strings[10] );
        }
        statistics.addDiagnosticTestResults( finishedDiagnosticTestCaseResults );
    }

    public com.sonyericsson.cs.ma.domain.service.ServiceKey getService()
    {
        return service;
    }

    @Override
    public void setProductId( final Long productId )
    {
        statistics.setProductId( productId );
    }

    @Override
    public void addOtherInformation( final String otherInformation )
    {
        statistics.addOtherInformation( otherInformation );
    }

    public void setErrorOnRow( final long errorOnRow )
    {
        statistics.setErrorOnRow( errorOnRow );
    }

    @Override
    public void setIMEI( final String imei )
    {
        statistics.setIMEI( imei );
    }

    @Override
    public void setMEID( final String meid )
    {
        statistics.setMEID( meid );
    }

    @Override
    public void setModel( final String model )
    {
        statistics.setModel( model );
    }

    public String getIMEI()
    {
        return statistics.getIMEI();
    }

    public String getMEID()
    {
        return statistics.getMEID();
    }

    public int getResult()
    {
        return statistics.getResult();
    }

    public DeviceSoftwareInfo getDeviceSoftwareInfoByName( final String name, final DeviceUpdateContext ctx )
    {
        // Uses fixed device id 1, the caller's name and false as the last flag, unlike the other
        // lookups, which pass true.
        return statistics.getDeviceSoftwareInfo( 1, name, ctx, false );
    }

    public DataStatisticExecution getStatistics()
    {
        return statistics;
    }

    public boolean isSuccessful()
    {
        // Result 0 is the only success value; setExitState, setState and updateResult all gate on
        // it.
        return statistics.getResult() == 0;
    }

    public void setCid( final String cid )
    {
        statistics.setCid( cid );
    }

    public void setOtpCid( final String otpCid )
    {
        statistics.setOtpCid( otpCid );
    }

    public String getLocalDbKey()
    {
        return localDbKey;
    }

    public void setAccessorySerialNumber( final String accessorySerialNumber )
    {
        // A serial number that SerialNumbers rejects clears the stored value to null instead of
        // keeping an earlier one.
        if ( SerialNumbers.isValid( accessorySerialNumber ) )
        {
            statistics.setAccessorySerialNumber( accessorySerialNumber );
            if ( !ExitState.enabled )
            {
                return;
            }
        }
        statistics.setAccessorySerialNumber( null );
    }

    public void setDrmKeys( final String drmKeys )
    {
        statistics.setDRMKeys( drmKeys );
    }

    public long getCreationDate()
    {
        return statistics.getCreationDate();
    }

    @Override
    public String toString()
    {
        if ( !initialized )
        {
            // Before setCommunicator, the short form from table entry 3 is returned without
            // reading the statistics.
            return strings[3];
        }

        // Otherwise the text holds the IMEI, the exit state and the result, in that order.
        StringBuilder builder = new StringBuilder();
        builder.append( strings[4] );
        builder.append( getIMEI() );
        builder.append( strings[6] );
        builder.append( statistics.getExitState() );
        builder.append( strings[5] );
        builder.append( getResult() );
        builder.append( "" );

        return builder.toString();
    }

    // The session context the identification and the service run report to (DeviceSessionContext): its
    // members are this context's own under the names the service run uses. What the statistics record has
    // no field for (start time, retries, duration, comment, success flag, operator, SIM, ICCID, file paths,
    // tracking identifier, runner name, session id) is not kept.

    @Override
    public long getTimestamp()
    {
        return getCreationDate();
    }

    @Override
    public void setStartTime( final Long startTime )
    {
    }

    @Override
    public void setRetryCount( final int retryCount )
    {
    }

    @Override
    public DeviceSoftwareInfo getSoftwareInfoAt( final int index, final DeviceUpdateContext ctx )
    {
        // The index is passed as the device id, so this matches getDeviceSoftwareInfo;
        // getCxcSoftwareInfo does the same.
        return getDeviceSoftwareInfo( index, ctx );
    }

    @Override
    public DeviceSoftwareInfo getSoftwareInfoFor( final int id, final DeviceUpdateContext ctx )
    {
        // Forwards to getSoftwareInfo, as getCdaSoftwareInfo also does.
        return getSoftwareInfo( id, ctx );
    }

    @Override
    public void onScriptRowStarted( final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript script,
                                    final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow row )
    {
        // Row start and row completion map to recordScriptStart and appendScriptRow, which keep
        // the completed-row text ahead of each new start entry.
        recordScriptStart( script, row );
    }

    @Override
    public void onScriptRowCompleted( final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript script,
                                      final com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow row )
    {
        appendScriptRow( script, row );
    }

    @Override
    public void setDuration( final long duration )
    {
    }

    @Override
    public void setComment( final String comment )
    {
    }

    @Override
    public void setServiceParameters( final ServiceConfig serviceParameters )
    {
        // Only the sales item id is taken from the service parameters.
        setSalesItemId( serviceParameters );
    }

    @Override
    public void setSuccess( final boolean success )
    {
    }

    @Override
    public void setOperatorName( final String operatorName )
    {
    }

    @Override
    public void setSimMccMnc( final String simMccMnc )
    {
    }

    @Override
    public void setIccid( final String iccidValue )
    {
    }

    @Override
    public void setDiagnosticTestCaseResults( final List<DiagnosticTestCaseResult> results )
    {
        addDiagnosticResults( results );
    }

    @Override
    public void setInputFilePath( final String filePath )
    {
    }

    @Override
    public void setOutputFilePath( final String filePath )
    {
    }

    @Override
    public String getSessionId()
    {
        // No session id is kept, so callers always get null.
        return null;
    }

    @Override
    public String getSessionKey()
    {
        // The local database key, which is null until applyService has stored one.
        return getLocalDbKey();
    }

    @Override
    public void setTrackingIdentifier(
        final com.sonyericsson.cs.ma3.common.data.serviceclient.TrackingIdentifier trackingIdentifier )
    {
    }

    @Override
    public void setImei( final String imei )
    {
        // The lower-case setters forward to the upper-case ones, so both forms write the same
        // field.
        setIMEI( imei );
    }

    @Override
    public void setMeid( final String meid )
    {
        setMEID( meid );
    }

    @Override
    public void setRunnerName( final String runnerName )
    {
    }

    @Override
    public DeviceSoftwareInfo getCxcSoftwareInfo( final int index, final DeviceUpdateContext ctx )
    {
        return getDeviceSoftwareInfo( index, ctx );
    }

    @Override
    public DeviceSoftwareInfo getCdaSoftwareInfo( final int index, final DeviceUpdateContext ctx )
    {
        return getSoftwareInfo( index, ctx );
    }

    void applySoftwareVersion( final String software )
    {
        if ( software == null )
        {
            // A null version is only logged with the current script id; nothing else changes.
            logger.info( strings[1] + statistics.getScriptId() + strings[2] );
            return;
        }

        final boolean autogenerate = true;
        // The entry for device id 1 is created if it is missing and then receives the version.
        final DeviceSoftwareInfo softwareInfo = statistics.getDeviceSoftwareInfo( 1, strings[0],
                                                                                  DeviceUpdateContext.TARGET,
                                                                                  autogenerate );
        softwareInfo.setSwVersion( software );
    }

    static
    {
        // Decodes the string table
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
                                   "", "", "", "", "", "", "", "", "", "", "" };
        // Each entry is decoded by XORing its characters with a key that repeats every five
        // positions, so position 7 uses the same key as position 2.
        strings = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n++ )
        {
            final char[] chars = encoded[n].toCharArray();
            for ( int i = 0; i < chars.length; i++ )
            {
                final int key;
                switch ( i % 5 )
                {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[i] = (char) ( chars[i] ^ key );
            }
            strings[n] = new String( chars ).intern();
        }
    }

}
