package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.formulacache.IdentificationContext;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.script.ServiceScript;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implements the script related functions of the LocalDatabase.
 *
 */
public class ScriptDatabase extends LocalDbBase {

    private static Logger logger;

    public static final int NOT_FOUND = -1;

    public static final int CURRENT_SCRIPT_ID = -2;
    public static final int UNSPECIFIED = -3;

    private static SimpleDateFormat dateFormat;

    public static int updateCounter;

    public static int checkCount;

    private static final String[] strings;

    // The strings are stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[ encoded.length ];
        for ( int i = 0; i < encoded.length; ++i ) {
            decoded[ i ] = decode( encoded[ i ] );
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
        dateFormat = new SimpleDateFormat( strings[ 95 ] );
    }


    private static String decode( final String value ) {
        char[] chars = value.toCharArray();
        for ( int i = 0; i < chars.length; ++i ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[ i ] = ( char ) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }


    /**
     * Adds a new script to the database with state 2.
     *
     * @param script
     *            The script to add.
     * @param scriptNbr
     *            The database id of an already stored script with the same key, or NOT_FOUND.
     * @return The database id of the script.
     * @throws SQLException
     */
    public static int addScript( final DataScript script, final int scriptNbr ) throws SQLException {
        int retVal = insertScript( script, 2, scriptNbr );

        logger.info( strings[ 36 ] + script.aScriptName + "" );

        removeScriptFiles( retVal, script.aScriptId, script.aDomainId );

        return retVal;
    }


    /**
     * Saves a new script to the database with state 1 and removes the files of other stored versions.
     *
     * @param script
     *            The script to save.
     * @param scriptNbr
     *            The database id of an already stored script with the same key, or NOT_FOUND.
     * @return The database id of the script.
     * @throws SQLException
     */
    public static int saveScript( final DataScript script, final int scriptNbr ) throws SQLException {
        int retVal = insertScript( script, 1, scriptNbr );

        logger.info( strings[ 54 ] + script.aScriptName + "" );

        removeScriptFiles( retVal, script.aScriptId, script.aDomainId );

        return retVal;
    }


    /**
     * Inserts script into database. If script already exists, the method returns the found id.
     *
     * @param script
     *            The script to insert.
     * @param scriptHasMainState
     *            The state value stored with the script.
     * @param scriptDbId
     *            The database id of an already stored script with the same key, or NOT_FOUND.
     * @return The database id of the new script.
     * @throws SQLException
     */
    private synchronized static int insertScript( final DataScript script, final int scriptHasMainState,
            final int scriptDbId ) throws SQLException {
        int retVal = NOT_FOUND;

        int foundBuid = findScriptId( script.aScriptId, script.aDomainId, script.aVersionNumber, script.aScriptLastUpdated );

        if ( foundBuid != NOT_FOUND ) {
            logger.debug( strings[ 29 ] + script.aScriptName + strings[ 19 ] );
            return foundBuid;
        }

        String insertSqlMain = strings[ 22 ];
        String insertSqlRow = strings[ 25 ];
        String insertSqlParam = strings[ 28 ];
        String insertSqlFile = strings[ 23 ];
        String tempFileSql = strings[ 21 ];

        PreparedStatement mainStmnt = null;
        PreparedStatement rowStmnt = null;
        PreparedStatement paramStmnt = null;
        PreparedStatement fileStmnt = null;
        PreparedStatement identifierStmnt = null;
        PreparedStatement tempFileStmnt = null;

        ResultSet tempFileResSet = null;

        try {
            synchronized ( getLock() ) {
                mainStmnt = getConnection().prepareStatement( insertSqlMain );
                rowStmnt = getConnection().prepareStatement( insertSqlRow );
                paramStmnt = getConnection().prepareStatement( insertSqlParam );
                fileStmnt = getConnection().prepareStatement( insertSqlFile );

                // First insert the main script.
                mainStmnt.setLong( 1, script.aScriptId );
                mainStmnt.setInt( 2, ( int ) script.aVersionNumber );
                mainStmnt.setLong( 3, script.aScriptLastUpdated );
                mainStmnt.setString( 4, script.aScriptName );
                mainStmnt.setLong( 5, script.aMinAppVersion );
                mainStmnt.setString( 6, script.aClientDescription );
                mainStmnt.setBoolean( 7, script.aOnlineOnly );
                mainStmnt.setBoolean( 8, script.aSendFeedback );
                mainStmnt.setString( 9, script.aExcecutionExpression );
                mainStmnt.setLong( 10, script.aProductFormulaId );
                mainStmnt.setString( 11, script.aDomainName );
                mainStmnt.setString( 12, ( script.aServiceName == null ? strings[ 20 ] : script.aServiceName ) );
                mainStmnt.setBoolean( 13, script.aIsTestScript );
                mainStmnt.setLong( 14, script.aDomainId );
                mainStmnt.setLong( 15, scriptHasMainState );
                mainStmnt.setLong( 16, script.aServiceCreatedDate );
                mainStmnt.setLong( 17, script.aServiceLastModifiedDate );

                mainStmnt.execute();

                int insertID = countRows();

                rowStmnt.setInt( 1, insertID );

                // Now insert scriptRows
                for ( int i = 0; i < script.aScriptRows.length; ++i ) {
                    rowStmnt.setString( 2, script.aScriptRows[ i ].aScriptRowName );
                    rowStmnt.setString( 3, script.aScriptRows[ i ].aDisplayText );
                    rowStmnt.setLong( 4, script.aScriptRows[ i ].aRowNumber );
                    rowStmnt.setBoolean( 5, script.aScriptRows[ i ].aExitOnError );
                    rowStmnt.setString( 6, script.aScriptRows[ i ].aScriptMethodName );
                    if ( script.aScriptRows[ i ] instanceof DataScriptRowWithSubScript ) {
                        rowStmnt.setLong( 7, ( ( DataScriptRowWithSubScript ) script.aScriptRows[ i ] ).aSubScriptId );
                    }
                    else {
                        rowStmnt.setNull( 7, 2 );
                    }
                    if ( script.aScriptRows[ i ] instanceof DataScriptRowWithFile ) {
                        DataScriptRowWithFile rowWithFile = ( DataScriptRowWithFile ) script.aScriptRows[ i ];

                        rowStmnt.setBoolean( 8, true );

                        logger.debug( strings[ 27 ]
                                + rowWithFile.aDataFileSynch.aFileVersionId
                                + strings[ 24 ]
                                + formatDate( rowWithFile.aDataFileSynch.aFileLastUpdated )
                                + strings[ 24 ]
                                + formatDate( rowWithFile.aDataFileSynch.aFileVersionLastUpdated ) );

                        if ( scriptDbId != NOT_FOUND ) {
                            // Get the script and domain id of the script that is already in database.
                            fileStmnt.setInt( 1, scriptDbId );

                            tempFileStmnt = getConnection().prepareStatement( tempFileSql );
                            tempFileStmnt.setInt( 1, scriptDbId );
                            tempFileResSet = tempFileStmnt.executeQuery();

                            tempFileResSet.next();
                            fileStmnt.setLong( 6, tempFileResSet.getLong( 1 ) );
                            fileStmnt.setLong( 7, tempFileResSet.getLong( 2 ) );
                        }
                        else {
                            fileStmnt.setInt( 1, insertID );
                            fileStmnt.setLong( 6, script.aScriptId );
                            fileStmnt.setLong( 7, script.aDomainId );
                        }

                        fileStmnt.setInt( 2, insertID );
                        fileStmnt.setLong( 3, rowWithFile.aRowNumber );
                        fileStmnt.setInt( 4, LocalFileStore.findFileId( rowWithFile.aDataFileSynch ) );
                        fileStmnt.setLong( 5, rowWithFile.aDataFileSynch.aFileId );
                        fileStmnt.setInt( 8, rowWithFile.aDataFileSynch.aFileReleaseStatus );

                        fileStmnt.execute();
                    }
                    else {
                        rowStmnt.setBoolean( 8, false );
                    }

                    if ( script.aScriptRows[ i ] instanceof DataScriptRowWithIcon ) {
                        rowStmnt.setLong( 9, ( ( DataScriptRowWithIcon ) script.aScriptRows[ i ] ).aIconId );
                    } else {
                        rowStmnt.setNull( 9, java.sql.Types.BIGINT );
                    }

                    rowStmnt.execute();

                    int rowBuid = countRows();

                    paramStmnt.setInt( 1, rowBuid );

                    // Insert the parameters
                    if ( ( script.aScriptRows[ i ].aScriptRowParameters != null )
                            && ( script.aScriptRows[ i ].aScriptRowParameters.length > 0 ) ) {
                        for ( int j = 0; j < script.aScriptRows[ i ].aScriptRowParameters.length; ++j ) {
                            paramStmnt.setString( 2, script.aScriptRows[ i ].aScriptRowParameters[ j ].aParamName );
                            paramStmnt.setString( 3, script.aScriptRows[ i ].aScriptRowParameters[ j ].aParamValue );
                            paramStmnt.execute();
                        }
                    }
                }

                // Identifiers are only inserted when no other stored script was given, or it is this one.
                if ( ( scriptDbId == NOT_FOUND ) || ( scriptDbId == insertID ) ) {
                    logger.debug( strings[ 26 ] );

                    if ( ( script.aIdentifiers != null ) && ( script.aIdentifiers.length > 0 ) ) {
                        String insertSqlIdentifier = strings[ 18 ];

                        identifierStmnt = getConnection().prepareStatement( insertSqlIdentifier );

                        for ( DataIdentifier ident : script.getIdentifiers() ) {
                            identifierStmnt.setInt( 1, insertID );
                            identifierStmnt.setString( 2, ident.getCategory() );
                            identifierStmnt.setString( 3, ident.getValue() );
                            identifierStmnt.setString( 4, ident.aClientDescription );

                            identifierStmnt.execute();
                        }
                    }
                }

                retVal = insertID;
            }
        }
        finally {
            DbUtils.close( mainStmnt );
            DbUtils.close( rowStmnt );
            DbUtils.close( paramStmnt );
            DbUtils.close( fileStmnt );
            DbUtils.close( identifierStmnt );

            DbUtils.close( tempFileStmnt );
            DbUtils.close( tempFileResSet );
        }

        return retVal;
    }


    /**
     * Checks if the script is already in database.
     *
     * @param scriptId
     *            The script id to check for.
     * @param domainId
     *            The domain id to check for.
     * @param versionNumber
     *            The version number to check for.
     * @param updateTime
     *            The update time to check for.
     * @return True if the script is already in database.
     * @throws SQLException
     */
    public static boolean hasScript( final long scriptId, final long domainId, final long versionNumber,
            final long updateTime ) throws SQLException {
        int foundBuid = findScriptId( scriptId, domainId, versionNumber, updateTime );

        if ( foundBuid == NOT_FOUND ) {
            return false;
        }

        return true;
    }


    /**
     * Implements a search for the buid. If not found, (-1) is returned.
     *
     * @param scriptId
     *            The script id to check for.
     * @param domainId
     *            The domain id to check for.
     * @param versionNumber
     *            The version number to check for.
     * @param updateTime
     *            The update time to check for.
     * @return The database id of the script, or (-1).
     * @throws SQLException
     */
    public static int findScriptId( final long scriptId, final long domainId, final long versionNumber,
            final long updateTime ) throws SQLException {
        int retValue = NOT_FOUND;

        String selectSql = strings[ 94 ];

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setLong( 1, scriptId );
            selectStmnt.setLong( 2, domainId );
            selectStmnt.setInt( 3, ( int ) versionNumber );
            selectStmnt.setLong( 4, updateTime );

            resSet = selectStmnt.executeQuery();

            if ( resSet.next() ) {
                retValue = resSet.getInt( 1 );
            }
        }
        finally {
            DbUtils.close( resSet );
            DbUtils.close( selectStmnt );
        }

        return retValue;
    }


