/*
 * Persists scripts in the local database through JDBC and reads them back as ScriptHandle objects.
 * saveScript hands a parsed DataScript to insertScript, which returns the existing sequence when
 * findScriptId already matches the script and otherwise writes the script, its rows, row
 * parameters, file references and identifiers. Loading goes through loadScript and buildScript,
 * which rebuild each row as a subscript, file, icon or plain row with help from getSubScriptRef
 * and getFileSynch; loadAllScripts attaches identifiers grouped from one query to each loaded
 * handle. deleteScript removes a script and its files, and through deleteUnusedScripts it recurses
 * into deleteScript for subscripts whose names getKnownNames does not return. Every SQL statement
 * is taken from the STRINGS table filled in the static block, writes synchronize on the class
 * monitor and on getLock(), and loadAllScripts and refreshAll coordinate through the DatabaseLocks
 * read and write locks.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.localdb.batch.IdentifierBatch;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds only static members; all database access goes through getConnection() and getLock()
 * inherited from DatabaseBase, and the class monitor acts as a second lock for the static
 * synchronized methods.
 */
public class ScriptStorage extends DatabaseBase {

    /**
     * Lookup table for all SQL text, result column labels and log fragments used below; methods
     * index it by position, so reordering or removing entries silently changes which statement or
     * label a method uses.
     */
    private static final String[] STRINGS;

    static {
        // Encoded string table, decoded once when the class is loaded
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        // Each of the 107 entries is decoded into the same position, so every index the methods
        // use, up to 106 for the date pattern, stays stable.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        // Assigned only after the whole loop has finished, so STRINGS is never seen partly filled
        // once class initialization completes.
        STRINGS = decoded;
    }

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * DataScript with subScript with this id was not found 
     */
    public static final int NOT_FOUND = -1;
    
    /**
     * Sequence value telling that the script's own sequence from the
     * database is used. 
     */
    public static final int OWN_SCRIPT_ID = -2;

    public static int counter;

    /**
     * Relies on the static block above having already run, because Java runs static initializers
     * in textual order; declared above that block, this field would read STRINGS while it is still
     * null and class loading would fail.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            STRINGS[106]);

    /**
     * Transforms each character with a position-dependent key and interns the result, so equal
     * table entries share one String instance.
     */
    private static String decode(final String p_text) {
        char[] chars = p_text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // i % 5 selects one of five keys, so the key sequence repeats every five characters;
            // for example index 7 gives 7 % 5 = 2 and uses the third key, 86.
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 79;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method twice to a string
            // returns the original characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets the SQL text act as a stable, shared constant for the rest of the class
        // lifetime.
        return new String(chars).intern();
    }

    /**
     * Save the parsed script (or subscript) to the local database.
     * @param p_script the parsed script
     * @param domainId id passed on to the insert, or -1
     * @return the sequence id of the script
     * @throws SQLException
     */
    public static int saveScript(final DataScript p_script, final int domainId)
            throws SQLException {
        // The script type is fixed at 2 here; loadAllIdentifiers and loadAllScripts bind the same
        // value 2 as the only parameter of their query.
        int newSeq = insertScript(p_script, 2,
                domainId);

        logger.debug(STRINGS[50] + p_script.getScriptName());
        // Runs after the insert with the sequence insertScript returned, which is the already
        // stored sequence when the same script version and update time were found, not necessarily
        // a newly written one.
        deleteScriptRows(newSeq, p_script.getScriptId(), p_script.getDomainId());
        return newSeq;
    }

