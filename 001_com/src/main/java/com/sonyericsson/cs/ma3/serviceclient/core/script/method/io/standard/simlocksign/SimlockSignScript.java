/*
 * Signs a set of device data units read from the device and writes the signed units back, as one
 * script step. doExecute first resolves a key parameter and a unit-list parameter, then
 * signUnitsFromTokens reads each listed unit through EmpTransfer. Next the units are signed
 * through SECSNativeAPI with the key, and sendUnits writes the results back. Each stage reports
 * its own error text and error code and stops the step with false, so later stages run only after
 * earlier ones succeed. All log and error text comes from the messages table built in the static
 * initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.simlocksign;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ScriptClient;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.security.SECSGDFSUnitData;
import com.sonyericsson.cs.ma3.common.security.SECSNativeAPI;
import com.sonyericsson.cs.ma3.common.security.SECSServiceException;
import com.sonyericsson.cs.ma3.errors.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.BaseIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer.EmpDetailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer.EmpException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer.EmpProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer.EmpTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.InvalidInputException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SimlockSignScript extends BaseIoMethod {

    /**
     * SMPL_TIMEOUT, SMPL_RETRIES and TIMEOUT are passed together, in that order, as the timeout,
     * retries and wait-time arguments of every EmpTransfer read and write.
     */
    private static final int SMPL_TIMEOUT = 5000;
    private static final int SMPL_RETRIES = 2;
    private static final int TIMEOUT = 90000;
    private static final int EXTERNAL_TIMEOUT = 30000;

    /**
     * Messages are looked up only by index, so the order of entries in the static initializer
     * decides which text each call site uses.
     */
    private static final String[] messages;
    private static Logger2 logger;

    @Override
    public boolean doExecute(ScriptContext scriptContext, DataScriptRow row,
        DeviceConnection2 io) {
        // The client wraps this row's parameters and supplies the key and unit parameter
        // descriptors read just below; the field is inherited from BaseIoMethod.
        client = new ScriptClient(row.aScriptRowParameters);

        ScriptEvents.logStart(logger, this, client, scriptContext);

        //key
        StringBuffer key = new StringBuffer();
        // The key is resolved into the buffer first; when appendParam returns false, the step
        // fails before any device I/O happens.
        if (!appendParam(scriptContext, client.getKeyParam(), key)) {
            scriptContext.reportError(messages[17]);
            ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_KEY_PARAM_FAILED, this, messages[1], scriptContext);
            return false;
        }
        String keyString = key.toString();
        logger.logDebug(messages[5]+ keyString, scriptContext);

        //units
        StringBuffer unitParams = new StringBuffer();
        if (!appendParam(scriptContext, client.getUnitParam(), unitParams)) {
            scriptContext.reportError(messages[0]);
            ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_UNITS_PARAM_FAILED, this, messages[12],
                scriptContext);
            return false;
        }
        String signUnits = unitParams.toString();

        SECSGDFSUnitData[] unitDatas;
        try {
            // Unit read errors split into two codes: an EmpException means device communication
            // failed, and an InvalidInputException means the unit list text was malformed.
            unitDatas = signUnitsFromTokens(signUnits, io, scriptContext, SMPL_TIMEOUT, SMPL_RETRIES,
                    TIMEOUT);
        } catch (EmpException ee) {
            scriptContext.reportFormattedError(messages[2], new Object[] {ee.getMessage()});
            ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_READ_UNITS_FAILED, this, messages[4]
                + ee.getMessage(), scriptContext);
            return false;
        } catch (InvalidInputException ie) {
            scriptContext.reportFormattedError(messages[7], new Object[] {ie.getMessage()});
            ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_INVALID_UNITS, this, messages[3]
                + ie.getMessage(), scriptContext);
            return false;
        }

        try {
            logger.logDebug(messages[9], scriptContext);
            try {
                logger.logDebug(messages[11]
                    + new GdfsUnitDataMap(unitDatas), scriptContext);
                SECSNativeAPI secs = SECSNativeAPI.getInstance(scriptContext);
                // The result of sign replaces unitDatas, so sendUnits later writes the returned
                // units rather than the ones that were read.
                unitDatas = secs.sign(unitDatas, keyString);
                logger.logError(messages[16]+ new GdfsUnitDataMap(unitDatas), scriptContext);
            } catch (SECSServiceException se) {
                // A SECS failure shows the user only the translated message, while the log also
                // gets the internal SECS message and the exception.
                scriptContext.reportFormattedError(SimlockSignNames.getName(0), new Object[] {se.getTranslatedMessage()});
                ScriptEvents.logFailure(logger, ErrorCodes.SECS_SIGN_FAILED, this, messages[13] + se.getTranslatedMessage()
                    + messages[14] + se.getSecsInternalMessage(), se, scriptContext);
                return false;
            } catch (Throwable t) {
                scriptContext.reportError(messages[10]);
                ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_FAILED, this, messages[10] + t.getMessage(), t,
                    scriptContext);
                return false;
            }

            try {
                sendUnits(unitDatas, io, scriptContext);
            } catch (EmpProtocolException e) {
                scriptContext.reportFormattedError(messages[15], new Object[] {e.getMessage()});
                ScriptEvents.logFailure(logger, ErrorCodes.SIMLOCK_SIGN_WRITE_UNITS_FAILED, this, messages[8]
                    + e.getMessage(), e, scriptContext);
                return false;
            }

            ScriptEvents.logSuccess(logger, this, scriptContext);
            return true;
        } catch (Exception e) {
            ScriptEvents.logFailure(logger, ErrorCodes.UNEXPECTED_ERROR, this, messages[6], e, scriptContext);
            return false;
        }
    }

    private SECSGDFSUnitData[] signUnitsFromTokens(String unitData, DeviceConnection2 io,
        ScriptContext scriptContext, int timeout, int retries, int waitTimeMs)
        throws EmpException, InvalidInputException {
        // Each token is trimmed and kept in order, because the loop below reads the tokens by
        // position as id and number pairs.
        StringTokenizer stringTok = new StringTokenizer(unitData, "");
        List stringUnitDatas = new ArrayList();
        while (stringTok.hasMoreTokens()) {
            stringUnitDatas.add(stringTok.nextToken().trim());
        }
        // Tokens come in pairs of unit id and unit number
        if (stringUnitDatas.size() % 2 != 0) {
            throw new InvalidInputException(messages[21]);
        }

        GdfsUnitDataMap unitDatas = new GdfsUnitDataMap();

        byte unitId;
        int unitNumber;
        // The index steps by two, so element i is a unit id and element i + 1 is its unit number;
        // the even-count check above guarantees i + 1 exists.
        for (int i = 0; i < stringUnitDatas.size(); i += 2) {
            String unitIdStr = (String) stringUnitDatas.get(i);
            String unitNumberStr = (String) stringUnitDatas.get(i + 1);
            try {
                // Integer.decode accepts decimal, 0x hex and leading-zero octal forms, so "0x10"
                // gives 16. Only the low 8 bits are kept for the id, so "0x1FF" becomes the byte
                // -1.
                unitId = Integer.decode(unitIdStr).byteValue();
                unitNumber = Integer.decode(unitNumberStr).intValue();
            } catch (NumberFormatException nfe) {
                throw new InvalidInputException(messages[23] + unitIdStr + messages[25]
                    + unitNumberStr);
            }
            try {
                // Only EmpDetailedException is absorbed per unit. Any other EmpException from
                // readUnit aborts the whole read and reaches doExecute's read-failure branch.
                SECSGDFSUnitData unitData1 = EmpTransfer.readUnit(unitId, unitNumber, io, scriptContext, timeout,
                    retries, waitTimeMs);
                unitDatas.addUnitData(unitData1);
            } catch (EmpDetailedException eestandard) {
                // Fall back to an empty unit
                logger.logDebug(messages[24] + unitNumber + messages[26]
                    + unitId + messages[20], scriptContext);
                // The fallback unit has zero-length data, so sendUnits will skip it. The number is
                // narrowed to short here, so 70000 would become 4464.
                SECSGDFSUnitData unitData2 = new SECSGDFSUnitData(unitId, (short) unitNumber, new byte[0]);
                unitDatas.addUnitData(unitData2);
            }
        }
        logger.logDebug(messages[22] + unitDatas, scriptContext);

        // The units are returned in the map's sorted order, and signing and writing follow that
        // order, not the order the parameter listed them.
        return unitDatas.getSortedUnitData();
    }

    private void sendUnits(SECSGDFSUnitData[] unitDatas, DeviceConnection2 io, ScriptContext scriptContext)
        throws EmpProtocolException {
        for (int i = 0; i < unitDatas.length; i++) {
            // Units with no data are logged and not written, so units that could not be read are
            // left untouched on the device.
            if (unitDatas[i].getGDFSDataSize() > 0) {
                logger.logDebug(messages[19] + unitDatas[i], scriptContext);
                EmpTransfer.writeUnit(unitDatas[i], io, scriptContext,
                    SMPL_TIMEOUT, SMPL_RETRIES, TIMEOUT);
            } else {
                logger.logDebug(messages[18] + unitDatas[i], scriptContext);
            }
        }
    }

    @Override
    public int getTimeout(DataScriptRowParamValue[] paramValue) {
        // The runner is given the same fixed timeout for every row, whatever parameter values it
        // passes.
        return EXTERNAL_TIMEOUT;
    }

    static {
        // Decode the message table
        String[] s = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Each character of every entry is XORed with one of five key values, picked by its
        // position modulo 5, and the result is interned. All of this runs once at class load,
        // before any doExecute call can index messages.
        for (int n = 0; n < s.length; n++) {
            char[] ac = s[n].toCharArray();
            for (int j = 0; j < ac.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 67;
                        break;
                }
                ac[j] = (char) (ac[j] ^ key);
            }
            s[n] = new String(ac).intern();
        }
        messages = s;
        // The logger is set in the same initializer, so it is available as soon as the class is
        // loaded.
        logger = Log.getDefaultLogger();
    }
}