    /**
     * Load the scripts with the given identifiers/factors.
     *
     * @param identifiers
     *            The identifiers with factors that should be checked.
     * @param setIds
     *            The ids to restrict the search to; the ids of the loaded scripts are added to it.
     * @param onlyActive
     *            True if only active scripts should be returned.
     * @return All loaded scripts.
     * @throws SQLException
     */
    public static ArrayList<ServiceScript> loadScriptsByIdentifiers( final Hashtable<String, String> identifiers,
            final ArrayList<Integer> setIds, final boolean onlyActive ) throws SQLException {
        ArrayList<ServiceScript> retList = new ArrayList<ServiceScript>();

        long active = 2;

        if ( onlyActive ) {
            active = 1;
        }

        StringBuilder selectBuf = new StringBuilder();

        selectBuf.append( strings[ 74 ] );
        selectBuf.append( strings[ 69 ] );

        selectBuf.append( strings[ 68 ] );
        selectBuf.append( strings[ 79 ] );
        selectBuf.append( strings[ 71 ] );
        selectBuf.append( strings[ 77 ] );
        selectBuf.append( strings[ 76 ] );
        selectBuf.append( strings[ 80 ] );
        selectBuf.append( strings[ 72 ] );

        selectBuf.append( strings[ 73 ] );

        selectBuf.append( strings[ 78 ] );
        selectBuf.append( strings[ 67 ] );

        if ( ( setIds != null ) && ( setIds.size() > 0 ) ) {
            selectBuf.append( strings[ 92 ] );
            for ( int i = 0; i < setIds.size(); ++i ) {
                selectBuf.append( setIds.get( i ).intValue() );
                if ( i < ( setIds.size() - 1 ) ) {
                    selectBuf.append( "" );
                }
            }

            selectBuf.append( "" );
        }

        selectBuf.append( strings[ 70 ] );

        logger.info( strings[ 93 ] );

        PreparedStatement selectStatement = null;
        ResultSet resSet = null;

        try {
            selectStatement = getConnection().prepareStatement( selectBuf.toString() );

            selectStatement.setLong( 1, active );

            resSet = selectStatement.executeQuery();

            HashMap<Integer, IdentificationContext> contexts = new HashMap<Integer, IdentificationContext>();
            IdentificationContext context = null;

            while ( resSet.next() ) {
                int prodId = resSet.getInt( 1 );
                String category = resSet.getString( 2 );
                String value = resSet.getString( 3 );
                String clientDescrip = resSet.getString( 4 );
                long domainId = resSet.getLong( 5 );

                context = contexts.get( prodId );

                if ( context == null ) {
                    context = new IdentificationContext( prodId, domainId );

                    contexts.put( new Integer( prodId ), context );
                }

                if ( value != null ) {
                    DataIdentifier id = new DataIdentifier( category, value, clientDescrip );

                    context.addIdentifier( id );
                }
            }

            ArrayList<IdentificationContext> contextList = new ArrayList<IdentificationContext>();

            contextList.addAll( contexts.values() );

            List<Integer> allCollectedIds = IdCollector.collectIds( contextList, identifiers );

            if ( allCollectedIds.size() > 0 ) {
                for ( int script : allCollectedIds ) {
                    try {
                        ServiceScript recordScript = loadScriptRecord( script, script, true );

                        retList.add( recordScript );
                    }
                    catch ( LocalDbException e ) {
                        logger.debug( ErrorCodes.EC_B4_021, strings[ 91 ], e );
                    }

                    // Add the ID to the ids
                    if ( setIds != null ) {
                        setIds.add( new Integer( script ) );
                    }
                }
            }
        }
        finally {
            DbUtils.close( selectStatement );
            DbUtils.close( resSet );
        }

        return retList;
    }