    /**
     * Insert the script to the database.
     * @param p_script the parsed script
     * @param scriptType the type of the script
     * @param domainId id used for the file rows, or -1
     * @return the sequence id of the script
     * @throws SQLException
     */
    private static synchronized int insertScript(final DataScript p_script,
            final int scriptType, final int domainId) throws SQLException {

        // Check if we should do an insert at all
        int oldSeq = findScriptId(
                new ServiceKey(p_script.getScriptId(),
                        p_script.getDomainId()), p_script.getVersionNumber(),
                p_script.getScriptLastUpdated());
        // A match on script id, domain id, version and last-updated time means this exact script
        // is already stored, so its sequence is returned and nothing is written or bound.
        if (oldSeq != NOT_FOUND) {
            logger
                    .trace(STRINGS[97] + p_script.getScriptName()
                           + STRINGS[91]);
            return oldSeq;
        }

        // sql1 receives the script fields, sql2 each row, sql3 each row parameter, sql4 each file
        // reference, sql5 each identifier, and sql6 is the same statement getServiceKey runs.
        String sql1 = STRINGS[98];

        String sql2 = STRINGS[94];

        String sql3 = STRINGS[95];

        String sql4 = STRINGS[99];
        
        String sql5 = STRINGS[96];

        String sql6 = STRINGS[62];

        // All statements start as null so the finally block can close whichever ones were created
        // before an exception.
        PreparedStatement p1 = null;
        PreparedStatement p2 = null;
        PreparedStatement p3 = null;
        PreparedStatement p4 = null;
        PreparedStatement p5 = null;
        PreparedStatement p6 = null;
        ResultSet rs = null;

        int result;
        try {
            // The class monitor is already held through synchronized; this second lock keeps other
            // code synchronizing on getLock() from writing between an execute and the
            // getLastInsertId call that follows it.
            synchronized (getLock()) {
                p1 = getConnection().prepareStatement(sql1);
                p2 = getConnection().prepareStatement(sql2);
                p3 = getConnection().prepareStatement(sql3);
                p4 = getConnection().prepareStatement(sql4);

                // Thirteen bind values: the version is narrowed to int, a null service name is
                // replaced by a default entry from STRINGS, and the script type is bound as a
                // long.
                p1.setLong(1, p_script.getScriptId());
                p1.setInt(2, (int) p_script.getVersionNumber());
                p1.setLong(3, p_script.getScriptLastUpdated());
                p1.setString(4, p_script.getScriptName());
                p1.setString(5, p_script.getClientDescription());
                p1.setBoolean(6, p_script.isOnlineOnly());
                p1.setLong(7, p_script.getProductFormulaId());
                p1.setString(8, p_script.getDomainName());
                p1.setString(9, p_script.getServiceName() == null ? STRINGS[100]
                        : p_script.getServiceName());
                p1.setBoolean(10, p_script.isTestScript());
                p1.setLong(11, p_script.getDomainId());
                p1.setLong(12, scriptType);
                p1.setLong(13, p_script.getServiceLastModifiedDate());
                p1.execute();

                // Generated sequence of the new script; it is bound once as parameter 1 of sql2
                // and stays set for every row, because JDBC keeps parameter values across
                // executions until they are changed.
                result = getLastInsertId();
                p2.setInt(1, result);

                // aScriptRows must not be null; an empty array writes only the script itself. Each
                // iteration writes the file reference first when there is one, then the row, then
                // the row's parameters.
                for (int i = 0; i < p_script.aScriptRows.length; i++) {
                    p2.setString(2, p_script.aScriptRows[i].aScriptRowName);
                    p2.setString(3, p_script.aScriptRows[i].aDisplayText);
                    p2.setLong(4, p_script.aScriptRows[i].aRowNumber);
                    p2.setBoolean(5, p_script.aScriptRows[i].aExitOnError);
                    p2.setString(6, p_script.aScriptRows[i].aScriptMethodName);

                    // A subscript row stores its subscript id in column 7 and every other row
                    // stores SQL NULL, which buildScript reads back with wasNull to recognise
                    // subscript rows.
                    boolean isSubScript = (Object) p_script.aScriptRows[i]
                            instanceof DataScriptRowWithSubScript;
					if (isSubScript) {
						p2.setLong(7,
								((DataScriptRowWithSubScript) (Object) p_script.aScriptRows[i])
										.aSubScriptId);
					} else {
						p2.setNull(7, Types.NUMERIC);
					}

                    boolean hasFile = (Object) p_script.aScriptRows[i]
                            instanceof DataScriptRowWithFile;
					// A file row sets flag column 8 to true; buildScript tests this flag only
					// after the subscript column, so a row with a subscript id is never read back
					// as a file row.
					if (hasFile) {
                        DataScriptRowWithFile row 
                                = (DataScriptRowWithFile) (Object)
                                p_script.aScriptRows[i];
                        p2.setBoolean(8, true);
                        logger.trace(STRINGS[93]
                                + row.aDataFileSynch.aFileVersionId + STRINGS[101]
                                + formatDate(row.aDataFileSynch.aFileLastUpdated)
                                + STRINGS[101]
                                + formatDate(
                                        row.aDataFileSynch.aFileVersionLastUpdated));
						// With a domainId, the reference is keyed on that sequence and takes
						// script id and domain id from the script stored under it (columns 1 and 2
						// of sql6); otherwise it uses the new sequence and this script's own ids.
						if (domainId != -1) {
							// take script id and domain id from the referenced script
							p4.setInt(1, domainId);

							p6 = getConnection().prepareStatement(sql6);
							p6.setInt(1, domainId);
							rs = p6.executeQuery();
							rs.next();

							p4.setLong(6, rs.getLong(1));
							p4.setLong(7, rs.getLong(2));
						} else {
							p4.setInt(1, result);
							p4.setLong(6, p_script.getScriptId());
							p4.setLong(7, p_script.getDomainId());
						}
						// Parameter 2 is always the new script's sequence whichever branch set
						// parameter 1; parameter 4 is the local file id FileDatabase.findFileId
						// resolves for the synch data.
						p4.setInt(2, result);
						p4.setLong(3, row.aRowNumber);
						p4.setInt(4, FileDatabase
								.findFileId(row.aDataFileSynch));
						p4.setLong(5, row.aDataFileSynch.aFileId);
						p4.setInt(8, row.aDataFileSynch.aFileReleaseStatus);
						p4.execute();
                    } else {
                        p2.setBoolean(8, false);
                    }
                    
                        // The icon id goes to column 9, or SQL NULL, so that buildScript's check
                        // on column 9 can tell rows without an icon from rows whose icon id is 0.
                        boolean hasIcon = (Object) p_script.aScriptRows[i]
                                instanceof DataScriptRowWithIcon;
                        if(hasIcon)
                        {
							p2.setLong(9,
									((DataScriptRowWithIcon) (Object) p_script.aScriptRows[i])
											.aIconId);
                        }
                        else
                        {
                            p2.setNull(9, Types.BIGINT);
                        }
                        // p4 has already run earlier in this iteration, so the getLastInsertId
                        // call right after this execute returns the id of this row, which p3 then
                        // uses to link each parameter to it.
                        p2.execute();
                    

                    // Store the parameters
                    p3.setInt(1, getLastInsertId());
                    // Null or empty parameter arrays write nothing; each parameter reuses the row
                    // id bound as parameter 1 and changes only the name and value.
                    if (p_script.aScriptRows[i].aScriptRowParameters != null
                            && p_script.aScriptRows[i].aScriptRowParameters.length > 0) {
                        for (int y = 0; y < 
                        	p_script.aScriptRows[i].aScriptRowParameters.length; y++) {
                            p3.setString(2, p_script.aScriptRows[i].aScriptRowParameters[y].aParamName);
                            p3.setString(3, 
                            	p_script.aScriptRows[i].aScriptRowParameters[y].aParamValue);
                            p3.execute();
                        }
                    }
                }
            
                // Identifiers are written only for a standalone insert (domainId -1) or when
                // domainId equals the new sequence; with any other domainId the script's
                // identifiers are not stored.
                if (domainId == -1 || domainId == result) {

                    logger.trace(STRINGS[92]);
                    if (p_script.aIdentifiers != null
                            && p_script.aIdentifiers.length > 0) {
                    	
                    	// Prepared only when there is at least one identifier, so p5 stays null
                    	// otherwise, as p6 does when no file row with a domainId occurs.
                    	p5 = getConnection().prepareStatement(sql5);
                    	
                        for (DataIdentifier identifier : p_script.getIdentifiers()) {
                        	p5.setInt(1, result);
                        	p5.setString(2, identifier.getCategory());
                        	p5.setString(3, identifier.getValue());
                        	p5.setString(4, identifier.aClientDescription);
                        	p5.execute();
                        }
                    }
                }
            }
        } finally {
            // Runs whether the writes succeeded or threw, after the getLock() block has been left.
            DbUtils.closeStatement(p1);
            DbUtils.closeStatement(p2);
            DbUtils.closeStatement(p3);
            DbUtils.closeStatement(p4);
            DbUtils.closeStatement(p5);
            DbUtils.closeStatement(p6);
            DbUtils.closeResultSet(rs);
        }
        return result;
    }

    /**
     * Check whether the script is already loaded to the local database.
     * Version and script udate time must match as well
     * @param p_service ServiceKey object
     * @param p_version of the script
     * @param p_lastUpdated last update time to check
     * @return true if exactly same script (with same last updated date) exists in db 
     * @throws SQLException
     */
    public static boolean exists(final ServiceKey p_service,
            final long p_version, final long p_lastUpdated) throws SQLException {
        // Same lookup as findScriptId; only NOT_FOUND counts as absence, so any stored sequence,
        // even 0, counts as present.
        if (findScriptId(p_service, p_version, p_lastUpdated) != NOT_FOUND) {
            return true;
        }
        return false;
    }

