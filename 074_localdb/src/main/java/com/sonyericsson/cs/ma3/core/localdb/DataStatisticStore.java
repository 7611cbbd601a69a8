/*
 * Stores statistics sessions in a local database through JDBC prepared statements and reads them
 * back. Each session row has property rows, and each execution row has software-info rows; the
 * child rows are keyed by the id returned from the parent's insert. Table names, column labels and
 * statement fragments come from a string table that the static initializer fills once. Inserts
 * hold the class monitor and the `getLock()` object. `loadSessions` rebuilds the nested session,
 * execution and software-info objects by running one child query per parent row.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataStatisticStore extends LocalDbBase implements StatisticStore {

    /**
     * Holds 55 entries, indexed 0 to 54, that the static block fills once. Entries serve as table
     * arguments to the query builders, as column labels for `ResultSet` getters, and as whole
     * statement texts.
     */
    private static final String[] strings;
    /**
     * Used only by the execution and software-info inserts, which log a `SQLException` instead of
     * rethrowing it.
     */
    private static Logger logger;

    // Method inserts session information, returns index field generated
    public static synchronized int insertSession(String productName, long scriptPackId, String scriptPackVersion,
            String testSuite, String scriptRunnerInstance, String userId, Map<String, String> params)
                    throws SQLException {

        // A null user is rejected before any statement is prepared, so no row is written.
        if (userId == null) {
            throw new IllegalArgumentException(strings[6]);
        }

        // `SESSION_COLUMNS` loses its first entry in `buildInsertQuery`, which leaves nine
        // placeholders for the nine bindings below.
        String qs = buildInsertQuery(strings[7], SESSION_COLUMNS);
        PreparedStatement ps = null;
        int autoid;
        try {
            synchronized (getLock()) {
                ps = getConnection().prepareStatement(qs);
                ps.setString(1, productName);
                ps.setLong(2, scriptPackId);
                // The creation time is taken at insert time, not passed by the caller; parameters
                // 5 and 6 get the fixed values `strings[5]` and -1.
                ps.setLong(3, System.currentTimeMillis());
                ps.setString(4, userId);
                ps.setString(5, strings[5]);
                ps.setInt(6, -1);
                ps.setString(7, scriptPackVersion);
                ps.setString(8, testSuite);
                ps.setString(9, scriptRunnerInstance);
                ps.execute();

                // The id is read while the lock is still held, so no other locked insert can add a
                // row between `execute` and `countRows`.
                autoid = countRows();
            }
        } finally {
            DbUtils.close(ps);
        }

        // Properties are written after the session statement is closed and under their own lock. A
        // null map throws `NullPointerException` at `params.keySet()` after the session row
        // already exists.
        insertSessionProperties(autoid, params);
        return autoid;
    }

    /**
     * One prepared statement is reused for every map entry, and all three parameters are rebound
     * each time. An empty map prepares the statement but inserts nothing.
     */
    private static synchronized void insertSessionProperties( int autoid, Map<String, String> params) throws SQLException {
        String qs = buildInsertQuery(strings[37], PROPERTY_COLUMNS);

        PreparedStatement ps = null;
        String param;
        Iterator<String> it = params.keySet().iterator();

        try {
            synchronized (getLock()) {
                ps = getConnection().prepareStatement(qs);
                while (it.hasNext()) {
                    param = it.next();
                    String value = params.get(param);
                    ps.setInt(1, autoid);
                    ps.setString(2, param);
                    ps.setString(3, value);
                    ps.execute();
                }
            }
        } finally {
            DbUtils.close(ps);
        }
    }

    public static synchronized int insertExecution(DataStatisticExecution execution, int sessionId) {
        // Stays -1 when the insert throws, because the `SQLException` is logged here and not
        // passed on. Callers get -1 as the failure value.
        int executionId = -1;
        PreparedStatement ps = null;
        try {
            synchronized (getLock()) {
                String qs = buildInsertQuery(strings[13], EXECUTION_COLUMNS);
                ps = getConnection().prepareStatement(qs);
                ps.setInt(1, sessionId);
                ps.setString(2, execution.getCommunicatorType());
                ps.setString(3, execution.getIMEI());
                ps.setLong(4, execution.getCreationDate());
                ps.setLong(5, execution.getResult());
                ps.setLong(6, execution.getScriptId());
                ps.setLong(7, execution.getDomainId());
                ps.setLong(8, execution.getScriptVersion());
                ps.setLong(9, execution.getScriptErrorRowNumber());
                ps.setString(10, execution.getOtherInformation());
                ps.setString(11, execution.getModel());
                ps.setLong(12, execution.getState());
                ps.setString(13, execution.getDongleId());
                ps.setString(14, execution.getCid());
                ps.setString(15, execution.getOtpCid());
                ps.execute();
                // As in `insertSession`, the id comes from `countRows` inside the lock, right
                // after `execute`.
                executionId = countRows();
            }
            // Runs outside the lock, because each software-info insert takes the lock itself and
            // logs its own failures. A bad entry therefore does not undo the execution row or skip
            // the entries after it.
            insertSoftwareInfoList(executionId, execution.getAllSwInfoList());
        } catch (SQLException se) {
            logger.error(ErrorCodes.EC_B4_026, strings[14], se);
        } finally {
            DbUtils.close(ps);
        }
        return executionId;
    }

    /**
     * Empty entries are filtered here, and `insertSoftwareInfo` checks again, so callers that use
     * it directly get the same filter.
     */
    static void insertSoftwareInfoList(int executionId, List<DataStatisticExecution.DeviceSoftwareInfo> list) {
        for (DataStatisticExecution.DeviceSoftwareInfo info : list ) {
            if (!info.isEmpty()) {
                insertSoftwareInfo(executionId, info);
            }
        }
    }

    static void insertSoftwareInfo(int executionId, DataStatisticExecution.DeviceSoftwareInfo info) {
        if (info.isEmpty()) {
            return;
        }

        String qs = buildInsertQuery(strings[20], SOFTWARE_INFO_COLUMNS);
        PreparedStatement ps = null;
        // The boolean is stored as 1 or 0, and `loadSessions` turns it back into a boolean by
        // comparing the column with 1.
        int before = info.isBeforeUpdate() ? 1 : 0;
        try {
            synchronized (getLock()) {
                ps = getConnection().prepareStatement(qs);
                ps.setInt(1, executionId);
                ps.setString(2, info.getSwType());
                ps.setInt(3, before);
                ps.setInt(4, info.getSequenceNumber());
                ps.setString(5, info.getSwNumber());
                ps.setString(6, info.getSwVersion());
                ps.execute();
            }
        } catch (SQLException se) {
            logger.error(ErrorCodes.EC_B4_027, strings[51], se);
        } finally {
            DbUtils.close(ps);
        }
    }

    public static DataStatisticSession[] loadSessions() throws SQLException {
        PreparedStatement sps = null;
        PreparedStatement eps = null;
        PreparedStatement swps = null;
        PreparedStatement pps = null;
        ResultSet prs = null;
        ResultSet rs = null;
        ResultSet ers = null;
        // The session query has no parameters. Each child query built below takes one parameter,
        // the parent id, which is bound before each run.
        String qs = buildPrefixQuery(strings[7]);
        String eqs = buildColumnQuery(strings[13], new String[]{strings[38]});
        String swqs = buildColumnQuery(strings[20], new String[]{strings[39]});
        String pqs = buildColumnQuery(strings[37], new String[]{strings[28]});
        ArrayList<DataStatisticSession> sess = new ArrayList<DataStatisticSession>();
        // Shared across sessions: it is copied into an array and then cleared, so each session
        // gets only its own executions.
        ArrayList<DataStatisticExecution> liste = new ArrayList<DataStatisticExecution>();

        try {
            // All four statements are prepared once and re-executed per row instead of being
            // prepared inside the loops.
            sps = getConnection().prepareStatement(qs);
            eps = getConnection().prepareStatement(eqs);
            swps = getConnection().prepareStatement(swqs);
            pps = getConnection().prepareStatement(pqs);
            rs = sps.executeQuery();

            DataStatisticSession session;
            while (rs.next()) {
                int autoid = rs.getInt(1);
                HashMap<String,String> props = new HashMap<String,String>();
                eps.setInt(1, autoid);
                ers = eps.executeQuery();
                while (ers.next()) {
                    int eid = ers.getInt(1);
                    // The argument order must match the `DataStatisticExecution` constructor. The
                    // third argument is always false, and two long columns are narrowed to int.
                    DataStatisticExecution execution = new DataStatisticExecution(
                            ers.getString(strings[24]),
                            ers.getString(strings[16]),
                            false,
                            ers.getLong(strings[42]),
                            (int)ers.getLong(strings[18]),
                            (int)ers.getLong(strings[21]),
                            ers.getString(strings[35]),
                            ers.getLong(strings[26]),
                            ers.getLong(strings[36]),
                            ers.getString(strings[31]),
                            ers.getLong(strings[25]),
                            ers.getLong(strings[48]),
                            ers.getString(strings[19]),
                            ers.getString(strings[46]),
                            ers.getString(strings[44]));
                    swps.setInt(1, eid);
                    ResultSet srs = swps.executeQuery();
                    while (srs.next()) {
                        // Software info is attached through the execution's
                        // `getDeviceSoftwareInfo`, using the stored sequence number, type and
                        // before flag. Number and version are set on the returned object.
                        DataStatisticExecution.DeviceSoftwareInfo info = execution.getDeviceSoftwareInfo(
                                srs.getInt(strings[34]),
                                srs.getString(strings[15]),
                                srs.getInt(strings[32])==1,
                                true);
                        info.setSwNumber(srs.getString(strings[47]));
                        info.setSwVersion(srs.getString(strings[29]));
                    }
                    liste.add( execution );
                }
                pps.setInt(1, autoid);
                prs = pps.executeQuery();
                while (prs.next()) {
                    props.put(prs.getString(strings[33]), prs.getString(strings[23]));
                }
                // The array is filled before `liste.clear()`, so the session keeps its executions
                // after the list is reused.
                DataStatisticExecution[] elist = new DataStatisticExecution[liste.size()];
                liste.toArray(elist);
                session = new DataStatisticSession(
                        rs.getInt(strings[22]),
                        rs.getString(strings[30]),
                        rs.getLong(strings[43]),
                        elist,
                        rs.getString(strings[40]),
                        rs.getString(strings[27]),
                        rs.getInt(strings[17]),
                        rs.getString(strings[50]),
                        rs.getString(strings[45]),
                        rs.getString(strings[41]),
                        rs.getString(strings[49]),
                        props);
                liste.clear();
                sess.add(session);
            }

            DataStatisticSession[] result = new DataStatisticSession[sess.size()];
            sess.toArray(result);
            return result;
        } finally {
            // Result sets are closed before their statements. `ers` and `prs` hold only the last
            // result set opened in the loops.
            DbUtils.close( rs );
            DbUtils.close( sps );
            DbUtils.close( ers );
            DbUtils.close( eps );
            DbUtils.close( prs );
            DbUtils.close( pps );
        }
    }


    public static synchronized void updateSessionIds(int tmpid, DataStatisticSession[] sessions, long[] ids) throws SQLException {
        // When `ids` is null the id mapping is skipped, but both `tmpid` statements below still
        // run.
        if (ids != null) {
            PreparedStatement sups = null;
            String sups_qs = strings[9];

            // `ids` must be at least as long as `sessions`. Both values are narrowed to int, and a
            // statement is prepared and closed on each pass.
            for (int i=0; i<sessions.length; i++) {
                try {
                    sups = getConnection().prepareStatement(sups_qs);
                    sups.setInt(1, (int)ids[i]);
                    sups.setInt(2, (int)sessions[i].aSessionId);
                    sups.execute();
                } finally {
                    DbUtils.close(sups);
                }
            }
        }

        // `tmpid` is appended to the statement text rather than bound as a parameter. The two
        // statements run in this order, each prepared and closed separately.
        executeStatement(new StringBuilder(strings[10]).append(tmpid).toString());
        executeStatement(new StringBuilder(strings[11]).append(tmpid).toString());

    }

    /**
     * Runs a complete statement that has no parameters and closes it even when execution fails.
     */
    private static void executeStatement(String q) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = getConnection().prepareStatement(q);
            ps.execute();
        } finally {
            DbUtils.close(ps);
        }
    }

    /**
     * With an empty suffix, each column is followed by a space and `strings[3]` before joining.
     */
    private static String buildColumnQuery(String table, String[] columnStrings) {
        return buildColumnQueryWithSuffix(table,columnStrings,"");
    }

    private static String buildPrefixQuery(String table) {
        return new StringBuilder(strings[4]).append(table).toString();
    }

    /**
     * Result is `strings[4]` + table + `strings[2]` + the joined columns. Each column gets " " +
     * suffix + `strings[3]` appended, then the first character of the whole join is dropped.
     */
    private static String buildColumnQueryWithSuffix(String table, String[] columnStrings, String suffix) {
        return new StringBuilder(strings[4]).append(table).append(strings[2]).append(joinStrings(columnStrings,new StringBuilder(" ").append(suffix).append(strings[3]).toString())).toString();
    }

    private static String buildInsertQuery(String table, String[] columnStrings) {
        // Starting the column join at index 1 and asking for `length-1` placeholders keeps the
        // column count equal to the placeholder count. For a four-entry array, three columns and
        // three placeholder copies are used.
        return new StringBuilder(strings[54]).append(table).append(strings[53]).append(joinStringsFrom(columnStrings,"",1)).append(strings[52]).append(buildPlaceholders(columnStrings.length-1)).toString();
    }

    // The first character of the joined result is dropped
    private static String buildPlaceholders(int num) {
        // For num = 3 the result is three copies of `strings[8]` minus the first character. For
        // num = 0, `substring(1)` on the empty string throws `StringIndexOutOfBoundsException`.
        String s = "";
        for (int i=0; i<num; i++) {
            s += strings[8];
        }
        return s.substring(1);
    }

    private static String joinStrings(String[] strs, String suffix) {
        return joinStringsFrom(strs, suffix, 0);
    }

    // Appends the suffix after each element; the first character of the result is dropped
    private static String joinStringsFrom(String[] strs, String suffix, int fromIndex) {
        String res = "";
        for (int i=fromIndex; i<strs.length; i++) {
            res += (strs[i] + suffix);
        }
        return res.substring(1);
    }

    protected static String formatMessage(String first, String second, String third) {
        // Joins the three arguments between the fixed entries `strings[0]` and `strings[1]`, with
        // a single space before `third`.
        return strings[0] + first + strings[1] + second + " " + third;
    }

    public static synchronized void updateSessionValue(int sessionId, String user) throws SQLException {
        // Does nothing when the id is -1, the failure value of `insertExecution`, or when the user
        // is null. Otherwise it binds the user first and the id second.
        if (sessionId != -1 && user != null) {
            String qs = strings[12];
            PreparedStatement ps = null;
            try {
                ps = getConnection().prepareStatement(qs);
                ps.setString(1, user);
                ps.setInt(2, sessionId);
                ps.execute();
            } finally {
                DbUtils.close(ps);
            }
        }
    }

    // Reverses the XOR string encoding
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed masks, chosen by its position modulo 5.
        // Applying the same masks again returns the input, and an empty input gives an empty
        // string.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // Interning returns the canonical instance of the result string.
        return new String(chars).intern();
    }

    static {
        // Every slot from 0 to 54 is assigned, which covers the highest index used above.
        String[] t = new String[55];
        t[0] = decode("");
        t[1] = decode("");
        t[2] = decode("");
        t[3] = decode("");
        t[4] = decode("");
        t[5] = decode("");
        t[6] = decode("");
        t[7] = decode("");
        t[8] = decode("");
        t[9] = decode("");
        t[10] = decode("");
        t[11] = decode("");
        t[12] = decode("");
        t[13] = decode("");
        t[14] = decode("");
        t[15] = decode("");
        t[16] = decode("");
        t[17] = decode("");
        t[18] = decode("");
        t[19] = decode("");
        t[20] = decode("");
        t[21] = decode("");
        t[22] = decode("");
        t[23] = decode("");
        t[24] = decode("");
        t[25] = decode("");
        t[26] = decode("");
        t[27] = decode("");
        t[28] = decode("");
        t[29] = decode("");
        t[30] = decode("");
        t[31] = decode("");
        t[32] = decode("");
        t[33] = decode("");
        t[34] = decode("");
        t[35] = decode("");
        t[36] = decode("");
        t[37] = decode("");
        t[38] = decode("");
        t[39] = decode("");
        t[40] = decode("");
        t[41] = decode("");
        t[42] = decode("");
        t[43] = decode("");
        t[44] = decode("");
        t[45] = decode("");
        t[46] = decode("");
        t[47] = decode("");
        t[48] = decode("");
        t[49] = decode("");
        t[50] = decode("");
        t[51] = decode("");
        t[52] = decode("");
        t[53] = decode("");
        t[54] = decode("");
        // The array is published to the field only after all 55 entries are built.
        strings = t;
        // The logger is set last in class initialization, after the string table.
        logger = LoggerFactory.getLogger();
    }
}