    /**
     * Loads all scripts in the database from the service store
     *
     * @return All scripts in the database.
     * @throws SQLException
     */
    public static ArrayList<ServiceScript> loadAllScripts() throws SQLException {
        ArrayList<ServiceScript> retList = new ArrayList<ServiceScript>();

        StringBuilder selectBuf = new StringBuilder();

        selectBuf.append( strings[ 74 ] );
        selectBuf.append( strings[ 69 ] );

        selectBuf.append( strings[ 68 ] );
        selectBuf.append( strings[ 79 ] );
        selectBuf.append( strings[ 71 ] );
        selectBuf.append( strings[ 77 ] );
        selectBuf.append( strings[ 76 ] );
        selectBuf.append( strings[ 80 ] );
        selectBuf.append( strings[ 72 ] );

        selectBuf.append( strings[ 73 ] );

        selectBuf.append( strings[ 78 ] );
        selectBuf.append( strings[ 67 ] );
        selectBuf.append( strings[ 70 ] );

        PreparedStatement selectStatement = null;
        ResultSet resSet = null;

        ReentrantReadWriteLock.ReadLock lock = LocalDbLock.readLock();

        lock.lock();

        try {
            selectStatement = getConnection().prepareStatement( selectBuf.toString() );

            selectStatement.setLong( 1, 2 );

            resSet = selectStatement.executeQuery();

            Hashtable<Integer, IdentificationContext> contexts = new Hashtable<Integer, IdentificationContext>();

            while ( resSet.next() ) {
                int prodId = resSet.getInt( 1 );
                String category = resSet.getString( 2 );
                String value = resSet.getString( 3 );
                String clientDescrip = resSet.getString( 4 );
                long domainId = resSet.getLong( 5 );

                IdentificationContext context = contexts.get( new Integer( prodId ) );

                if ( context == null ) {
                    context = new IdentificationContext( prodId, domainId );
                    contexts.put( new Integer( prodId ), context );
                }

                if ( category != null ) {
                    DataIdentifier id = new DataIdentifier( category, value, clientDescrip );

                    context.addIdentifier( id );
                }
            }

            ArrayList<IdentificationContext> contextList = new ArrayList<IdentificationContext>();
            contextList.addAll( contexts.values() );

            for ( IdentificationContext context : contextList ) {
                int script = context.getProdType();

                try {
                    ServiceScript recordScript = loadScriptRecord( script, script, true );
                    recordScript.setIdentifiers( context.toIdentifierArray() );

                    retList.add( recordScript );
                }
                catch ( LocalDbException e ) {
                    logger.debug( ErrorCodes.EC_B4_022, strings[ 75 ], e );
                }
            }
        }
        finally {
            lock.unlock();

            DbUtils.close( selectStatement );
            DbUtils.close( resSet );
        }

        return retList;

    }


    /**
     * Returns all Files that belongs to the given script.
     *
     * @param scriptReference
     * @return All files of the script.
     * @throws SQLException
     */
    public static DataFilePresentation[] getFilePresentations( final ServiceScript scriptReference ) throws SQLException {

        String selectSql = strings[ 65 ];

        int script = 0;

        if ( !scriptReference.isFromListInfo() ) {
            script =
                    findScriptId( scriptReference.getScriptId(), scriptReference.getDomainId(),
                            scriptReference.getVersionNumber(), scriptReference.getScriptLastUpdated() );
        }
        else {
            script = scriptReference.getPosition();
        }

        if ( script == -1 ) {
            logger.info( ErrorCodes.EC_B4_023, strings[ 66 ] );
            return new DataFilePresentation[ 0 ];
        }

        ArrayList<DataFilePresentation> ret = new ArrayList<DataFilePresentation>();

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, script );
            resSet = selectStmnt.executeQuery();