    /**
     * Find the script id matching version, scriptid and domainid in db
     * @param p_service ServiceKey object
     * @param version of the script
     * @param lastUpdated last update time of the script
     * @return sequence id of the found script if found, NOT_FOUND if not found
     */
    public static int findScriptId(final ServiceKey p_service,
            final long version, final long lastUpdated) throws SQLException {

        // Bind order is script id, domain id, version narrowed to int, then last-updated time;
        // only the first returned row is used, so duplicate matches yield whichever row the query
        // returns first.
        String sql = STRINGS[16];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setLong(1, p_service.getScriptId());
            p1.setLong(2, p_service.getDomainId());
            p1.setInt(3, (int) version);
            p1.setLong(4, lastUpdated);
            rs = p1.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return NOT_FOUND;
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }

    //Loads all identifiers of each script at once.
    public static Collection<IdentifierBatch> loadAllIdentifiers() 
									throws SQLException {
        // The statement is assembled from thirteen table entries in this exact order;
        // loadAllScripts builds identical text, so a change to one must be mirrored in the other.
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[35]);
        sb.append(STRINGS[46]);
        sb.append(STRINGS[36]);
        sb.append(STRINGS[39]);
        sb.append(STRINGS[41]);
        sb.append(STRINGS[38]);
        sb.append(STRINGS[42]);
        sb.append(STRINGS[40]);
        sb.append(STRINGS[43]);
        sb.append(STRINGS[45]);
        sb.append(STRINGS[44]);
        sb.append(STRINGS[37]);
        sb.append(STRINGS[34]);

