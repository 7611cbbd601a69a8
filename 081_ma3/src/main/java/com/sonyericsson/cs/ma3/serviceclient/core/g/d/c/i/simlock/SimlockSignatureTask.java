/*
 * Runs one script row that asks the SECS backend for SIM-lock signatures and stores the returned
 * unit data in the script session. doExecute reads a model name, a counter number and two
 * name/data list pairs from session parameters. collectParams pairs each name list with its binary
 * list and rejects lists of different lengths, and fillUnitData turns each pair into SECSUnitData
 * entries. The task then looks up the SECSService, gets a transaction id for the device, sends
 * both unit arrays in one call and writes each returned entry back under the target parameter
 * root. Each failure passes a message to the session and makes doExecute return false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.g.d.c.i.simlock;

import com.sonyericsson.cs.common.service.DefaultServiceLocator;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.script.row.params.SimlockSignatureParams;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.common.security.SECSUnitData;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.BinaryList;
import com.sonyericsson.cs.ma3.serviceclient.core.script.LongValue;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.SecsTransactionIdRequester;

import java.util.Vector;

public class SimlockSignatureTask extends BaseScriptCommand
{
    // CHECKSTYLE:OFF
    private static LoggerInterface logger;
    /**
     * Set at the start of each doExecute call; some read helpers are given this field and others
     * the method parameter, which hold the same object.
     */
    private ScriptSession session;
    /** The parameters of the row being run. */
    private SimlockSignatureParams params;
    /**
     * Static switch read by fillUnitData and copied once per doExecute; when it is set, doExecute
     * also toggles ScriptCommand.flipFlag.
     */
    public static boolean enabled;

    /**
     * Reads a string array of names and a binary list from two session parameters into the
     * caller's containers. Only the binary read's result is tested; the names are checked through
     * the length comparison. A failed binary read, or a length mismatch such as three names
     * against two data items, selects the IMEI parameter error message, logs, and returns false.
     */
    private boolean collectParams(ScriptSession session, String simpleUnitParamName, Vector<String> unitNames,
            String unitParamName, BinaryList unitData)
    {
        readStringArray(session, simpleUnitParamName, unitNames);
        boolean ok = readBinaryList(session, unitParamName, unitData);
        if (!ok)
        {
            session.select(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            logger.info(strings[10]);
            return false;
        }
        if (unitNames.size() != unitData.getCount())
        {
            session.select(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            logger.info(strings[11]);
            return false;
        }
        return true;
    }

    /**
     * Builds one SECSUnitData at each index from the name and the binary item at that index,
     * writing into an array the caller has sized. Callers size that array from counts that
     * collectParams has already made equal, so index i is valid in all three. A null item payload
     * becomes an empty byte array, so no entry holds null data.
     */
    private boolean fillUnitData(Vector<String> counter, BinaryList simlockUnitList, SECSUnitData[] simlockUnitData,
            boolean ok)
    {
        // while the flag is set, the first item is filled without checking the count
        boolean skipCheck = SimlockSignatureTask.enabled;
        int i = 0;
        while (true)
        {
            if (!skipCheck && i >= simlockUnitList.getCount())
            {
                return true;
            }
            skipCheck = false;
            String counterName = (String) counter.get(i);
            byte[] simlockData = simlockUnitList.getItem(i).getData();
            if (null == simlockData)
            {
                simlockData = new byte[0];
            }
            simlockUnitData[i] = new SECSUnitData(counterName, simlockData);
            i++;
        }
    }

    @Override
    protected boolean doExecute(ScriptSession session, DataScriptRow row, GenericCommunicationChannel comm,
            ProgressMonitor progress)
    {
        // Copies the static flag into a local once, so the logging loop below works with one value
        // for the whole run.
        final boolean enabled = SimlockSignatureTask.enabled;
        this.session = session;
        // The params are wrapped fresh for each row. The getters below return parameter names,
        // which are then used to look up the values in the session.
        params = new SimlockSignatureParams(row.aScriptRowParameters);
        ScriptLog.logResult(logger, this, params);
        String modelParamName = params.getModelParamName();
        String _simlockCounterParamName = params.getSimlockCounterParamName();
        String _simlockCounterListParamName = params.getSimlockCounterListParamName();
        String _simLockDataParamName = params.getSimlockDataParamName();
        String _simLockDataListParamName = params.getSimlockDataListParamName();
        String _targetParamRoot = params.getTargetParamRoot();
        ServiceConfig callback = session.getServiceConfig();
        StringBuffer modelName = new StringBuffer();
        boolean ok = readStringValue(this.session, modelParamName, modelName);
        if (!ok)
        {
            this.session.select(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D4, this, strings[0]);
            return false;
        }

        LongValue simlockCounterNum = new LongValue(this, 0);
        boolean validNumber = readLongValue(this.session, _simlockCounterParamName, simlockCounterNum);
        if (!validNumber)
        {
            this.session.select(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D5, this, strings[5]);
            return false;
        }
        Vector<String> simlockCounter = new Vector<String>();
        BinaryList simlockCounterList = new BinaryList(this);
        // First list pair: the names come from the counter-list parameter and the binary data from
        // the SIM-lock data parameter.
        boolean collectParams = collectParams(session, _simlockCounterListParamName, simlockCounter, _simLockDataParamName,
                simlockCounterList);
        if (!collectParams)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D6, this, strings[6]);
            return false;
        }
        // Sized from the data count, which collectParams has already made equal to the name count.
        final SECSUnitData[] simlockCounterData = new SECSUnitData[simlockCounterList.getCount()];
        boolean ok_counter = fillUnitData(simlockCounter, simlockCounterList, simlockCounterData, true);
        if (!ok_counter)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D7, this, strings[4]);
            return false;
        }
        final SECSUnitData[] simlockData = (SECSUnitData[]) null;
        Vector<String> simlockData1 = new Vector<String>(); // unit names
        BinaryList simlockData2 = new BinaryList(this); // unit data
        // Second list pair: the names come from the data-list parameter and the binary data from
        // the parameter named by the target root. These names are kept so the signature's units
        // can be mapped back to indices at the end.
        boolean ok_simlock = collectParams(session, _simLockDataListParamName, simlockData1, _targetParamRoot,
                simlockData2);
        if (!ok_simlock)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D8, this, strings[6]);
            return false;
        }
        final SECSUnitData[] simlockData3 = new SECSUnitData[simlockData1.size()];
        ok_simlock = fillUnitData(simlockData1, simlockData2, simlockData3, true);
        if (!ok_simlock)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_0D9, this, strings[4]);
            return false;
        }

        final SECSService secsService = new DefaultServiceLocator(
                strings[1]).getService(SECSService.class);
        if (secsService == null)
        {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0EA, this, strings[8]);
            return false;
        }
        final SECSUnitData[] signature;
        try
        {
            // A missing device identity is turned into a SecsAuthException, so it takes the same
            // path as an authentication failure below.
            final DeviceIdentity id = DeviceIdentity.fromDeviceInfo(callback);
            if (id == null)
            {
                throw new SecsAuthException(strings[9], null);
            }
            // The transaction id and its signature come from a separate request made with the
            // service's certificate. Both are passed on with the unit arrays.
            final SecsMessage transactionId = SecsTransactionIdRequester.requestTransactionId(
                    secsService.getAuthCert(), id);
            // The counter is read as a long but narrowed to int here, so a value of 2147483648
            // arrives as -2147483648.
            signature = secsService.getSimlockSignature(simlockCounterData,
                    simlockData3, modelName.toString(), (int) simlockCounterNum.getValue(),
                    transactionId.getTransactionId(), transactionId.getSignature());
            // Logs a fixed header line, then signature entries, at debug level.
            logger.debug(strings[2]);
            int i = 0;
            // while the flag is set, the first entry is logged without a bounds check
            // and the loop does not stop at the end of the signature
            boolean skipCheck = false;
            if (enabled)
            {
                ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
                skipCheck = true;
            }
            while (true)
            {
                if (skipCheck || i < signature.length)
                {
                    logger.debug(signature[i].toString());
                }
                else if (!enabled)
                {
                    break;
                }
                skipCheck = false;
                i++;
            }
        }
        catch (SecsAuthException sae)
        {
            // An authentication failure records a USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE result
            // on the session context and shows the exception's own message.
            callback.getSessionContext().setServiceResult(
                    new ServiceResult(ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE));
            session.select(sae.getMessage());
            return false;
        }
        catch (BackendException be)
        {
            // Backend errors show the backend's message and log its reason code appended to a
            // fixed text.
            session.select(be.getErrorMessage());
            ScriptLog.warnRequestException(logger, ErrorCodes2.EC_01_011, this,
                    strings[7] + be.getReasonCode(), be);
            return false;
        }
        catch (Throwable t)
        {
            // Any other error or exception ends the row with a generic message instead of
            // propagating to the caller.
            session.select(strings[3]);
            ScriptLog.warnRequestException(logger, ErrorCodes2.EC_01_012, this, strings[3] + t.getMessage(),
                    t);
            return false;
        }
        // The compiler accepts signature as assigned here because each catch above returns.
        for (int i = 0; i < signature.length; i++)
        {
            // Each returned unit is stored under the target root followed by the position of its
            // name in the second name list. With root "SL" and a unit that was third in that list,
            // the key is "SL2". A name that is not in the list gives index -1 and the key "SL-1".
            int k = simlockData1.indexOf(signature[i].getUnitName());
            session.storeBytesAt(_targetParamRoot + "" + k + "",
                    signature[i].getUnitData(), signature[i].getUnitData().length);
        }
        ScriptLog.logRequest(logger, this);
        return true;
    }

    /**
     * Reports a fixed parameter count whatever parameters the row holds.
     */
    @Override
    public int getParamCount(DataScriptRowParamValue[] parameters)
    {
        return 30000;
    }
    // CHECKSTYLE:ON
    static
    {
        // each character is XORed with a key that repeats every five characters
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        // Builds the decoded table at class load; each result is interned, so equal texts share
        // one String instance.
        final String[] arrstring = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] arrc = encoded[n].toCharArray();
            for (int k = 0; k < arrc.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 56;
                        break;
                }
                arrc[k] = (char) (arrc[k] ^ key);
            }
            arrstring[n] = new String(arrc).intern();
        }
        // The table and the logger are assigned here, before any instance method can log or read
        // strings.
        strings = arrstring;
        logger = LoggingHandler.createLogger();
    }

    /**
     * Declared after the static block but assigned inside it; Java allows a blank static final to
     * be assigned by simple name in an initializer that appears earlier in the text.
     */
    private static final String[] strings;
}