            while ( resSet.next() ) {
                String localFileName = resSet.getString( 2 );

                // Rows without a file name are skipped.
                if ( ( localFileName != null ) && ( localFileName.length() > 0 ) ) {
                    DataFileProperty[] prop = LocalFileStore.getFileProperties( resSet.getInt( 1 ) );

                    String serviceLocalFileId = resSet.getString( 3 );
                    String localFileId = resSet.getString( 4 );
                    String localFileDescription = resSet.getString( 5 );
                    String localFileMIMEType = resSet.getString( 6 );

                    String aImgAltText = resSet.getString( 7 );
                    long aLocalFileBUID = resSet.getLong( 8 );
                    int aIsDefaultImage = resSet.getInt( 9 );
                    resSet.getString( 10 );

                    DataFilePresentation localFile =
                            new DataFilePresentation( scriptReference.getScriptDomainId(), localFileName, serviceLocalFileId,
                                    localFileId, localFileDescription, localFileMIMEType, aImgAltText, aIsDefaultImage,
                                    prop, aLocalFileBUID );

                    ret.add( localFile );
                }
            }
        }
        finally {
            DbUtils.close( resSet );
            DbUtils.close( selectStmnt );
        }

        DataFilePresentation[] retArray = new DataFilePresentation[ ret.size() ];

        ret.toArray( retArray );

        return retArray;
    }


    /**
     * Loads a script with the given database id.
     *
     * @param scriptId
     *            The database id
     * @param externalId
     *            The database id used for sub scripts and files.
     * @param resetUpdates
     * @return The script with the given database id.
     * @throws SQLException
     * @throws LocalDbException
     */
    private static ServiceScript loadScriptRecord( final int scriptId, final int externalId, final boolean resetUpdates )
            throws SQLException, LocalDbException {
        ServiceScript scriptSet = null;

        long buid = getScriptDbId( scriptId );

        scriptSet = readScript( scriptId, buid, externalId, 0, 0, true, resetUpdates );
        return scriptSet;
    }


    /**
     * Loads a script with the given script id.
     *
     * @param script
     *            The script id
     * @return The script with the given script id.
     * @throws SQLException
     * @throws LocalDbException
     */
    public static ServiceScript getScript( final long script, final long domainId, final int externalDbId,
            final long versionNumber, final long updateTime, final boolean resetUpdates ) throws SQLException, LocalDbException {
        ServiceScript scriptSet = null;

        scriptSet =
                readScript( script, domainId, externalDbId, versionNumber, updateTime, false, resetUpdates );

        return scriptSet;
    }


    /**
     * Loads a script with the given script id.
     *
     * @param scriptId
     *            The script id, or the database id if dbIdOnly is set.
     * @return The script, or null if it is not found.
     * @throws SQLException
     * @throws LocalDbException
     */
    private static ServiceScript readScript( final long scriptId, final long domainId, final int externalId,
            final long versionId, final long updateTime, final boolean dbIdOnly, final boolean resetUpdates )
            throws SQLException, LocalDbException {
        logger.info( strings[ 45 ] + scriptId + strings[ 46 ] + dbIdOnly + strings[ 47 ] + externalId + "" );

        String selectSqlMain = getScriptQuery( dbIdOnly );

        String selectSqlRows = strings[ 49 ];
        String selectSqlParams = strings[ 52 ];

        PreparedStatement selMainStmnt = null;
        PreparedStatement selRowsStmnt = null;
        PreparedStatement selParamStmnt = null;

        ResultSet resSetMain = null;
        ResultSet resSetRow = null;
        ResultSet resSetParam = null;

        try {
            selMainStmnt = getConnection().prepareStatement( selectSqlMain );

            if ( dbIdOnly ) {
                selMainStmnt.setInt( 1, ( int ) scriptId );
            }
            else {
                selMainStmnt.setLong( 1, scriptId );
                selMainStmnt.setInt( 2, ( int ) versionId );
                selMainStmnt.setLong( 3, updateTime );
                selMainStmnt.setLong( 4, domainId );
            }

            resSetMain = selMainStmnt.executeQuery();

            if ( resSetMain.next() ) {
                // Now find all script rows that belongs to the script.
                selRowsStmnt = getConnection().prepareStatement( selectSqlRows );
                selRowsStmnt.setInt( 1, resSetMain.getInt( 1 ) );

                resSetRow = selRowsStmnt.executeQuery();

                ArrayList<DataScriptRow> tempRowList = new ArrayList<DataScriptRow>();

                selParamStmnt = getConnection().prepareStatement( selectSqlParams );

                DataScriptRowParamValue[] paramValueArray = null;

                int nOfSubScripts = 0;

                while ( resSetRow.next() ) {
                    selParamStmnt.setInt( 1, resSetRow.getInt( 1 ) );

                    resSetParam = selParamStmnt.executeQuery();

                    ArrayList<DataScriptRowParamValue> paramValueList = new ArrayList<DataScriptRowParamValue>();

                    while ( resSetParam.next() ) {
                        paramValueList.add( new DataScriptRowParamValue( resSetParam.getString( 1 ), resSetParam.getString( 2 ) ) );
                    }

                    paramValueArray = new DataScriptRowParamValue[ paramValueList.size() ];

                    paramValueList.toArray( paramValueArray );

                    if ( ( resSetRow.getLong( 7 ) != 0 ) || !resSetRow.wasNull() ) {
                        ++nOfSubScripts;

                        long[] subScriptInfo = getSubScriptInfo( ( externalId == CURRENT_SCRIPT_ID ) ? resSetMain.getInt( 1 )
                                : externalId, resSetRow.getLong( 7 ), domainId );
                        if ( subScriptInfo == null ) {
                            logger.info( ErrorCodes.EC_B4_024, strings[ 53 ] + externalId + strings[ 48 ] );

                            String scriptName = resSetMain.getString( 5 );

                            if ( externalId != CURRENT_SCRIPT_ID ) {
                                deleteScript( externalId );
                            }

                            throw new LocalDbException( scriptName );
                        }

                        DataScriptRowWithSubScript tempRow =
                                new DataScriptRowWithSubScript( resSetRow.getString( 2 ), resSetRow.getString( 3 ),
                                        resSetRow.getLong( 4 ), resSetRow.getBoolean( 5 ),
                                        resSetRow.getString( 6 ), paramValueArray, subScriptInfo[ 0 ],
                                        subScriptInfo[ 1 ], subScriptInfo[ 2 ] );

                        tempRowList.add( tempRow );
                    }
                    else if ( resSetRow.getBoolean( 8 ) ) {
                        int scriptSourceId = ( externalId == CURRENT_SCRIPT_ID ) ? resSetMain.getInt( 1 ) : externalId;

                        DataScriptRowWithFile tempRow =
                                new DataScriptRowWithFile( resSetRow.getString( 2 ), resSetRow.getString( 3 ),
                                        resSetRow.getLong( 4 ), resSetRow.getBoolean( 5 ),
                                        resSetRow.getString( 6 ), paramValueArray,
                                        getFileSynch( scriptSourceId, resSetMain.getInt( 1 ), resSetRow.getLong( 4 ) ) );

                        tempRowList.add( tempRow );
                    }
                    else if ( ( resSetRow.getLong( 9 ) != 0 ) || !resSetRow.wasNull() ) {

                        DataScriptRowWithIcon tempRow =
                            new DataScriptRowWithIcon( resSetRow.getString( 2 ), resSetRow.getString( 3 ),
                                    resSetRow.getLong( 4 ), resSetRow.getBoolean( 5 ),
                                    resSetRow.getString( 6 ), paramValueArray,
                                    resSetRow.getLong( 9 ) );

                        tempRowList.add( tempRow );
                    }
                    else {
                        DataScriptRow tempRow =
                                new DataScriptRow( resSetRow.getString( 2 ), resSetRow.getString( 3 ),
                                        resSetRow.getLong( 4 ), resSetRow.getBoolean( 5 ),
                                        resSetRow.getString( 6 ), paramValueArray );

                        tempRowList.add( tempRow );
                    }
                }

                if ( nOfSubScripts > 0 ) {
                    logger.info( strings[ 44 ] + nOfSubScripts + strings[ 43 ] );
                }

                Collections.sort( tempRowList, new RowOrderComparator() );

                DataScriptRow[] scriptRows = new DataScriptRow[ tempRowList.size() ];

                // Finally convert the list to array...
                tempRowList.toArray( scriptRows );

                logger.info( strings[ 51 ] + resSetMain.getString( 5 ) + "" );

                return new ServiceScript(
                        new DataScript( resSetMain.getLong( 2 ), resSetMain.getLong( 15 ),
                                resSetMain.getString( 5 ), resSetMain.getLong( 6 ),
                                resSetMain.getString( 7 ), resSetMain.getBoolean( 8 ),
                                resSetMain.getBoolean( 9 ), resSetMain.getInt( 3 ),
                                resSetMain.getString( 10 ), resSetMain.getLong( 4 ), scriptRows, new DataIdentifier[ 0 ],
                                resSetMain.getLong( 11 ), resSetMain.getString( 12 ), resSetMain.getString( 13 ), resSetMain
                                .getBoolean( 14 ), resSetMain.getLong( 17 ), resSetMain.getLong( 18 ) ),
                        ( int ) scriptId );
            }
            else {
                logger.info( ErrorCodes.EC_B4_025, strings[ 50 ] + scriptId );
            }
        }
        finally {
            DbUtils.close( selMainStmnt );
            DbUtils.close( selRowsStmnt );
            DbUtils.close( selParamStmnt );

            DbUtils.close( resSetMain );
            DbUtils.close( resSetRow );
            DbUtils.close( resSetParam );
        }

        return null;
    }


    /**
     * Returns the database buid for the script linked to the id given as parameter.
     *
     * @param scriptId
     *            The id to search for.
     * @return The buid of the script. If script is not found (-1) will be return.
     * @throws SQLException
     */
    public static long getScriptDbId( final int scriptId ) throws SQLException {
        String selectSql = strings[ 0 ];

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, scriptId );

            resSet = selectStmnt.executeQuery();

            if ( resSet.next() ) {
                return resSet.getLong( 1 );
            }
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( resSet );
        }

        return -1;
    }


    private static String getScriptQuery( final boolean dbIdOnly ) {
        if ( dbIdOnly ) {
            return strings[ 56 ];
        }
        return strings[ 55 ];
    }


    /**
     * If a script has a sub script, a cross reference table must be read first to retrieve all necessary info
     * for reading it.
     *
     * @param aScriptDBId
     *            The database id of the main script.
     * @param aFileId
     *            The id stored in the script row that starts the sub script.
     * @param aDomainId
     *            The domain id.
     * @return Three values read for the sub script. If the sub script is not found, null is returned.
     * @throws SQLException
     */
    private static long[] getSubScriptInfo( final int aScriptDBId, final long aFileId, final long aDomainId )
            throws SQLException {
        String selectSql = strings[ 30 ];

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, aScriptDBId );
            selectStmnt.setLong( 2, aFileId );
            selectStmnt.setLong( 3, aDomainId );

            resSet = selectStmnt.executeQuery();

            if ( resSet.next() ) {
                return new long[] {resSet.getLong( 2 ),
                				   resSet.getInt( 3 ),
                			   	   resSet.getLong( 4 )};
            }
        }
        finally {
            DbUtils.close( resSet );
            DbUtils.close( selectStmnt );
        }

        return null;
    }


    /**
     * Returns the file synch information for a specific local file.
     *
     * @param aScriptId
     *            The database id of the script that the file belongs to.
     * @param aLocalFileId
     *            The database id of the script row owner.
     * @param aRowNumber
     *            The row number of the script row.
     * @return The file synch of the local file. If the file is not found, null is returned.
     * @throws SQLException
     */
    private static DataFileSynch getFileSynch( final int aScriptId, final int aLocalFileId,
            final long aRowNumber ) throws SQLException {
        String selectSql = strings[ 38 ];

        DataFileSynch retValue = null;

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, aScriptId );
            selectStmnt.setInt( 2, aLocalFileId );
            selectStmnt.setLong( 3, aRowNumber );

            resSet = selectStmnt.executeQuery();

            if ( resSet.next() ) {
                retValue =
                        new DataFileSynch( resSet.getLong( 7 ), resSet.getLong( 1 ), resSet.getLong( 2 ),
                                resSet.getLong( 3 ), resSet.getLong( 4 ), resSet.getLong( 5 ),
                                resSet.getString( 6 ), -1 );
            }
        }
        finally {
            DbUtils.close( resSet );
            DbUtils.close( selectStmnt );
        }

        return retValue;
    }


    /**
     * Inserts a new script version, unless a version is already stored for the script.
     *
     * @param aScriptDbId
     *            The database buid for the script.
     * @param aScript
     *            The scripts id.
     * @param aDomainId
     *            The domain id of the script.
     * @param aVersionNumber
     *            The version number for the script.
     * @param aUpdateTime
     *            The update time for the script.
     * @throws SQLException
     */
    private synchronized static void recordScriptVersion( final int aScriptDbId, final long aScript,
            final long aDomainId, final long aVersionNumber, final long aUpdateTime ) throws SQLException {

        String selectSql = strings[ 89 ];
        String insertSql = strings[ 90 ];

        PreparedStatement insertStmnt = null;

        try {
            PreparedStatement selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, aScriptDbId );
            selectStmnt.setLong( 2, aScript );
            selectStmnt.setLong( 3, aDomainId );

            if ( !selectStmnt.executeQuery().next() ) {
                logger.debug( strings[ 87 ] + aScriptDbId + strings[ 83 ] + aScript + strings[ 82 ] + aVersionNumber
                        + strings[ 86 ] + aUpdateTime );

                insertStmnt = getConnection().prepareStatement( insertSql );

                insertStmnt.setInt( 1, aScriptDbId );
                insertStmnt.setLong( 2, aScript );
                insertStmnt.setInt( 3, ( int ) aVersionNumber );
                insertStmnt.setLong( 4, aUpdateTime );
                insertStmnt.setLong( 5, aDomainId );

                insertStmnt.execute();
            }
            else {
                // Dont bother storing new version if there is already a version in DB.

                logger.info( strings[ 88 ] );
            }
        }
        finally {
            DbUtils.close( insertStmnt );
        }
    }


    /**
     * Updates the script version against a specified script in the database.
     *
     * @param aScriptDbId
     *            The database buid for the script.
     * @param aScript
     *            The scripts id.
     * @param aDomainId
     *            The domain id of the script.
     * @param aVersionNumber
     *            The version number for the script.
     * @param aUpdateTime
     *            The update time for the script.
     * @throws SQLException
     */
    private static synchronized void updateScriptVersion( final int aScriptDbId, final long aScript,
            final long aDomainId, final long aVersionNumber, final long aUpdateTime ) throws SQLException {

        logger.info( strings[ 85 ] + aScriptDbId + strings[ 83 ] + aScript + strings[ 82 ] + aVersionNumber
                + strings[ 86 ] + aUpdateTime );

        String updateSql = strings[ 84 ];

        PreparedStatement updateStmnt = null;

        try {
            updateStmnt = getConnection().prepareStatement( updateSql );

            updateStmnt.setInt( 1, ( int ) aVersionNumber );
            updateStmnt.setLong( 2, aUpdateTime );
            updateStmnt.setInt( 3, aScriptDbId );
            updateStmnt.setLong( 4, aScript );
            updateStmnt.setLong( 5, aDomainId );

            updateStmnt.execute();
        }
        finally {
            DbUtils.close( updateStmnt );
        }
    }


    /**
     * Updates the script version if it differs from the stored one, or records it if none is stored.
     *
     * @param buid
     * @param aScript
     * @param aDomainId
     * @param aVersionNumber
     * @param aUpdateTime
     * @throws SQLException
     */
    public static void upsertScriptVersion( final int buid, final long aScript, final long aDomainId,
            final long aVersionNumber, final long aUpdateTime ) throws SQLException {

        String selectSql = strings[ 17 ];

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            synchronized ( getLock() ) {
                selectStmnt = getConnection().prepareStatement( selectSql );

                selectStmnt.setInt( 1, buid );
                selectStmnt.setLong( 2, aScript );
                resSet = selectStmnt.executeQuery();

                if ( resSet.next() ) {
                    if ( ( aVersionNumber != resSet.getInt( 1 ) ) || ( aUpdateTime != resSet.getLong( 2 ) ) ) {
                        updateScriptVersion( buid, aScript, aDomainId, aVersionNumber, aUpdateTime );
                    }
                }
                else {
                    recordScriptVersion( buid, aScript, aDomainId, aVersionNumber, aUpdateTime );
                }
            }
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( resSet );
        }
    }


    /**
     * Returns the ids of the file rows that belong to the script of the specified database buid.
     *
     * @param aScriptDbId
     *            The database buid of the script.
     * @return An array of ids.
     * @throws SQLException
     */
    public static long[] getLongIds( final int aScriptDbId ) throws SQLException {
    	String selectQuery = strings[ 35 ];
    	PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectQuery );

            selectStmnt.setInt( 1, aScriptDbId );

            resSet = selectStmnt.executeQuery();

            ArrayList<Long> files = new ArrayList<Long>();

            while ( resSet.next() ) {
            	boolean isFile = resSet.getBoolean( 2 );
                if ( isFile ) {
                    files.add( new Long( resSet.getLong( 1 ) ) );
                }
            }

            long[] retArray = new long[files.size()];

            for ( int i = 0; i < retArray.length; ++i ) {
                retArray[ i ] = files.get( i ).longValue();
            }

            return retArray;
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( resSet );
        }
    }


    /**
     * Special method for returning DateTime as a formated string.
     *
     * @param aDateTime
     *            The date time to format.
     * @return The formatted string.
     */
    public static String formatDate( final long aDateTime ) {
        String retString;

        synchronized ( dateFormat ) {
            retString = dateFormat.format( new Date( aDateTime ) );
        }

        return retString;
    }


    /**
     * Deletes the files found for the given script identifiers.
     *
     * @param aScriptId
     * @param aScriptSynchId
     * @param scriptDomainId
     * @throws SQLException
     */
    private static void removeScriptFiles( final int aScriptId, final long aScriptSynchId, final long scriptDomainId )
            throws SQLException {
        String selectSql = strings[ 40 ];

        PreparedStatement selectStmnt = null;
        ResultSet resSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, aScriptId );
            selectStmnt.setLong( 2, aScriptSynchId );
            selectStmnt.setLong( 3, scriptDomainId );

            resSet = selectStmnt.executeQuery();

            while ( resSet.next() ) {
                deleteFile( resSet.getInt( 1 ) );
            }
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( resSet );
        }
    }


    /**
     * Deletes a file from the database with the given database id.
     *
     * @param fileId
     * @throws SQLException
     */
    private static synchronized void deleteFile( final int fileId ) throws SQLException {
        logger.info( strings[ 15 ] + fileId );

        String deleteSql = strings[ 14 ] + fileId;

        PreparedStatement deleteStmnt = null;

        try {
            deleteStmnt = getConnection().prepareStatement( deleteSql );
            deleteStmnt.execute();
        }
        finally {
            DbUtils.close( deleteStmnt );
        }
    }


    /**
     * Removes a script and the data linked to it from the database.
     *
     * @param aScriptId
     *            The script database buid.
     * @throws SQLException
     */
    public synchronized static void deleteScript( final int aScriptId ) throws SQLException {
        String selectRowSql = strings[ 58 ] + aScriptId;
        String selectRowSql2 = strings[ 60 ];

        String deleteMainSql = strings[ 59 ] + aScriptId;

        String deleteFileSql = strings[ 14 ] + aScriptId;

        String deleteLocFileSql = strings[ 57 ] + aScriptId;

        String selectFileIdsSql = strings[ 64 ];

        String deleteRowSql = strings[ 62 ] + aScriptId;

        String deleteClientRefSql = strings[ 61 ] + aScriptId;

        String deleteMainIdent = strings[ 63 ] + aScriptId;

        PreparedStatement commonStmnt = null;
        PreparedStatement selectStmnt = null;

        ResultSet selectRowResSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectRowSql );
            commonStmnt = getConnection().prepareStatement( selectRowSql2 );

            selectRowResSet = selectStmnt.executeQuery();

            while ( selectRowResSet.next() ) {
                commonStmnt.setInt( 1, selectRowResSet.getInt( 1 ) );

                commonStmnt.execute();
            }

            selectStmnt = getConnection().prepareStatement( selectFileIdsSql );
            selectStmnt.setInt( 1, aScriptId );
            selectStmnt.setInt( 2, aScriptId );

            selectRowResSet = selectStmnt.executeQuery();

            ArrayList<Integer> foreignFileIds = new ArrayList<Integer>();

            while ( selectRowResSet.next() ) {
                foreignFileIds.add( Integer.valueOf( selectRowResSet.getInt( 1 ) ) );
            }

            commonStmnt = getConnection().prepareStatement( deleteRowSql );

            commonStmnt.execute();

            LocalFileProvider provider = LocalFileProviderHolder.getLocalFileProvider();

            for ( int fileId : foreignFileIds ) {
                LocalFileStore.removeFile( fileId, false, provider );
            }

            cleanUpFiles( aScriptId );

            commonStmnt = getConnection().prepareStatement( deleteLocFileSql );

            commonStmnt.execute();

            commonStmnt = getConnection().prepareStatement( deleteClientRefSql );

            commonStmnt.executeUpdate();

            commonStmnt = getConnection().prepareStatement( deleteFileSql );

            commonStmnt.execute();

            commonStmnt = getConnection().prepareStatement( deleteMainSql );

            commonStmnt.execute();

            commonStmnt = getConnection().prepareStatement( deleteMainIdent );

            commonStmnt.execute();
        }
        finally {
            DbUtils.close( commonStmnt );
            DbUtils.close( selectStmnt );

            DbUtils.close( selectRowResSet );
        }
    }


    /**
     * Only returns scripts with ids in the given range.
     *
     * @param aStartBuid
     *            The lowest id.
     * @param aEndBuid
     *            The highest id.
     * @return The scripts that has ids between start and end.
     * @throws SQLException
     */
    public static int[] getIdsByRange( final long aStartBuid, final long aEndBuid ) throws SQLException {
        String selectSql = strings[ 34 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setLong( 1, aStartBuid );
            selectStmnt.setLong( 2, aEndBuid );

            retSet = selectStmnt.executeQuery();

            Vector<Integer> vec = new Vector<Integer>();

            while ( retSet.next() ) {
                vec.add( new Integer( retSet.getInt( 1 ) ) );
            }

            int[] list = new int[ vec.size() ];

            for ( int i = 0; i < list.length; ++i ) {
                list[ i ] = ( ( Integer ) vec.elementAt( i ) ).intValue();
            }

            return list;
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }
    }


    /**
     * Get all database buids for a specific script.
     *
     * @return All scripts in database similar to scriptId.
     * @throws SQLException
     */
    public static int[] getIdsForScript( final long script ) throws SQLException {
        String selectSql = strings[ 81 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );
            selectStmnt.setLong( 1, script );

            retSet = selectStmnt.executeQuery();
            Vector<Integer> vec = new Vector<Integer>();

            while ( retSet.next() ) {
                vec.add( new Integer( retSet.getInt( 1 ) ) );
            }

            int[] list = new int[ vec.size() ];

            for ( int i = 0; i < list.length; ++i ) {
                list[ i ] = ( ( Integer ) vec.elementAt( i ) ).intValue();
            }

            return list;
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }
    }


    /**
     * Returns the script name of the script with the given buid.
     *
     * @param scriptDbId
     * @return The name of the script linked to the given database id.
     * @throws SQLException
     */
    public static String getScriptName( final int scriptDbId ) throws SQLException {
        String selectSql = strings[ 37 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, scriptDbId );

            retSet = selectStmnt.executeQuery();
            String retString = null;

            if ( retSet.next() ) {
                retString = retSet.getString( 1 );
            }

            return retString;
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }
    }


    /**
     * Get all database buids for all scripts in database.
     *
     * @return All Service Store scripts in database.
     * @throws SQLException
     */
    public static int[] getAllIds() throws SQLException {
        String innerSql = strings[ 3 ];
        String tailSql = strings[ 8 ];
        String selectSql =
                strings[ 5 ] + innerSql + strings[ 13 ] + strings[ 4 ] + strings[ 2 ] + strings[ 6 ] + strings[ 7 ]
                        + strings[ 6 ] + strings[ 10 ] + strings[ 11 ] + strings[ 6 ] + strings[ 12 ] + tailSql + "";
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            long startTime = System.currentTimeMillis();

            retSet = selectStmnt.executeQuery();

            logger.info( strings[ 9 ] + ( System.currentTimeMillis() - startTime ) + strings[ 1 ] );

            Vector<Integer> vec = new Vector<Integer>( 100 );

            while ( retSet.next() ) {
                vec.add( new Integer( retSet.getInt( 1 ) ) );
            }

            int[] list = new int[ vec.size() ];

            for ( int i = 0; i < list.length; ++i ) {
                list[ i ] = ( ( Integer ) vec.elementAt( i ) ).intValue();
            }

            return list;
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( retSet );
        }
    }


    /**
     * Get all active database buids for scripts.
     *
     * @return All active scripts in database.
     * @throws SQLException
     */
    public static int[] getActiveIds() throws SQLException {
        String selectSql = strings[ 33 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setLong( 1, 1 );

            retSet = selectStmnt.executeQuery();
            Vector<Integer> vec = new Vector<Integer>( 100 );

            while ( retSet.next() ) {
                vec.add( new Integer( retSet.getInt( 1 ) ) );
            }

            int[] list = new int[ vec.size() ];

            for ( int i = 0; i < list.length; ++i ) {
                list[ i ] = ( ( Integer ) vec.elementAt( i ) ).intValue();
            }

            return list;
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( retSet );
        }
    }


    /**
     * Returns the script id and domain id of the script with the given database id.
     *
     * @return The ids, or null if the script is not found.
     * @throws SQLException
     */
    public static DataScriptDomainId getDomainId( final long script ) throws SQLException {
        String selectSql = strings[ 21 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, ( int ) script );

            retSet = selectStmnt.executeQuery();

            if ( retSet.next() ) {
                return new DataScriptDomainId( retSet.getLong( 1 ), retSet.getLong( 2 ) );
            }
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }

        return null;
    }


    /**
     * Returns a list of script database ids.
     *
     * @return The ids.
     * @throws SQLException
     */
    public static ArrayList<Integer> listIds() throws SQLException {
        String selectSql = strings[ 39 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        ArrayList<Integer> list = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            retSet = selectStmnt.executeQuery();

            list = new ArrayList<Integer>();
            while ( retSet.next() ) {
                list.add( new Integer( retSet.getInt( 1 ) ) );
            }
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }

        return list;
    }


    /**
     * Checks which file names are no longer in use, and removes all scripts found for them.
     *
     * @param script
     * @throws SQLException
     */
    public static void cleanUpFiles( final int script ) throws SQLException {
        Hashtable<String, String> currentNames = getFileNameSet( script );

        ArrayList<String> oldnames = getFileNames( script );

        int[] unusedScripts;

        for ( String name : oldnames ) {
            // Check if the name isn't already stored in used names.
            if ( !currentNames.containsKey( name ) ) {
                unusedScripts = getIdsForScript( Long.parseLong( name ) );

                for ( int i = 0; i < unusedScripts.length; ++i ) {
                    deleteScript( unusedScripts[ i ] );
                }
            }
        }
    }


    /**
     * Get the names of the files of the given script.
     *
     * @param script
     * @return The file names.
     * @throws SQLException
     */
    public static ArrayList<String> getFileNames( final int script )
            throws SQLException {
        String selectSql = strings[ 16 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        ArrayList<String> returnVec = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, script );

            retSet = selectStmnt.executeQuery();

            returnVec = new ArrayList<String>();

            while ( retSet.next() ) {
                returnVec.add( retSet.getString( 1 ) );
            }
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }

        return returnVec;
    }


    /**
     * @param script
     * @return The file names still in use, as keys.
     * @throws SQLException
     */
    public static Hashtable<String, String> getFileNameSet( final int script )
            throws SQLException {
        String selectSql = strings[ 41 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        Hashtable<String, String> returnVec = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            selectStmnt.setInt( 1, script );
            selectStmnt.setInt( 2, script );

            retSet = selectStmnt.executeQuery();

            returnVec = new Hashtable<String, String>();

            while ( retSet.next() ) {
                returnVec.put( retSet.getString( 1 ), "" );
            }
        }
        finally {
            DbUtils.close( retSet );
            DbUtils.close( selectStmnt );
        }

        return returnVec;
    }


    /**
     * Loads all identifiers for a script and sets them on it.
     *
     * @param scriptSet
     *            The script to fetch identifiers for.
     * @throws SQLException
     */
    public static void loadIdentifiers( final ServiceScript scriptSet ) throws SQLException {

        String selectSql = strings[ 42 ];
        PreparedStatement selectStmnt = null;
        ResultSet retSet = null;

        try {
            selectStmnt = getConnection().prepareStatement( selectSql );

            int script = 0;

            if ( !scriptSet.isFromListInfo() ) {
                script =
                        findScriptId( scriptSet.getScriptId(), scriptSet.getDomainId(), scriptSet.getVersionNumber(),
                                scriptSet.getScriptLastUpdated() );
            }
            else {
                script = scriptSet.getPosition();
            }

            selectStmnt.setInt( 1, script );

            retSet = selectStmnt.executeQuery();

            ArrayList<DataIdentifier> vec = new ArrayList<DataIdentifier>();
            while ( retSet.next() ) {
                vec.add( new DataIdentifier( retSet.getString( 1 ), retSet.getString( 2 ), retSet.getString( 3 ) ) );
            }

            scriptSet.setIdentifiers( vec.toArray( new DataIdentifier[ 0 ] ) );
        }
        finally {
            DbUtils.close( selectStmnt );
            DbUtils.close( retSet );
        }
    }


    /**
     * Delete all scripts in the local database.
     */
    public static void deleteAllScripts() throws SQLException {
        int[] scripts;

        ReentrantReadWriteLock.WriteLock lock = LocalDbLock.writeLock();

        long then = System.currentTimeMillis();

        int count = 0;

        lock.lock();
        try {
            scripts = getAllIds();
            for ( int buid : scripts ) {
                deleteScript( buid );
                ++count;
            }

            // Fetch the ids again and delete what is still left.
            if ( scripts.length > 0 ) {
                scripts = getAllIds();
                for ( int buid : scripts ) {
                    deleteScript( buid );
                    ++count;
                }
            }

            logger.info( strings[ 32 ] + count + strings[ 31 ]
                    + ( System.currentTimeMillis() - then ) + strings[ 1 ] );
        }
        finally {
            lock.unlock();
        }
    }
}
