/*
 * Prepares a script's RowResultMap before it runs, and separately scans its rows for block
 * structure. Sub-script rows load the referenced script from LocalScriptStore and recurse through
 * a child processor that shares this subScripts table, so each sub-script id is processed once and
 * later references reuse its map. File rows import the fetched document into the blob repository
 * and store the file-synch id. Command rows get an empty RowValue sized to the command's parameter
 * count. The online-only flag is ORed across every script visited, and collectBlocks records
 * start/else/end blocks as RequestState entries and queues file-send rows on the runner.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.cache;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.file.FileContentInfoId;
import com.sonyericsson.cs.ma.fc.localdb.LocalDb;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbException;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbProvider;
import com.sonyericsson.cs.ma.fc.localdb.LocalScript;
import com.sonyericsson.cs.ma.fc.localdb.LocalScriptStore;
import com.sonyericsson.cs.ma.fc.localdb.blob.BlobImporter;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.result.LongRowValue;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.result.RowResultMap;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.result.RowValue;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.control.block.ElseBlockName;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.control.block.EndBlockName;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.control.block.StartBlockName;
import com.sonyericsson.cs.ma3.serviceclient.core.csca.FileSendCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;

public class ScriptRowProcessor
{

	private final DataScript script;
	private final int scriptId;

	/**
	 * Keyed by sub-script id and passed by reference to every child processor, so a hit in any
	 * level marks that sub-script as already handled.
	 */
	private final Hashtable<Long, RowResultMap> subScripts;

	/**
	 * False for the public constructor and true for child processors, so only sub-scripts register
	 * their own results under their script id.
	 */
	private final boolean cacheEnabled;

	private final LocalDb localDb;

	/**
	 * Written only after a whole processScript run finishes; if the run throws, the value from the
	 * previous run stays.
	 */
	private boolean hasOnlineOnly;

	public ScriptRowProcessor( DataScript scriptData, int parentScriptId )
	{
		this.script = scriptData;
		this.scriptId = parentScriptId;
		subScripts = new Hashtable<Long, RowResultMap>();
		cacheEnabled = false;
		hasOnlineOnly = false;
		localDb = LocalDbProvider.getLocalDb();
	}

	private ScriptRowProcessor( DataScript scriptData, int parentScriptId,
			Hashtable<Long, RowResultMap> subScripts, LocalDb ldb )
	{
		this.script = scriptData;
		this.scriptId = parentScriptId;
		this.subScripts = subScripts;
		cacheEnabled = true;
		hasOnlineOnly = false;
		localDb = ldb;
	}


	synchronized void processScript( ScriptRunner sr, RowResultMap results )
		throws SQLException, LocalDbException
	{
		// A fresh state on each call means the online-only flag is never carried over from an
		// earlier run.
		ProcessingState state = new ProcessingState();
		processScriptRows( sr, results, state );
		hasOnlineOnly = state.onlineOnly;
	}

	private void processScriptRows( ScriptRunner sr, RowResultMap results,
		ProcessingState state ) throws SQLException, LocalDbException
	{
		state.onlineOnly |= script.isOnlineOnly();
		for( DataScriptRow row : script.aScriptRows )
		{
			if( row instanceof DataScriptRowWithSubScript )
			{
				LOG.debug(messages[1]);
				DataScriptRowWithSubScript subRow = (DataScriptRowWithSubScript) row;
				// The map is put in place before recursing, so a sub-script that refers back to an
				// id still being processed reuses the partly filled map instead of recursing
				// again.
				if( subScripts.containsKey( subRow.aSubScriptId ) == false )
				{
					RowResultMap subResults = new RowResultMap();
					subScripts.put( subRow.aSubScriptId, subResults );
					// The top script id is also passed to the child below, so nested sub-scripts
					// at any depth resolve their property store against the same top-level script.
					long propertyStoreId = LocalScriptStore.getPropertyStoreId( scriptId );
					LocalScript subLocalDbScript =
						LocalScriptStore.loadScript( subRow.aSubScriptId, propertyStoreId,
							scriptId, subRow.aSubScriptVersionNumber,
							subRow.aSubScriptLastUpdated, true );

					ScriptRowProcessor subSrp =
						new ScriptRowProcessor( subLocalDbScript.getDataScript(), scriptId, subScripts,
							localDb );

					subSrp.processScriptRows( sr, subResults, state );

					results.putSubResults( row.aRowNumber, subResults );
				} else {
					// Rows naming the same sub-script receive the very same RowResultMap instance,
					// not a copy.
					results.putSubResults( row.aRowNumber, subScripts.get(subRow.aSubScriptId) );
				}
			} else if( row instanceof DataScriptRowWithFile ) {
				DataScriptRowWithFile rowWithFile = (DataScriptRowWithFile) row;
				RowValue rv = storeFile( rowWithFile.aDataFileSynch );
				results.putValue( rowWithFile.aRowNumber, rv );
			}
			else if( row != null )
			{
				// Create a non-null RowValue with correct amount of
				// parameters
				ScriptCommand meth = sr.findMethod( row.aScriptMethodName );
				// A row whose method name the runner can't find gets no entry in results, and null
				// rows are skipped the same way.
				if( meth != null )
				{
					int params = meth.getParamCount( row.aScriptRowParameters );
					results.putValue( row.aRowNumber, new RowValue( params ) );
				}
			}
		}
		if( cacheEnabled )
		{
			// The top-level processor leaves cacheEnabled false, so only sub-script results are
			// registered here.
			subScripts.put( script.getScriptId(), results );
		}
	}

	/**
	 * A zero fetch document id skips the import. Any other id must import, or an SQLException ends
	 * the whole processScript run. Either way the row value is the file-synch id.
	 */
	private RowValue storeFile( DataFileSynch aDataFileSynch ) throws SQLException {
		long fetchDocId = localDb.getFetchDocumentId( aDataFileSynch );
		if( fetchDocId != 0L )
		{
			FileContentInfoId fci = new FileContentInfoId( aDataFileSynch.getFileContentInfoId() );

			LocalBlobRepository repository = LocalDbProvider.getBlobRepository();
			final boolean imported = new BlobImporter( repository ).importDocument( fci, fetchDocId );
			if( imported == false ) {
				throw new SQLException( messages[0] );
			}
		}
		long bgId = localDb.getFileSynchId( aDataFileSynch );
		return new LongRowValue(bgId);
	}

	/**
	 * Returns the index of the last end row this level closed, or 0 if it closed none. The caller
	 * resumes from that index. For rows start, x, end read from index 0: the nested call from 1
	 * meets the end row with nothing open and returns 0, so the outer level keeps i at 0. It then
	 * walks x and closes the block at 2 with row count 2, returning 2.
	 */
	protected int collectBlocks( ScriptRunner sr,
		HashMap<Integer, RequestState> blocks, int index )
	{
		int retval = 0;
		int i = index;
		RequestState rs = null;
		String mStart = new StartBlockName().getName();
		String mElse = new ElseBlockName().getName();
		String mend   = new EndBlockName().getName();
		String mSend = new FileSendCommand().getName();
		DataScriptRow[] rows = script.aScriptRows;


		for( ; i < rows.length; i++ )
		{
			DataScriptRow row = rows[i];

			if( row.aScriptMethodName.equals( mStart ) )
			{
				rs = new RequestState( i );
				int temp = collectBlocks( sr, blocks, i + 1 );
				i = temp != 0 ? temp : i;
			}
			else if( row.aScriptMethodName.equals( mElse ) )
			{
				// An else or end row met while this level has no open block stops the scan at this
				// level.
				if( rs != null )
				{
					rs.setRowIndex(i);
					int temp = collectBlocks( sr, blocks, i + 1 );
					i = temp != 0 ? temp : i;
				}
				else
				{
					break;
				}
			}
			else if( row.aScriptMethodName.equals( mend ) )
			{

				if( rs != null )
				{
					rs.setRowCount(i);
					blocks.put( rs.getRequestId(), rs );
					rs = null;
					retval = i;
				}
				else
				{
					break;
				}
			}

			// If there is a request in the current row process it
			row = rows[i];
			// Only named file-send rows that carry a file are queued, each under its row name with
			// a callback bound to this processor.
			if( row.aScriptRowName != null
				&& row.aScriptRowName.length() > 0
				&& row.aScriptMethodName.equals( mSend )
				&& row instanceof DataScriptRowWithFile )
			{

				DataScriptRowWithFile dsrwf = (DataScriptRowWithFile) row;
				FileRowCallback cb = new FileRowCallback( this, dsrwf );

				sr.queueFunction( dsrwf.aScriptRowName, cb );
			}

			// If inside a block add this block
			if( rs != null )
			{
				// Putting the same RequestState again under its id on each row inside the block
				// leaves the map unchanged after the first put.
				blocks.put( rs.getRequestId(), rs );
			}
		}

		return retval;
	}

	public DataScript getScript()
	{
		return script;
	}

	/**
	 * Reports the online-only flag from the last completed processScript run, and false before any
	 * run.
	 */
	public boolean isSynced()
	{
		return hasOnlineOnly;
	}

	static private LoggerInterface LOG;
	private final static String[] messages;
	static {
		// Decodes the message table, each character XORed with a five-value key
		String[] table = new String[2];
		// Fills slot 0 and then slot 1 as the step goes from -1 to 0. LOG is created in the same
		// step that publishes messages, so getLogger is non-null once the class is initialised.
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while( true )
		{
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean ready = true;
			while( true )
			{
				if( !ready )
				{
					int at = pos;
					while( true )
					{
						int key;
						switch( pos % 5 )
						{
							case 0:
								key = 27;
								break;
							case 1:
								key = 34;
								break;
							case 2:
								key = 100;
								break;
							case 3:
								key = 73;
								break;
							default:
								key = 59;
								break;
						}
						chars[at] = (char) (chars[at] ^ key);
						pos++;
						if( length != 0 )
						{
							break;
						}
						at = length;
					}
					ready = true;
					continue;
				}
				if( length <= pos )
				{
					String decoded = new String( chars ).intern();
					switch( step )
					{
						case 0:
							table[slot] = decoded;
							messages = table;
							LOG = LoggingHandler.createLogger();
							break decode;
						default:
							table[slot] = decoded;
							slot = 1;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				ready = false;
			}
		}
	}

	static DataScript scriptOf( ScriptRowProcessor cSp )
	{
		return cSp.script;
	}

	static LoggerInterface getLogger() {
		return LOG;
	}
}