        logger.debug(STRINGS[88]);

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sb.toString());
            // The only bind value is 2, the same value saveScript passes as script type to
            // insertScript.
            p1.setLong(1, 2L);
            rs = p1.executeQuery();

            // Groups result rows by script id from column 1: a script with several identifiers
            // produces several rows but only one IdentifierBatch.
            HashMap<Integer, IdentifierBatch> hashtable 
            	= new HashMap<Integer, IdentifierBatch>();

            while (rs.next()) {
                Integer scriptId = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long lastUpdated = rs.getLong(5);

                IdentifierBatch batch = hashtable.get(scriptId);

                // The loop body runs at most once: it creates the batch on the first row of a
                // script and takes that row's lastUpdated from column 5; later rows of the same
                // script do not change it.
                while (batch == null) {
                    batch = new IdentifierBatch(scriptId, lastUpdated);
                    hashtable.put(new Integer(scriptId), batch);
                }

                // A row with a NULL value still created the batch above, so a script without
                // identifiers is returned with an empty batch.
                if (value != null) {
                    // identifier exists
                    DataIdentifier identifier = new DataIdentifier(category,
                            value, clientDescription);
                    batch.addIdentifier(identifier);
                }
            }

            // Returns the map's values view, in no defined order.
            return hashtable.values();
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

	/**
	 * Load all the scripts to ScriptHandle objects, without any subscripts.
	 * Collects the identifiers and adds them to the scripthandles so that 
	 * they will be ready to use when serving services using this script. 
	 * @return ArrayList of ScriptHandle objects
	 * @throws SQLException 
	 */
    public static ArrayList<ScriptHandle> loadAllScripts() throws SQLException {
        ArrayList<ScriptHandle> scripts = new ArrayList<ScriptHandle>();
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[35]);
        sb.append(STRINGS[46]);
        sb.append(STRINGS[36]);
        sb.append(STRINGS[39]);
        sb.append(STRINGS[41]);
        sb.append(STRINGS[38]);
        sb.append(STRINGS[42]);
        sb.append(STRINGS[40]);
        sb.append(STRINGS[43]);
        sb.append(STRINGS[45]);
        sb.append(STRINGS[44]);
        sb.append(STRINGS[37]);
        sb.append(STRINGS[34]);

        PreparedStatement p1 = null;
        ResultSet rs = null;
        // Taken before try so the finally block unlocks only a lock that was acquired; while held,
        // no thread can take the DatabaseLocks write lock that refreshAll uses.
        ReentrantReadWriteLock.ReadLock readLock = DatabaseLocks.readLock();
        readLock.lock();
        try {
            p1 = getConnection().prepareStatement(sb.toString());
            p1.setLong(1, 2L);
            rs = p1.executeQuery();

            Hashtable<Integer, IdentifierBatch> hashtable 
                = new Hashtable<Integer, IdentifierBatch>();

            while (rs.next()) {
                Integer scriptId = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long lastUpdated = rs.getLong(5);

                // Batches are keyed by script id; the first row seen for an id decides the batch's
                // lastUpdated.
                IdentifierBatch batch 
                    = hashtable.get(new Integer(scriptId));

                while (batch == null) {
                    batch = new IdentifierBatch(scriptId, lastUpdated);
                    hashtable.put(new Integer(scriptId), batch);
                }

                // A row with a NULL category still created the batch, so that script is loaded
                // with an empty identifier set.
                if (category != null) {
                    // identifier exists
                    DataIdentifier identifier = new DataIdentifier(category,
                            value, clientDescription);
                    batch.addIdentifier(identifier);
                }
            }

            // Copying the values into a list detaches the load loop from the Hashtable; the order
            // still follows the table, not the query.
            ArrayList<IdentifierBatch> batches = new ArrayList<IdentifierBatch>();
            batches.addAll(hashtable.values());

            // Each batch id is a script sequence passed to loadScript(int); a ScriptException for
            // one script is logged and that script is skipped, while an SQLException ends the
            // whole load.
            for (IdentifierBatch batch : batches) {
                ScriptHandle handle;

                int batchId = batch.getBatchId();
                try {
                    handle = loadScript(batchId);
                    handle.setIdentifiers(batch.getIdentifiers());
                    scripts.add(handle);
                } catch (ScriptException e) {
                    logger.warn(ErrorCodes.EC_B4_022,
                            STRINGS[33], e);
                }
            }
            return scripts;
        } finally {
            // Unlocking comes first in finally, so the read lock is released even if closing the
            // statement or result set throws.
            readLock.unlock();
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    
    
    /**
     * Collects and returns all the file presentations in a script. 
     * @param p_script ScriptHandle object 
     * @return An array of DataFilePresentations objects
     */
    public static DataFilePresentation[] 
    	getFilePresentations(final ScriptHandle p_script) throws SQLException {
        String sql = STRINGS[17];

        // A local handle is resolved through findScriptId by service key, version and last-updated
        // time; any other handle uses its own sequence directly.
        int scriptRefId = -1;
        if (p_script.isLocal()) {
            scriptRefId = findScriptId(p_script.getService(),
                                       p_script.getVersionNumber(), 
                                       p_script.getScriptLastUpdated());
        }
        else
        {
            scriptRefId = p_script.getSequence();
        }

        // -1 equals NOT_FOUND, so a local script missing from the table is logged as an error and
        // yields an empty array rather than null.
        if (scriptRefId == -1)
        {
            logger.error(ErrorCodes.EC_B4_023,STRINGS[18]);
            return new DataFilePresentation[0];
        }
        
        ArrayList<DataFilePresentation> files = new ArrayList<DataFilePresentation>();

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, scriptRefId);

            rs = p1.executeQuery();

            String type;
            while (rs.next()) {
                type = rs.getString(2);

                // Rows whose type in column 2 is NULL or empty are skipped; for the rest,
                // properties are loaded by the file id in column 1, and the presentation takes its
                // domain from the handle rather than from the row.
                if (type != null) {
                    if (type.length() > 0) {
                        DataFileProperty[] props 
                        	= FileDatabase.loadFileProperties(rs.getInt(1));
                        // column 9 is read but not used
                        rs.getString(9);
                        files.add(new DataFilePresentation(
                                                    p_script.getDomainIdObject(), 
                                                    type, rs.getString(3), 
                                                    rs.getString(4), rs.getString(5), 
                                                    rs.getString(6), rs.getInt(8), 
                                                    props, rs.getLong(7)));
                    }
                }
            }

            // Callers always receive an array, empty when no row qualified.
            if (files.size() > 0) {
                DataFilePresentation[] presentations
                	= new DataFilePresentation[files.size()];
                files.toArray(presentations);
                return presentations;
            } else {
                return new DataFilePresentation[0];
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);

        }
    }

    /**
     * Loads a script by sequence. 
     * @param p_seq sequence id of the script
     * @return ScriptHandle object
     * @throws SQLException
     * @throws ScriptException If an error occurs while extracting the script from db
     */
    public static ScriptHandle loadScript(final int p_seq)
            throws SQLException, ScriptException {
        // With bySeq true, buildScript binds only the first argument to its query; the second
        // argument, here the stored update time, reaches only getSubScriptRef as its third bind
        // value, and version and time are passed as 0.
        return buildScript(p_seq, getScriptUpdateTime(p_seq), 
        		p_seq, 0, 0, true, true);
    }

    /**
     * @see #loadScript(int)
     */
    public static ScriptHandle loadScript(final long p_scriptId, final long
            domainId, final int p_seq, long p_version,
            long p_lastUpdated, boolean load) throws SQLException,
            ScriptException {
        // Looks the script up by script id, version, last-updated time and domain instead of by
        // sequence; p_seq is used only for the subscript and file lookups and may be OWN_SCRIPT_ID
        // to mean the sequence the query finds.
        return buildScript(p_scriptId, domainId, p_seq, p_version,
                p_lastUpdated, false, load);
    }
    

    /**
     * Reads one script header and its rows into a ScriptHandle: the header query yields the
     * sequence, a row query lists the rows, a parameter query runs once per row, and columns 7, 8
     * and 9 decide the row type in that order. Returns null when no header matches and throws
     * ScriptException when a referenced subscript is missing.
     */
    private static ScriptHandle buildScript(final long p_scriptId,
            final long p_domainId, final int p_seq, long version,
            long lastUpdated, boolean bySeq,
            boolean loadSubScripts) throws SQLException, ScriptException {
        logger.debug(STRINGS[66] + p_scriptId + STRINGS[70] + bySeq
                + STRINGS[77] + p_seq);
        // The by-sequence query takes one bind value, the sequence; the other takes four: script
        // id, version narrowed to int, last-updated time and domain id.
        String sql1 = selectQuery(bySeq);

        String sql2 = STRINGS[69];

        String sql5 = STRINGS[78];

        // Counts subscript rows, only for the debug message after the loop.
        int c = 0;

        PreparedStatement p1 = null;
        PreparedStatement p2 = null;
        PreparedStatement p3 = null;
        ArrayList<DataScriptRow> dsrVector = null;
        DataScriptRow[] rowArray = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;

        try {
            p1 = getConnection().prepareStatement(sql1);
            if (bySeq) {
                p1.setInt(1, (int) p_scriptId);
            } else {
            	p1.setLong(1, p_scriptId);
                p1.setInt(2, (int) version);
                p1.setLong(3, lastUpdated);
                p1.setLong(4, p_domainId);
            }

            rs = p1.executeQuery();

            if (!rs.next()) {
                logger.error(ErrorCodes.EC_B4_025,STRINGS[71] + p_scriptId);
                return null;
            } 
            // Sequence of the matched script; it keys the row query, replaces OWN_SCRIPT_ID in the
            // lookups below and is stored in the returned handle.
            int seq = rs.getInt(1);

            p2 = getConnection().prepareStatement(sql2);
            p2.setInt(1, rs.getInt(1));
            rs2 = p2.executeQuery();

            dsrVector = new ArrayList<DataScriptRow>();

            // One parameter statement is prepared once and re-executed for each row with that
            // row's id from column 1.
            p3 = getConnection().prepareStatement(sql5);

            while (rs2.next()) {
                p3.setInt(1, rs2.getInt(1));
                rs3 = p3.executeQuery();

                ArrayList<DataScriptRowParamValue> rpVector
                	= new ArrayList<DataScriptRowParamValue>();

                while (rs3.next()) {
                    rpVector.add(new DataScriptRowParamValue(rs3.getString(1),
                            rs3.getString(2)));
                }

                DataScriptRowParamValue[] params
                	= new DataScriptRowParamValue[rpVector.size()];
                rpVector.toArray(params);

                // Check what kind of row it is
                long subScriptId = rs2.getLong(7);

                // getLong returns 0 for SQL NULL, so a row counts as a subscript row whenever
                // column 7 is not NULL, including a stored 0; wasNull must follow the getLong(7)
                // read directly for this to hold.
                if ((subScriptId != 0) || (!rs2.wasNull())) {
                    // this row contains subscript

                    c++;

                    // With OWN_SCRIPT_ID the header's sequence is used as parent, otherwise the
                    // caller's p_seq; the subscript id is re-read from column 7 and p_domainId
                    // goes in as the third bind value.
                    long[] rowData = getSubScriptRef(
                            (p_seq == OWN_SCRIPT_ID) ? rs.getInt(1) : p_seq,
                              rs2.getLong(7), p_domainId);

                    // The handle can't be completed without the subscript: the stored script p_seq
                    // is deleted unless it is OWN_SCRIPT_ID, which names no row, and the
                    // ScriptException carries column 5 of the header row.
                    if (rowData == null) {
                        // the subscript was not found in the local db,
                        // remove the script and report the problem
                        String errorMsg = STRINGS[72] + p_seq + STRINGS[80];
                        logger.error(ErrorCodes.EC_B4_024, errorMsg);
                        String sid = rs.getString(5);
                        if (p_seq != OWN_SCRIPT_ID)
                        {
                            deleteScript(p_seq);
                        }
                        throw new ScriptException(sid);
                    }

                    // rowData supplies the subscript's three values from getSubScriptRef: column
                    // 2, column 3 read as int, and column 4 of its query.
                    dsrVector.add(new DataScriptRowWithSubScript(rs2
                            .getString(2), rs2.getString(3),
                             rs2.getLong(4), rs2.getBoolean(5),
                            rs2.getString(6), params, rowData[0],
                             rowData[1], rowData[2]));
                } else {
                    // Column 8 is the flag insertScript sets true for file rows; the synch data is
                    // looked up by sequence, header sequence and this row's number from column 4,
                    // and is null when no synch row matches.
                    if (rs2.getBoolean(8)) {
                        // this row contains file
                        int seqnum
                            = (p_seq == OWN_SCRIPT_ID) ? rs.getInt(1) : p_seq;
                        dsrVector.add(new DataScriptRowWithFile(
                                rs2.getString(2),
                                rs2.getString(3),
                                rs2.getLong(4),
                                rs2.getBoolean(5),
                                rs2.getString(6),
                                params,
                                getFileSynch(
                                        seqnum,
                                        rs.getInt(1),
                                        rs2.getLong(4))));
                    }

                    else if (rs2.getLong(9) != 0
                            || !rs2.wasNull()) {
                        // this row contains icon id
                        dsrVector.add(new DataScriptRowWithIcon(rs2
                                .getString(2), rs2.getString(3),
                                 rs2.getLong(4), rs2.getBoolean(5),
                                rs2.getString(6), params, rs2.getLong(9)));
                    } else {
                        // Rows with no subscript id, a false file flag and a NULL icon column
                        // become plain rows carrying only the common fields and parameters.
                        dsrVector.add(new DataScriptRow(rs2
                                .getString(2), rs2.getString(3),
                                rs2.getLong(4), rs2.getBoolean(5),
                                rs2.getString(6), params));
                    }
                }
            }
            if (c > 0) {
                logger.debug(STRINGS[84] + c + STRINGS[79]);
            }

            // Sort the rows before converting them to an array
            Collections.sort(dsrVector, new ScriptRowComparator());

            // The rows were sorted by ScriptRowComparator just before this copy, so the array
            // order does not depend on the order the row query returned them.
            rowArray = new DataScriptRow[dsrVector.size()];
            dsrVector.toArray(rowArray);

            logger.debug(STRINGS[81]
                    + rs.getString(5));
            // The DataScript is built from header columns read by label, with fixed values where
            // no column is read (0L, false, null and an empty identifier array); identifiers are
            // attached later, for example by loadAllScripts or saveIdentifiers.
            return new ScriptHandle(
                    new DataScript(
                            rs.getLong(STRINGS[82]), 
                            rs.getLong(STRINGS[83]), 
                            rs.getString(STRINGS[76]), 0L,
                            rs.getString(STRINGS[63]), 
                            rs.getBoolean(STRINGS[85]), false,
                            rs.getInt(STRINGS[65]), null,
                            rs.getLong(STRINGS[67]), 
                            rowArray, 
                            new DataIdentifier[0], 
                            rs.getLong(STRINGS[64]), 
                            rs.getString(STRINGS[68]), 
                            rs.getString(STRINGS[75]), 
                            rs.getBoolean(STRINGS[73]), 0L,
                            rs.getLong(STRINGS[74])), seq);
        } finally {
            // Runs on the normal return, on the null return for a missing header and on the
            // ScriptException path alike.
            DbUtils.closeStatement(p1);
            DbUtils.closeStatement(p2);
            DbUtils.closeStatement(p3);
            DbUtils.closeResultSet(rs);
            DbUtils.closeResultSet(rs2);
            DbUtils.closeResultSet(rs3);
        }
    }
    
    /**
     * Get the lastUpdated timestamp of a script with the given sequence id
     * @param p_sequence id of the script
     * @return lastUpdated timestamp or -1 if no script found with 
     * given sequence
     * @throws SQLException
     */
    public static long getScriptUpdateTime(int p_sequence) throws SQLException {
        // -1 signals that no row matched; loadScript(int) passes the value on without checking it.
        long timestamp = -1;
        String sql = STRINGS[48];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_sequence);
            rs = p1.executeQuery();
            if (rs.next())
            {
                timestamp = rs.getLong(1);
            }
            return timestamp;
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }
    
    
    /**
     * true selects the one-parameter lookup by sequence, false the four-parameter lookup by script
     * id, version, time and domain; buildScript binds parameters to match.
     */
    private static String selectQuery(boolean byId) {
        if (byId) {
            return STRINGS[86];
        }
        return STRINGS[87];
    }

    /**
     * Looks up the subscript reference for a parent sequence, a subscript id from row column 7 and
     * a domain; returns columns 2, 3 (read as int) and 4 of the first match, or null, which
     * buildScript treats as a missing subscript.
     */
    private static long[] getSubScriptRef(final int p_seq,
            long subScriptClientSeq, long domainId)
            throws SQLException {
        String sql = STRINGS[54];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);

            p1.setInt(1, p_seq);
            p1.setLong(2, subScriptClientSeq);
            p1.setLong(3, domainId);

            rs = p1.executeQuery();

            if (rs.next()) {
                long[] res = new long[3];
                res[0] = rs.getLong(2);
                res[1] = rs.getInt(3);
                res[2] = rs.getLong(4);
                return res;
            }
            return null;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }

    /**
     * Builds a DataFileSynch from the first matching row, passing column 7 first, then columns 1
     * to 5 and the string in column 6, with -1 fixed as the last argument; null when no row
     * matches.
     */
    private static DataFileSynch getFileSynch(final int clientSeq, final int seqId, long 
            rowNumber) throws SQLException {
        String sql = STRINGS[3];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, clientSeq);
            p1.setInt(2, seqId);
            p1.setLong(3, rowNumber);
            rs = p1.executeQuery();

            if (rs.next()) {
                return new DataFileSynch(rs.getLong(7), rs.getLong(1),
                        rs.getLong(2), rs.getLong(3), rs.getLong(4),
                        rs.getLong(5), rs.getString(6), -1);
            }
            return null;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);

        }
    }
    
    /**
     * Inserts synch data for the domain, file and freezer id only when the select finds no row for
     * that triple; verId is narrowed to int. Called only from storeFileSynch.
     */
    private static synchronized void saveFileSynch(final int domainId, final long fileId,
                                                   final long freezerId, final long verId, 
                                                   final long lastUpd) throws SQLException
    {
        
        String sql1 = STRINGS[105];
        
        String sql2 = STRINGS[103];

        PreparedStatement insertStatement = null;
        PreparedStatement selectStatement = null;
        ResultSet rs = null;
        try
        {
            selectStatement = getConnection().prepareStatement(sql1);
            selectStatement.setInt(1,domainId);
            selectStatement.setLong(2,fileId);
            selectStatement.setLong(3,freezerId);
            rs = selectStatement.executeQuery();
            if ( ! rs.next())
            {
                // no entry yet, insert one
                logger.trace(STRINGS[102] + domainId + STRINGS[57]  
                             + fileId + STRINGS[59] + verId + STRINGS[56] + lastUpd);
                // The insert binds in a different order from the select: domain, file, version,
                // last-updated time, and the freezer id last.
                insertStatement = getConnection().prepareStatement(sql2);
                insertStatement.setInt(1,domainId);
                insertStatement.setLong(2,fileId);
                insertStatement.setInt(3, (int) verId);
                insertStatement.setLong(4,lastUpd);
                insertStatement.setLong(5,freezerId);
                insertStatement.execute();
            }
            else
            {
                logger.debug(STRINGS[104]);
            }
        } finally { 
            DbUtils.closeStatement(insertStatement);
        }
    }

    /**
     * Overwrites version and last-updated time on the row for the domain, file and freezer triple;
     * the first two binds are the new values and the last three select the row, with verId
     * narrowed to int.
     */
    private static synchronized void updateFileSynch(final int domainId, final long
                                                    p_fileId, final long freezerId, 
                                                    final long verId, final long lastUpd)
                                                    throws SQLException
    {
        logger.debug(STRINGS[55] + domainId + STRINGS[57] + p_fileId
                        + STRINGS[59] + verId + STRINGS[56] + lastUpd);
        String sql2 = STRINGS[58];

        PreparedStatement updateStatement = null;
        try
        {
            updateStatement = getConnection().prepareStatement(sql2);
            updateStatement.setInt(1, (int) verId);
            updateStatement.setLong(2,lastUpd);
            updateStatement.setInt(3,domainId);
            updateStatement.setLong(4,p_fileId);
            updateStatement.setLong(5,freezerId);
            updateStatement.execute();
        } finally {
            DbUtils.closeStatement(updateStatement);
        }
    }
    
    /**
     * Stores file synch data as insert-or-update: the select here matches on domain and file only,
     * while the update and the insert also use the freezer id.
     */
    public static void storeFileSynch(final int domainId, final long fileId,
                                      final long freezerId, final long verId, 
                                      final long lastUpd) throws SQLException
    {
                
        String sql1 = STRINGS[60];
        
        PreparedStatement selectStatement = null;
        ResultSet rs = null;
        try {
            // Holding getLock() keeps the select and the update or insert that depends on it
            // together for other code locking on it; the private helpers additionally take the
            // class monitor.
            synchronized (getLock()) {
                selectStatement = getConnection().prepareStatement(sql1);
                selectStatement.setInt(1, domainId);
                selectStatement.setLong(2, fileId);
                rs = selectStatement.executeQuery();
                if (rs.next()) {

                    // existing synch data is updated only if it changed
                    if (verId != rs.getInt(1) || lastUpd != rs.getLong(2)) {
                        updateFileSynch(domainId, fileId, freezerId, verId, lastUpd);
                    }
                } else {
                    // No row for this domain and file: saveFileSynch rechecks with the freezer id
                    // before inserting.
                    saveFileSynch(domainId, fileId, freezerId, verId, lastUpd);
                }
            }
        } finally { 
            DbUtils.closeStatement(selectStatement);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Load longid's of all references to the given file from database. 
     * @param p_file id of the file to be searched
     * @return long array of longid's
     * @throws SQLException
     */
    public static long[] loadLongIds(final int p_file) throws SQLException {
        // Keeps column 1 only from rows whose column 2 is true; a NULL in column 2 reads as false
        // through getBoolean and is skipped.
        String sql = STRINGS[89];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_file);
            rs = p1.executeQuery();
            ArrayList<Long> v = new ArrayList<Long>();

            while (rs.next()) {
                if (rs.getBoolean(2)) {
                    v.add(new Long(rs.getLong(1)));
                }
            }

            // Copied into a primitive array, which is empty when no row qualified.
            long[] l = new long[v.size()];

            for (int i = 0; i < l.length; i++) {
                l[i] = v.get(i).longValue();
            }
            return l;
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Format a timestamp from db to readable format
     * @param p_time a long value
     * @return readable date
     */
    public static String formatDate(final long p_time) {
        // SimpleDateFormat keeps internal state while formatting and is not thread-safe, so the
        // single shared instance is locked for each call.
        synchronized (dateFormat)
        {
            return dateFormat.format(new Date(p_time));
        }
    }

    /**
     * Selects row ids using the script sequence, script id and domain id as binds and passes each
     * id from column 1 to deleteRow, one statement per row; saveScript calls it right after
     * insertScript.
     */
    private static void deleteScriptRows(final int p_id, final long p_seq,
                                         final long domainId) throws SQLException
    {
        String sql = STRINGS[5];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_id);
            p1.setLong(2, p_seq);
            p1.setLong(3,domainId);
            rs = p1.executeQuery();
            while (rs.next()) {
                deleteRow(rs.getInt(1));
            }
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * The id is appended to the SQL text rather than bound, so each call prepares a distinct
     * statement; deleteScript builds its sql3 from the same STRINGS[7] prefix with a script
     * sequence.
     */
    private static synchronized void deleteRow(final int p_id) throws SQLException {
        logger.debug(STRINGS[6] + p_id);
        String sql = STRINGS[7] + p_id;

        PreparedStatement p1 = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.execute();

        } finally {
            DbUtils.closeStatement(p1);

        }
    }

    /**
     * Removes a stored script in a fixed order: sql2 for each id from sql1, file ids collected by
     * sql5 before sql6 runs, those files removed through FileDatabase, unreferenced subscripts
     * deleted, then sql4, sql7, sql3, sql9 and sql8. The class monitor is reentrant, so the same
     * thread can re-enter through deleteUnusedScripts.
     */
    public static synchronized void deleteScript(final int p_id)
            throws SQLException {
        // Most statements get p_id appended to their text; only sql2 and sql5 take bind values.
        String sql1 = STRINGS[14] + p_id;

        String sql2 = STRINGS[9];

        String sql3 = STRINGS[7] + p_id;

        String sql4 = STRINGS[15] + p_id;

        String sql5 = STRINGS[11];

        String sql6 = STRINGS[10] + p_id;

        String sql7 = STRINGS[13] + p_id;

        String sql8 = STRINGS[12] + p_id;

        String sql9 = STRINGS[8] + p_id;
        
        PreparedStatement p1 = null;
        PreparedStatement p2 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql1);
            p2 = getConnection().prepareStatement(sql2);

            rs = p1.executeQuery();

            // p2 is re-executed with each id from column 1 of sql1's result.
            while (rs.next()) {
                p2.setInt(1, rs.getInt(1));

                p2.execute();
            }
            
            // sql5 takes p_id as both of its bind values.
            p1 = getConnection().prepareStatement(sql5);
            p1.setInt(1, p_id);
            p1.setInt(2, p_id);

            // File ids are read into this list before sql6 runs, so they are still available for
            // removeFile afterwards.
            ArrayList<Integer> v = new ArrayList<Integer>();

            rs = p1.executeQuery();

            while (rs.next()) {
                v.add(rs.getInt(1));
            }

            p2 = getConnection().prepareStatement(sql6);
            p2.execute();

            // removeFile is called with false and the shared blob repository for each collected
            // file id.
            LocalBlobRepository blobRepository = BlobStore.getRepository();
            for (int fileId : v) {
                FileDatabase.removeFile(fileId, false, blobRepository);
            }

            // remove subscripts no other script refers to
            deleteUnusedScripts(p_id);

            // deleteUnusedScripts above looks up subscript names and known names by p_id; it has
            // finished before these five statements run, in this order: sql4, sql7 (through
            // executeUpdate), sql3, sql9, sql8.
            p2 = getConnection().prepareStatement(sql4);
            p2.execute();

            p2 = getConnection().prepareStatement(sql7);
            p2.executeUpdate();

            p2 = getConnection().prepareStatement(sql3);
            p2.execute();

            p2 = getConnection().prepareStatement(sql9);
            p2.execute();

            p2 = getConnection().prepareStatement(sql8);
            p2.execute();

        } finally {
            DbUtils.closeStatement(p2);
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Get all (local)script id's that match some service (i.e. the script
     * exists in localDB).
     *
     * @param p_key
     *            the service id/domain id
     * @return the matching sequence ids
     */
    public static int[] getIdsForService(final ServiceKey p_key)
            throws SQLException {
        // Matches on script id and domain id; the result order follows the query, and the array is
        // empty when nothing matches.
        String sql = STRINGS[47];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setLong(1, p_key.getScriptId());
            p1.setLong(2, p_key.getDomainId());
            rs = p1.executeQuery();
            Vector<Integer> v = new Vector<Integer>();
            while (rs.next()) {
                v.add(Integer.valueOf(rs.getInt(1)));
            }
            int[] result = new int[v.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = v.elementAt(i).intValue();
            }
            return result;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }
    
    /**
     * Get all script id's that match some script id.
     *
     * @param p_scriptId
     *            the script id
     * @return the matching sequence ids
     */
    public static int[] getIdsForScript(final long p_scriptId)
            throws SQLException {
        // Matches on script id alone, so sequences from any domain are returned;
        // deleteUnusedScripts and collectIdentifierIds pass subscript names parsed as script ids.
        String sql = STRINGS[19];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setLong(1, p_scriptId);
            rs = p1.executeQuery();
            Vector<Integer> v = new Vector<Integer>();
            while (rs.next()) {
                v.add(Integer.valueOf(rs.getInt(1)));
            }
            int[] result = new int[v.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = v.elementAt(i).intValue();
            }
            return result;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }

    /**
     * Get script name from script id.
     *
     * @param p_script sequence id of script
     * @return name of the script or null
     * @throws SQLException
     */
    public static String getScriptName(final int p_script)
            throws SQLException {
        // Returns column 1 of the first matching row, or null when no script has this sequence.
        String sql = STRINGS[52];
        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_script);
            rs = p1.executeQuery();
            String name = null;
            if (rs.next()) {
                name = rs.getString(1);
            }
            return name;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }

    /**
     * Get all script id's (sequence) from local db.
     *
     * @return the sequence ids
     */
    @SuppressWarnings("boxing")
	public static int[] getAllIds() throws SQLException {
        String firstPart = STRINGS[24];
        String lastPart = STRINGS[22];

        // Concatenated from table entries with firstPart and lastPart at the ends and STRINGS[30]
        // appearing three times between pieces; the statement takes no bind values.
        String sql = STRINGS[31]
                + firstPart
                + STRINGS[28]
                + STRINGS[26]
                + STRINGS[21]
                + STRINGS[30]
                + STRINGS[23]
                + STRINGS[30]
                + STRINGS[25]
                + STRINGS[29]
                + STRINGS[30]
                + STRINGS[32]
                + lastPart;

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            // Only executeQuery is timed; the elapsed milliseconds go to the debug log.
            long start = System.currentTimeMillis();
            rs = p1.executeQuery();

            logger.debug(STRINGS[27] + (System.currentTimeMillis() - start) + STRINGS[2]);

            // 100 is only an initial capacity; the vector grows as more ids arrive.
            Vector<Integer> v = new Vector<Integer>(100);

            while (rs.next()) {
                v.add(Integer.valueOf(rs.getInt(1)));
            }
            int[] result = new int[v.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = v.elementAt(i).intValue();
            }
            return result;
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Get active script id's from local db.
     *
     * @return the sequence ids
     * @throws SQLException
     */
    @SuppressWarnings("boxing")
	private static int[] getActiveIds() throws SQLException {
        // Its single bind value is 1; deleteAll deletes the ids listed here, while refreshAll uses
        // getAllIds instead.
        String sql = STRINGS[61];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = DatabaseBase.getConnection().prepareStatement(sql);
            p1.setLong(1, 1);
            rs = p1.executeQuery();
            Vector<Integer> v = new Vector<Integer>(100);
            while (rs.next()) {
                v.add(rs.getInt(1));
            }

            int[] result = new int[v.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = v.elementAt(i).intValue();
            }
            return result;
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }

    }

    /**
     * Returns the ServiceKey for a script in the localDB.
     * 
     * @param p_sequenceNr
     *            The sequence number for the script in the database.
     * @return The servicekey.
     * @throws SQLException
     */
    public static ServiceKey getServiceKey(final long p_sequenceNr) throws SQLException {
        // Same statement insertScript uses as sql6; the sequence is narrowed to int, and the key
        // is built from columns 1 and 2, or null is returned when no row matches.
        String sql = STRINGS[62];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, (int)p_sequenceNr);
            rs = p1.executeQuery();

            if (!rs.next()) {
                return null;
            }
            return new ServiceKey(rs.getLong(1), rs.getLong(2));
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }
    }

    /**
     * Deletes every stored script whose id appears among p_id's subscript names but not among the
     * names getKnownNames returns for p_id. Example: names 10 and 11 with known names {11} delete
     * all sequences of script id 10, and each such deleteScript call repeats this check for that
     * script's subscripts. A non-numeric name makes Long.parseLong throw NumberFormatException.
     */
    public static void deleteUnusedScripts(int p_id) throws SQLException {
        Hashtable<String, String> hash = getKnownNames(p_id);
        ArrayList<String> mayBeFree = getSubScriptNames(p_id);
        Iterator<String> e = mayBeFree.iterator();
        String name;
        while (e.hasNext()) {
            name = e.next();
            if (!hash.containsKey(name)) {
                int[] ids = getIdsForScript(Long.parseLong(name));
                for (int i = 0; i < ids.length; i++) {
                    deleteScript(ids[i]);
                }
            }
        }
    }

    public static ArrayList<String> getSubScriptNames(final int p_id)
            throws SQLException {
        // Names are returned in query order with duplicates kept; deleteUnusedScripts and
        // collectIdentifierIds parse each one as a script id.
        String sql = STRINGS[20];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_id);
            rs = p1.executeQuery();
            ArrayList<String> arr = new ArrayList<String>();
            while (rs.next()) {
                arr.add(rs.getString(1));
            }
            return arr;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);

        }
    }

    public static Hashtable<String, String> getKnownNames(final int p_id)
            throws SQLException {
        // The Hashtable serves as a set with empty-string values, and p_id is bound twice;
        // Hashtable accepts no null keys, so a NULL name in column 1 makes put throw
        // NullPointerException.
        String sql = STRINGS[4];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, p_id);
            p1.setInt(2, p_id);
            rs = p1.executeQuery();
            Hashtable<String, String> hash = new Hashtable<String, String>();
            while (rs.next()) {
                hash.put(rs.getString(1), "");
            }
            return hash;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);

        }
    }

    /**
     * Load all the identifiers connected to script to the structure
     * @param handle ScriptHandle object to save identifiers into
     * @throws SQLException
     */
    public static void saveIdentifiers(ScriptHandle handle) throws SQLException {

        String sql = STRINGS[53];
        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);

            // The sequence is resolved as in getFilePresentations but with no NOT_FOUND check, so
            // a local handle missing from the table binds -1 to the query.
            int seq = 0;
            if (handle.isLocal()) {
                seq = findScriptId(handle.getService(),
                        handle.getVersionNumber(), handle.getScriptLastUpdated());
            } else {
                seq = (int) handle.getSequence();
            }
            p1.setInt(1, seq);

            rs = p1.executeQuery();

            ArrayList<DataIdentifier> identifiers = new ArrayList<DataIdentifier>();
            while (rs.next()) {
                identifiers.add(new DataIdentifier(rs.getString(1), rs
                        .getString(2), rs.getString(3)));
            }
            // The handle receives an empty array when the query returns no rows.
            handle.setIdentifiers(identifiers.toArray(new DataIdentifier[0]));
        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Under the write lock, deletes every id from getAllIds, then, only if the first pass found
     * any, fetches the ids again and deletes those too, logging the total count and elapsed
     * milliseconds. Example: 5 ids in the first pass and 2 returned afterwards give a count of 7.
     */
    public static void refreshAll() throws SQLException {

        ReentrantReadWriteLock.WriteLock writeLock = DatabaseLocks.writeLock();
        long startTime = System.currentTimeMillis();
        // This local counter shadows the public static field counter, which this method leaves
        // unchanged.
        int counter = 0;

        // Locked before try so that the finally block unlocks only an acquired lock; while it is
        // held, loadAllScripts cannot take the read lock.
        writeLock.lock();
        try {
            int[] ids = ScriptStorage.getAllIds();
            for (int tmpId : ids) {
                ScriptStorage.deleteScript(tmpId);
                counter++;
            }

            if (ids.length > 0) {
                ids = ScriptStorage.getAllIds();

                for (int tmpId : ids) {
                    ScriptStorage.deleteScript(tmpId);
                    counter++;
                }
            }
            logger.debug(STRINGS[1] + counter + STRINGS[0]
                    + (System.currentTimeMillis() - startTime) + STRINGS[2]);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Union of the ids this query returns for scriptRefId and those collectIdentifierIds finds
     * through its subscripts; the HashSet drops duplicates and keeps no order.
     */
    public static Collection<Integer> getAllRelatedIds(int scriptRefId) 
    										throws SQLException {
        Set<Integer> ids = new HashSet<Integer>();
        String sql = STRINGS[49];

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            p1.setInt(1, scriptRefId);
            rs = p1.executeQuery();

            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(p1);
        }

        // Add all id's connected via subscripts
        ids.addAll(collectIdentifierIds(scriptRefId));

        return ids;
    }

    /**
     * For each subscript name of scriptRefId, every sequence of that script id is queried with the
     * same prepared statement and column 1 of all rows is collected; only one level of subscripts
     * is followed, not their own subscripts.
     */
    private static Set<Integer> collectIdentifierIds(int scriptRefId) 
                                                         throws SQLException {
        String sql = STRINGS[90];
        
        ArrayList<String> subScriptNames = getSubScriptNames(scriptRefId);
        Set<Integer> ids = new HashSet<Integer>();

        PreparedStatement p1 = null;
        ResultSet rs = null;
        try {
            p1 = getConnection().prepareStatement(sql);
            for (String name : subScriptNames) {
                int[] scriptIds = getIdsForScript(Long.parseLong(name));
                for (int seqId : scriptIds) {
                    p1.setInt(1, seqId);
                    rs = p1.executeQuery();
                    while (rs.next()) {
                        ids.add(rs.getInt(1));
                    }
                }
            }

            return ids;

        } finally {
            DbUtils.closeStatement(p1);
            DbUtils.closeResultSet(rs);
        }

    }

    /**
     * Delete all active scripts from storage.
     *
     * @throws SQLException
     */
    public static void deleteAll() throws SQLException {
        // No DatabaseLocks lock is taken here, unlike refreshAll; each deleteScript call holds the
        // class monitor only for its own run. Deleting one script may already remove others in ids
        // through deleteUnusedScripts, and deleteScript is still called for those ids.
        int[] ids = ScriptStorage.getActiveIds();
        logger.debug(STRINGS[51] + ids.length);
        for (int tmpId : ids) {
            ScriptStorage.deleteScript(tmpId);
        }
    }
}
