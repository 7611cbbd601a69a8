/*
 * Persists product-identification formulas in a local database and reads them back: one row per
 * formula, term rows that carry the formula's key, and category rows with a negation flag that
 * carry their term's key. A static initializer fills a 13-entry array of statement and message
 * texts and creates the logger before any method runs, and every method picks its statement from
 * that array by index. saveFormula writes the three levels top-down, and loadFormula reads them
 * back in the same order to rebuild the object. loadAllFormulas lists the formula ids and loads
 * each one through loadFormula, and deleteFormula runs three statements by id. All public methods
 * are static synchronized on the class, so they never run at the same time as each other.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocalFormulaStore extends LocalDbBase {

    /**
     * Sentinel held in loadFormula's internal key until the formula row is found; it is never
     * returned to callers.
     */
    public static final int INVALID_ID = -1;

    private static Logger logger;

    /**
     * Texts indexed 0 to 12; each method relies on a fixed index meaning a fixed statement or
     * message, so reordering the entries breaks them.
     */
    private static String[] sqlQueries;
    static {
        // Runs once at class load as a state machine: each pass turns the pending characters into
        // a string by XOR with a key chosen by position modulo 5, interns it, stores it at the
        // current index, then moves state and index on by one. State -1 fills slot 0, and state 11
        // fills slot 12, publishes the array, creates the logger and leaves the loop.
        int state = -1;
        String[] decoded = new String[13];
        String[] target = decoded;
        int index = 0;
        StringBuilder pending = new StringBuilder("");
        decode: do {
            String encoded = pending.toString();
            char[] cs = encoded.toCharArray();
            int pos = 0;
            for (int length = cs.length; length > pos; pos++) {
                // Key cycle: positions 0 to 3 use 46, 117, 20 and 116, and position 4 keeps the
                // default 55; for example, position 7 gives 7 % 5 = 2, so the key is 20.
                int key = 55;
                switch (pos % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 116;
                    break;
                }
                cs[pos] = (char) (cs[pos] ^ key);
            }
            String plain = new String(cs);
            plain = plain.intern();
            switch (state) {
            default:
                target[index] = plain;
                target = decoded;
                index = 1;
                pending = new StringBuilder("");
                state = 0;
                break;
            case 0:
                target[index] = plain;
                target = decoded;
                index = 2;
                pending = new StringBuilder("");
                state = 1;
                break;
            case 1:
                target[index] = plain;
                target = decoded;
                index = 3;
                pending = new StringBuilder("");
                state = 2;
                break;
            case 2:
                target[index] = plain;
                target = decoded;
                index = 4;
                pending = new StringBuilder("");
                state = 3;
                break;
            case 3:
                target[index] = plain;
                target = decoded;
                index = 5;
                pending = new StringBuilder("");
                state = 4;
                break;
            case 4:
                target[index] = plain;
                target = decoded;
                index = 6;
                pending = new StringBuilder("");
                state = 5;
                break;
            case 5:
                target[index] = plain;
                target = decoded;
                index = 7;
                pending = new StringBuilder("");
                state = 6;
                break;
            case 6:
                target[index] = plain;
                target = decoded;
                index = 8;
                pending = new StringBuilder("");
                state = 7;
                break;
            case 7:
                target[index] = plain;
                target = decoded;
                index = 9;
                pending = new StringBuilder("");
                state = 8;
                break;
            case 8:
                target[index] = plain;
                target = decoded;
                index = 10;
                pending = new StringBuilder("");
                state = 9;
                break;
            case 9:
                target[index] = plain;
                target = decoded;
                index = 11;
                pending = new StringBuilder("");
                state = 10;
                break;
            case 10:
                target[index] = plain;
                target = decoded;
                index = 12;
                pending = new StringBuilder("");
                state = 11;
                break;
            case 11:
                target[index] = plain;
                sqlQueries = decoded;
                // The logger is assigned only here, after all thirteen slots are set, so it exists
                // before any method can run.
                logger = LoggerFactory.getLogger();
                break decode;
            }
        } while (true);
    }

    /**
     * Saves the given formula to the DB.
     * 
     * @param formula The DataProdIdentificationFormula object that should be saved
     * @return The database ID of the saved formula.
     * @throws SQLException on database errors.
     */
    public static synchronized int saveFormula(DataProdIdentificationFormula formula) throws SQLException {
        // The insert order is required: the formula row first, then each term with the formula's
        // key, then each category with its term's key, so a child row always gets the key of a
        // parent that is already written.
        String SQL = sqlQueries[10];
        Connection connection = getConnection();
        PreparedStatement ps = null;
        try {
            String info = (sqlQueries[9] + formula.aId + sqlQueries[8] + ScriptDatabase.formatDate(formula.aLastUpdated) + sqlQueries[8] + formula.aName);
            logger.info(info);
            // Holds the lock from getLock so that each insert and the countRows call after it run
            // together as one step.
            synchronized (getLock()) {
                // store formula
                ps = connection.prepareStatement(SQL);
                ps.setLong(1, formula.aId);
                ps.setLong(2, formula.aLastUpdated);
                ps.setString(3, formula.aName);
                ps.setString(4, formula.aLogicalFormula);
                ps.setString(5, formula.aTextFormula);
                ps.execute();
                // The value countRows returns right after the insert becomes the formula key; it
                // is written into every term row and is also the method's return value.
                int fid = countRows();

                // store terms
                for (int t = 0;; t++) {
                    // An empty term array stores only the formula row; a null array throws
                    // NullPointerException after that row is already written.
                    if (t >= formula.aTerms.length) {
                        break;
                    }

                    // store term
                    ps = connection.prepareStatement(sqlQueries[12]);
                    ps.setInt(1, fid);
                    ps.setLong(2, formula.aTerms[t].aLastUpdated);
                    ps.setLong(3, formula.aTerms[t].aPriority);
                    ps.execute();
                    // Same scheme as for the formula: countRows after the term insert gives the
                    // key that this term's categories are linked to.
                    int tid = countRows();

                    // store term categories
                    for (int c = 0; c < formula.aTerms[t].aCategories.length; c++) {
                        ps = connection.prepareStatement(sqlQueries[11]);
                        ps.setInt(1, tid);
                        ps.setString(2, formula.aTerms[t].aCategories[c]);
                        ps.setBoolean(3, formula.aTerms[t].aNot[c]);
                        ps.execute();
                    }
                }
                return fid;
            }
        } finally {
            // Only the statement still held in ps is closed here; the connection comes from
            // getConnection and is not closed by this method.
            DbUtils.close(ps);
        }
    }

    /**
     * Runs the statements in slots 5, 6 and 4, in that order, each bound to the same id; an
     * exception from any one of them stops the rest, and the finally block closes whichever
     * statement is open.
     */
    public static synchronized void deleteFormula(long id) throws SQLException {
        PreparedStatement ps = null;
        try {
            String SQL = sqlQueries[5];
            ps = getConnection().prepareStatement(SQL);
            ps.setLong(1, id);
            ps.executeUpdate();
            // Each statement is closed before ps is reused, so only the last one is left for the
            // finally block.
            DbUtils.close(ps);

            SQL = sqlQueries[6];
            ps = getConnection().prepareStatement(SQL);
            ps.setLong(1, id);
            ps.executeUpdate();
            DbUtils.close(ps);

            SQL = sqlQueries[4];
            ps = getConnection().prepareStatement(SQL);
            ps.setLong(1, id);
            ps.executeUpdate();
        } finally {
            DbUtils.close(ps);
        }
    }

    /**
     * Loads formula for the given formulaID.
     * 
     * @param formulaID the ID of the formula to load
     * @return The instance of DataProdIdentificationFormula or null if none found.
     * @throws SQLException on SQL errors.
     */
    public static synchronized DataProdIdentificationFormula loadFormula(long formulaID) throws SQLException {
        DataProdIdentificationFormula formula = null;
        int fid = INVALID_ID;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // load formula
            String SQL = sqlQueries[0];
            // Only the first matching row is used; its column 1 is the internal integer key that
            // term rows reference, not the formulaID passed in.
            ps = getConnection().prepareStatement(SQL);
            ps.setLong(1, formulaID);
            rs = ps.executeQuery();
            if (rs.next()) {
                fid = rs.getInt(1);
                formula = new DataProdIdentificationFormula(rs.getLong(2), formulaID, rs.getString(3), rs.getString(4), rs.getString(5),
                        null);
            } else {
                // With no row, a warning is logged and null is returned; the finally block still
                // closes the statement and result set.
                logger.warn(sqlQueries[3] + formulaID);
                return null;
            }
            DbUtils.close(rs);
            DbUtils.close(ps);

            // load terms
            SQL = sqlQueries[1];
            ps = getConnection().prepareStatement(SQL);
            ps.setInt(1, fid);
            rs = ps.executeQuery();
            ArrayList<DataProdIdentificationFormulaTerm> terms = new ArrayList<DataProdIdentificationFormulaTerm>();
            ArrayList<Integer> tids = new ArrayList<Integer>();
            // Term rows are collected first, with tids and terms kept in parallel so that tids
            // index i is the key of terms.get(i); categories are filled in only after this result
            // set is closed.
            for (;;) {
                if (rs.next()) {
                    tids.add(rs.getInt(1));
                    // Priority is written with setLong but read back through getLong cast to int,
                    // so a value outside the int range comes back truncated.
                    terms.add(new DataProdIdentificationFormulaTerm(rs.getLong(2), null, null, (int)rs.getLong(3)));
                } else {
                    DbUtils.close(rs);
                    DbUtils.close(ps);

                    ArrayList<String> cats = new ArrayList<String>();
                    ArrayList<Boolean> nots = new ArrayList<Boolean>();
                    // One categories query per term: a formula with three terms costs 1 + 1 + 3 =
                    // 5 queries. cats and nots are cleared and reused on each pass, which works
                    // because their contents are copied into fresh arrays before the next pass.
                    for (int i = 0; i < tids.size(); i++) {
                        cats.clear();
                        nots.clear();
                        int tid = tids.get(i);
                        SQL = sqlQueries[2];
                        ps = getConnection().prepareStatement(SQL);
                        ps.setInt(1, tid);
                        rs = ps.executeQuery();
                        for (;;) {
                            if (rs.next()) {
                                cats.add(rs.getString(1));
                                nots.add(rs.getBoolean(2));
                            } else {
                                DbUtils.close(rs);
                                DbUtils.close(ps);
                                String[] categories = new String[cats.size()];
                                cats.toArray(categories);
                                boolean[] not = new boolean[nots.size()];
                                // Unboxes each flag so that aNot lines up index by index with
                                // aCategories, as saveFormula expects.
                                for (int n = 0; n < not.length; n++) {
                                    not[n] = nots.get(n).booleanValue();
                                }
                                DataProdIdentificationFormulaTerm term = terms.get(i);
                                term.aCategories = categories;
                                term.aNot = not;
                                break;
                            }
                        }
                    }
                    // A formula with no term rows ends up with an empty aTerms array, not null.
                    DataProdIdentificationFormulaTerm[] t = new DataProdIdentificationFormulaTerm[terms.size()];
                    terms.toArray(t);
                    formula.aTerms = t;
                    break;
                }
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return formula;
    }

    /**
     * Loads all formulas from the DB.
     *
     * @return All formulas in a List. If none found, an empty List is returned.
     * @throws SQLException Upon an error.
     */
    public static synchronized List<DataProdIdentificationFormula> loadAllFormulas() throws SQLException {
        PreparedStatement ps = null;
        try {
            // Reads every formula id and closes that result set before loading, so this query is
            // not left open while loadFormula opens its own.
            String SQL = sqlQueries[7];
            ps = getConnection().prepareStatement(SQL);
            ResultSet rs = ps.executeQuery();
            ArrayList<Long> ids = new ArrayList<Long>();
            for (;;) {
                if (rs.next()) {
                    ids.add(new Long(rs.getLong(1)));
                } else {
                    break;
                }
            }
            DbUtils.close(rs);
            DbUtils.close(ps);

            // now load one formula at a time
            List<DataProdIdentificationFormula> formulas = new ArrayList<DataProdIdentificationFormula>();
            for (Long id : ids) {
                // loadFormula re-enters the class monitor this thread already holds, so the call
                // does not block; an entry is null if loadFormula finds no row for that id.
                formulas.add(loadFormula(id));
            }
            // When no ids are found, the list is returned empty.
            return formulas;
        } finally {
            DbUtils.close(ps);
        }
    }
}
