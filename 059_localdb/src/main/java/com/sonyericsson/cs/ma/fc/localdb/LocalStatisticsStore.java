package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides access to the statistics tables.
 */
public class LocalStatisticsStore extends DatabaseBase implements StatisticsStore {

    private static final String[] sqlStrings;
    static {
        // Masked SQL fragments and column names, decoded with a repeating five value XOR key.
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] destination = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] arr = encoded[index].toCharArray();
            for (int gc = 0; gc < arr.length; gc++) {
                int key;
                switch (gc % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 61;
                    break;
                }
                arr[gc] = (char) (arr[gc] ^ key);
            }
            destination[index] = new String(arr).intern();
        }
        sqlStrings = destination;
        logger = LoggingHandler.createLogger();
    }
    private static LoggerInterface logger;

    //
    // Static utility methods
    //

    /**
     * Creates and inserts a new session into the local database.
     *
     * @param iSessionIMEI The IMEI of the updating device.
     * @param iSessionCommunicationType The communication type used.
     * @param iSessionDate The date of the used communication software.
     * @param cid The CID.
     * @param otpCid The OTP CID.
     * @param aProductCode Product code.
     * @param aResultString Exit state of session.
     * @throws SQLException if error occurs.
     * @throws IllegalArgumentException If aResultString is null.
     * @return int
     * @see java.lang.StringBuilder
     */
    public static synchronized int insertSession(final String iSessionIMEI, final String iSessionCommunicationType,
            final long iSessionDate, final String cid, final String otpCid, final String aProductCode,
            final String aResultString, final Map<String, String> additionalParams) throws SQLException {

        // Check parameters
        if (aResultString == null) {
            throw new IllegalArgumentException(sqlStrings[4]);
        }

        int sessionId = 0;
        PreparedStatement preparedStatement = null;
        final String query = buildInsertQuery(sqlStrings[5], sessionColumns);
        try {
            synchronized (getLock()) {
                preparedStatement = getConnection().prepareStatement(query);
                preparedStatement.setString(1, iSessionIMEI);
                preparedStatement.setString(2, iSessionCommunicationType);
                preparedStatement.setLong(3, iSessionDate);
                preparedStatement.setLong(4, System.currentTimeMillis());
                preparedStatement.setString(5, aResultString);
                preparedStatement.setString(6, sqlStrings[3]);
                preparedStatement.setInt(7, -1);
                preparedStatement.setString(8, cid);
                preparedStatement.setString(9, otpCid);
                preparedStatement.setString(10, aProductCode);
                preparedStatement.execute();
                sessionId = getLastInsertId();
            }
        } finally {
            DbUtils.closeStatement(preparedStatement);
        }
        insertSessionExtras(sessionId, additionalParams);
        return sessionId;
    }
    private static synchronized void insertSessionExtras(final int aSessionId, final Map<String, String> additionalParams)
    throws SQLException {
        String query = buildInsertQuery(sqlStrings[46], extraColumns);
        PreparedStatement pstmt = null;
        Iterator<String> keys = additionalParams.keySet().iterator();
        try {
            synchronized (getLock()) {
                pstmt = getConnection().prepareStatement(query);
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = additionalParams.get(key);
                    pstmt.setInt(1, aSessionId);
                    pstmt.setString(2, key);
                    pstmt.setString(3, value);
                    pstmt.execute();
                }
            }
        } finally {
            DbUtils.closeStatement(pstmt);
        }
    }

    /**
     * Inserts a new statistic execution into the local database.
     *
     * @param execution The <code>DataStatisticExecution</code> to insert.
     * @param iSessionId The session ID.
     * @return An <code>int</code> indicating the ID of the inserted execution.
     * @see com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution
     * @see java.lang.StringBuilder
     */
    public static synchronized int insertExecution(final DataStatisticExecution execution, final int iSessionId) {

        PreparedStatement preparedStatement = null;
        int executionId = -1;

        final String query = buildInsertQuery(sqlStrings[36], executionColumns);
        try {
            synchronized (getLock()) {
                preparedStatement = getConnection().prepareStatement(query);
                preparedStatement.setInt(1, iSessionId);
                preparedStatement.setString(2, execution.getCommunicatorType());
                preparedStatement.setString(3, execution.getIMEI());
                preparedStatement.setLong(4, execution.getCreationDate());
                preparedStatement.setLong(5, execution.getResult());
                preparedStatement.setLong(6, execution.getScriptId());
                preparedStatement.setLong(7, execution.getDomainId());
                preparedStatement.setLong(8, execution.getScriptVersion());
                preparedStatement.setLong(9, execution.getScriptErrorRowNumber());
                preparedStatement.setString(10, execution.getOtherInformation());
                preparedStatement.setString(11, execution.getModel());
                preparedStatement.setLong(12, execution.getStateNbr());
                preparedStatement.setString(13, execution.getDongleId());
                preparedStatement.setString(14, execution.getCid());
                preparedStatement.setString(15, execution.getOtpCid());
                preparedStatement.execute();
                executionId = getLastInsertId();
            }
            insertSoftwareInfoList(executionId, execution.getAllSwInfoList());

            String timeZoneOffset = Long.toString(execution.getCreatedOnClientTimeZoneOffset());
            Map<String, String> additionalParams = new HashMap<String, String>();
            additionalParams.put(sqlStrings[58], execution.getExitState());
            additionalParams.put(sqlStrings[29], execution.getSalesItemId());
            additionalParams.put(sqlStrings[32], timeZoneOffset);
            final Long productId = execution.getProductId();
            if (productId != null) {
                additionalParams.put(sqlStrings[23], productId.toString());
            }
            final String accessoryNumber = execution.getAccessorySerialNumber();
            additionalParams.put(sqlStrings[43], accessoryNumber);
            final String drmKey = execution.getDRMKeysAsString();
            additionalParams.put(sqlStrings[17], drmKey);
            final String meid = execution.getMEID();
            additionalParams.put(sqlStrings[40], meid);
            additionalParams.putAll(DiagnosticResultMapper.toMap(execution.getDiagnosticTestResults()));

            EntryTable.insertEntries(executionId, additionalParams);
        } catch (SQLException exc) {
            logger.error(ErrorCodes.EC_B4_026, sqlStrings[60], exc);
        } finally {
            DbUtils.closeStatement(preparedStatement);
        }
        return executionId;
    }

    /**
     * Inserts the softwareInfoList in execution.
     */
    static void insertSoftwareInfoList(final int iExecutionId, final List<DeviceSoftwareInfo> softwareInfoList) {
        for (int i = 0; i < softwareInfoList.size(); i++) {
            DeviceSoftwareInfo softwareInfo = softwareInfoList.get(i);
            if (softwareInfo.isEmpty() == false) {
                insertSoftwareInfo(iExecutionId, softwareInfo);
            }
        }
    }

    /**
     * Inserts the softwareInfo to the corresponding execution.
     */
    static void insertSoftwareInfo(final int iExecutionId, final DeviceSoftwareInfo softwareInfo) {

        if (softwareInfo.isEmpty() ==  true) {
            return;
        }

        PreparedStatement preparedStatement = null;
        final String query = buildInsertQuery(sqlStrings[52], softwareInfoColumns);
        final int deviceUpdateContext = UpdateContextMapper.toCode(softwareInfo.getDeviceUpdateContext());

        try {
            synchronized (getLock()) {
                preparedStatement = getConnection().prepareStatement(query);
                preparedStatement.setInt(1, iExecutionId);
                preparedStatement.setString(2, softwareInfo.getSwType());
                preparedStatement.setInt(3, deviceUpdateContext);
                preparedStatement.setInt(4, softwareInfo.getSequenceNumber());
                preparedStatement.setString(5, softwareInfo.getSwNumber());
                preparedStatement.setString(6, softwareInfo.getSwVersion());
                preparedStatement.execute();
            }
        } catch (SQLException exc) {
            logger.error(ErrorCodes.EC_B4_027, sqlStrings[63], exc);
        } finally {
            DbUtils.closeStatement(preparedStatement);
        }
    }

    /**
     * Loads and returns all the statistics sessions stored in the local database. This method also loads the contained
     * executions if any. If no sessions are stored, an empty array is returned.
     *
     * @return A <code>DataStatisticSession[]</code> containing sessions stored in the database.
     * @throws SQLException if anything goes wrong.
     * @see com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession
     * @see java.sql.ResultSet
     * @see java.sql.PreparedStatement
     * @see java.lang.StringBuilder
     * @see java.util.ArrayList
     */
    public static synchronized DataStatisticSession[] loadSessions() throws SQLException {
        DataStatisticSession[] sessions = null;

        String query = buildPrefixedQuery(sqlStrings[5]);
        String                  execQuery = buildSelectQuery(sqlStrings[36], new String[] {sqlStrings[30]});
        String                  softwareInfoquery = buildSelectQuery(sqlStrings[52], new String[]{sqlStrings[28]});
        String extrasQuery = buildSelectQuery(sqlStrings[46], new String[] {sqlStrings[16]});

        PreparedStatement       pstmtSessions = null;
        PreparedStatement       pstmtExec = null;
        PreparedStatement       pstmtSoftwareInfo = null;
        PreparedStatement       pstmtExtras = null;
        ResultSet               rsetSessions = null;
        ResultSet               rsetExec = null;
        ResultSet               rsetSoftwareInfo = null;
        ResultSet               rsetExtras = null;
        List<DataStatisticSession>   tmpSessions = new ArrayList<>();
        List<DataStatisticExecution> tmpExec = new ArrayList<>();
        try {
            pstmtSessions = getConnection().prepareStatement(query);
            pstmtExec = getConnection().prepareStatement(execQuery);
            pstmtSoftwareInfo = getConnection().prepareStatement(softwareInfoquery);
            pstmtExtras = getConnection().prepareStatement(extrasQuery);

            // Simply get all sessions in the one table
            rsetSessions = pstmtSessions.executeQuery();
            Map<String, String> additionalParams;
            while (rsetSessions.next()) {
                int sessionDbId = rsetSessions.getInt(1);
                additionalParams = new HashMap<String, String>();
                // now start handling the executions
                pstmtExec.setInt(1, sessionDbId);
                rsetExec = pstmtExec.executeQuery();
                while (rsetExec.next()) {
                    int executionDbId = rsetExec.getInt(1);
                    Map<String, String> extras = EntryTable.loadEntries(executionDbId);
                    final String timeZoneOffset = extras.get(sqlStrings[32]);
                    final String productId = extras.get(sqlStrings[23]);
                    final String accessoryId = extras.get(sqlStrings[43]);
                    final String drmKey = extras.get(sqlStrings[17]);
                    final String meid = extras.get(sqlStrings[40]);
                    final List diagnostics = DiagnosticResultMapper.toList(extras);

                    int offset = 0;
                    try {
                        offset = Integer.parseInt(timeZoneOffset);
                    } catch (NumberFormatException exc) {
                        logger.debug(new StringBuilder(sqlStrings[24]).append(exc.getMessage()).toString());
                    }
                    final long creationDate = rsetExec.getLong(sqlStrings[55]);
                    DataStatisticExecution execution = new DataStatisticExecution(
                            rsetExec.getString(sqlStrings[33]), rsetExec.getString(sqlStrings[27]),
                            false, (int) rsetExec.getLong(sqlStrings[22]),
                            (int) rsetExec.getLong(sqlStrings[19]), rsetExec.getString(sqlStrings[26]),
                            rsetExec.getLong(sqlStrings[20]), rsetExec.getLong(sqlStrings[35]),
                            rsetExec.getString(sqlStrings[49]), rsetExec.getLong(sqlStrings[59]),
                            rsetExec.getLong(sqlStrings[54]), rsetExec.getString(sqlStrings[47]),
                            rsetExec.getString(sqlStrings[45]), rsetExec.getString(sqlStrings[56]),
                            extras.get(sqlStrings[29]), extras.get(sqlStrings[58]),
                            executionDbId, diagnostics,
                            parseLongOrNull(productId), accessoryId, drmKey, meid);

                    execution.setCreatedOnClientDate(creationDate, offset);

                    pstmtSoftwareInfo.setInt(1, executionDbId);
                    rsetSoftwareInfo  = pstmtSoftwareInfo.executeQuery();
                    while (rsetSoftwareInfo.next()) {
                        // Find deviceUpdateContext
                        int deviceUpdateContextCode = rsetSoftwareInfo.getInt(sqlStrings[38]);
                        DeviceUpdateContext deviceUpdateContext = UpdateContextMapper
                                        .fromCode(deviceUpdateContextCode);
                        // Extract data row by row.
                        DeviceSoftwareInfo deviceSoftwareInfo =
                            execution.getDeviceSoftwareInfo(rsetSoftwareInfo.getInt(sqlStrings[48]),
                                                            rsetSoftwareInfo.getString(sqlStrings[25]),
                                                            deviceUpdateContext, true);
                        deviceSoftwareInfo.setSwNumber(rsetSoftwareInfo.getString(sqlStrings[34]));
                        deviceSoftwareInfo.setSwVersion(rsetSoftwareInfo.getString(sqlStrings[39]));
                    }
                    tmpExec.add(execution);
                }
                pstmtExtras.setInt(1, sessionDbId);
                rsetExtras = pstmtExtras.executeQuery();
                while (rsetExtras.next()) {
                    additionalParams.put(rsetExtras.getString(sqlStrings[50]), rsetExtras.getString(sqlStrings[37]));
                }
                // we now have all the executions and software information which belong to the current session
                // so add it to the session and prepare for the next one
                DataStatisticExecution[] excutionArray = new DataStatisticExecution[tmpExec.size()];
                tmpExec.toArray(excutionArray);
                tmpSessions.add(new DataStatisticSession(rsetSessions.getInt(sqlStrings[18]),
                                  rsetSessions.getString(sqlStrings[21]), rsetSessions.getString(sqlStrings[51]),
                                  excutionArray, rsetSessions.getString(sqlStrings[41]),
                                  rsetSessions.getString(sqlStrings[31]), rsetSessions.getInt(sqlStrings[15]),
                                  rsetSessions.getString(sqlStrings[42]), rsetSessions.getString(sqlStrings[57]),
                                  rsetSessions.getString(sqlStrings[53]), rsetSessions.getString(sqlStrings[44]),
                                  additionalParams));
                tmpExec.clear();
            }

        // sessions and all belonging executions are now fetched, so convert it to a return format and return it
        // however, in order to do that, first create the array to fit the data
        sessions = new DataStatisticSession[tmpSessions.size()];
        tmpSessions.toArray(sessions);
        } finally {
            // close the statements and result sets, and let the caller deal with handling of the connection
            DbUtils.closeResultSet(rsetSessions);
            DbUtils.closeResultSet(rsetExec);
            DbUtils.closeResultSet(rsetExtras);
            DbUtils.closeStatement(pstmtExtras);
            DbUtils.closeStatement(pstmtSessions);
            DbUtils.closeStatement(pstmtExec);
        }
        return sessions;
    }

    /**
     * Finds vm session id based on local session db key.
     *
     * @param sessionDbKey The local session db key.
     * @return int if executed as planned.
     * @throws SQLException if database error occurs.
     * @see java.sql.ResultSet
     * @see java.sql.PreparedStatement
     */
    public static synchronized int findSessionId(final int sessionDbKey) throws SQLException {
        int session = 0;
        String query = sqlStrings[61];
        PreparedStatement pstmt = getConnection().prepareStatement(query);
        try {
            pstmt.setInt(1, sessionDbKey);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                session = rs.getInt(sqlStrings[15]);
            } else {
                logger.info(new StringBuilder(sqlStrings[62]).append(sessionDbKey).toString());
            }
        } finally {
            DbUtils.closeStatement(pstmt);
        }
        return session;
    }

    /**
     * Removes executions belonging to sessions.
     *
     * @param sessionId The session ID of the session that should be removed
     * @param sessions The sessions to remove from DB
     * @param lastSessionExecIds The executions to remove from DB
     * @throws SQLException if executeSql fails to execute sql statement.
     * @see com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession
     */
    public static synchronized void removeSessions(final int sessionId, final DataStatisticSession[] sessions,
            final long[] lastSessionExecIds) throws SQLException {
        if (lastSessionExecIds != null) {
            String query = sqlStrings[11];
            for (int i = 0; i < sessions.length; i++) {
                PreparedStatement preparedStatement = null;
                try {
                    preparedStatement = getConnection().prepareStatement(query);
                    preparedStatement.setInt(1, (int) lastSessionExecIds[i]);
                    preparedStatement.setInt(2, (int) sessions[i].aSessionId);
                    preparedStatement.execute();
                } finally {
                    DbUtils.closeStatement(preparedStatement);
                }
            }
        }
        executeSql(new StringBuilder(sqlStrings[12]).append(sessionId).toString());

        for (DataStatisticSession session : sessions) {
            if (session.aSessionId == sessionId) {
                deleteExecutions(session.aSessionExcecutions);
                break;
            }
        }
    }
    /**
     * The method takes in input a <code>DataStatisticExecution[]</code> and delete its database executions
     * entries pointed by the local execution IDs.
     *
     * @param examples The <code>DataStatisticExecution[]</code> to be removed.
     * @throws SQLException if anything goes wrong.
     * @see com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution
     * @see java.sql.PreparedStatement
     */
    private static void deleteExecutions(final DataStatisticExecution[] examples) throws SQLException {
        String query = sqlStrings[7];
        PreparedStatement pstmtExec = null;
        try {
            pstmtExec = getConnection().prepareStatement(query);
            for (DataStatisticExecution execution : examples) {
                int id = execution.getLocalDbId();
                pstmtExec.setInt(1, id);
                if (pstmtExec.executeUpdate() != 1) {
                    logger.error(ErrorCodes.EC_B4_00D,
                            new StringBuilder(sqlStrings[6]).append(id).toString());
                }
            }
        } finally {
            DbUtils.closeStatement(pstmtExec);
        }
    }
    /**
     * Executes sql statement.
     *
     * @param sql sql statement.
     * @throws SQLException if error occurs.
     * @see java.sql.PreparedStatement
     */
    private static void executeSql(final String sql) throws SQLException {
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = getConnection().prepareStatement(sql);
            preparedStatement.execute();
        } finally {
            DbUtils.closeStatement(preparedStatement);
        }
    }

    /**
     * Builds sql statement for select query.
     *
     * @param table
     * @param columns
     * @return String
     */
    private static String buildSelectQuery(final String table, final String[] columns) {
        return buildSelectQueryWithSuffix(table, columns, "");
    }

    /**
     * Builds sql statement of specified String [partOfQuery] used to prefix query with select command.
     * @param partOfQuery
     * @return String
     */
    private static String buildPrefixedQuery(final String partOfQuery) {
        return new StringBuilder(sqlStrings[0]).append(partOfQuery).toString();
    }

    /**
     * Builds sql statement for select query.
     *
     * @param table
     * @param columns
     * @return String
     */
    private static String buildSelectQueryWithSuffix(final String table, final String[] columns, final String suffix) {
        return new StringBuilder(sqlStrings[0]).append(table).append(sqlStrings[14])
                .append(joinWithSeparator(columns, new StringBuilder(" ").append(suffix)
                                                                        .append(sqlStrings[13]).toString())).toString();
    }

    /**
     * Builds sql statement for insert query.
     *
     * @param table
     * @param columns
     * @return String
     */
    private static String buildInsertQuery(final String table, final String[] columns) {
        return new StringBuilder(sqlStrings[9]).append(table).append(sqlStrings[8])
                .append(joinFromIndex(columns, "", 1)).append("").append(sqlStrings[10])
                .append(buildPlaceholders(columns.length - 1)).toString();
    }

    /**
     * Builds sql statement placeholders for insert query.
     *
     * @param amount
     * @return String
     */
    private static String buildPlaceholders(final int amount) {
        String patternString = "";
        for (int j = 0; j < amount; j++) {
            patternString = new StringBuilder(patternString).append(sqlStrings[1]).toString();
        }
        return new StringBuilder("").append(patternString.substring(1)).append("").toString();
    }

    /**
     * Methods joins array based on specified separator.
     *
     * @param list
     * @param separator
     * @return String
     */
    private static String joinWithSeparator(final String[] list, final String separator) {
        return joinFromIndex(list, separator, 0);
    }

    /**
     * Methods joins string list with separator from specified start index.
     *
     * @param list
     * @param separator
     * @param joinFromIndex
     * @return String
     */
    private static String joinFromIndex(final String[] list, final String separator, final int joinFromIndex) {
        String output = "";
        for (int i = joinFromIndex; i < list.length; i++) {
            output = new StringBuilder(output).append("").append(list[i]).append(separator).toString();
        }
        return output.substring(1);
    }

    /**
     * Updates one field in session.
     *
     * @param sessionId The session ID to update
     * @param fieldValue Returned session field value
     * @throws SQLException if query fails
     */
    public static synchronized void updateSessionField(final int sessionId, final String fieldValue)
            throws SQLException {
        if (sessionId != -1) {
            String query = sqlStrings[2];
            PreparedStatement pstmt = null;
            try {
                pstmt = getConnection().prepareStatement(query);
                pstmt.setString(1, fieldValue);
                pstmt.setInt(2, sessionId);
                pstmt.execute();
            } finally {
                DbUtils.closeStatement(pstmt);
            }
        }
    }


    /**
     * Parses {@link Long} object from input.
     *
     * @param inputString
     * @return long value or null
     */
    static Long parseLongOrNull(final String inputString) {
        Long inputLong = null;
        if (inputString != null) {
            try {
                inputLong = Long.parseLong(inputString);
            } catch (NumberFormatException excep) {
                inputLong = null;
            }
        }
        return inputLong;
    }
}
