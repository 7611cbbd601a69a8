/*
 * Builds and runs the file transfers of a script synchronization. addRequests turns
 * per-super-script synch results into one ordered list, where each FileSynchCommand is followed by
 * one FileContentCommand per file; it also totals the bytes and counts the files. synchronize and
 * synchronizeQuietly walk such an array and store each file either from its URL or over a P2P
 * remote stream, reporting progress to an optional listener. collectP2PRequests, sendRequests and
 * removeRequests build deduplicated P2P file requests, send them through the P2P controller and
 * drop matching synch/content pairs from a request list. Log texts and size suffixes come from a
 * static table filled once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SuperScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FileContentCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FileSynchCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteServer;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.requests.P2PFileRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync2.FileSynchTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.p2p.ConnectedComputerInfo;
import com.sonyericsson.cs.p2p.P2PController;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileSynchHelper
{
    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Texts for log messages and size suffixes, looked up by index; the static block fills them
     * before any method can run.
     */
    private static final String[] strings;

    /**
     * Filled by addRequests so that each FileSynchCommand is directly followed by its
     * FileContentCommands; synchronizeFiles and removeRequests both depend on this adjacency.
     */
    private ArrayList requests = new ArrayList();

    /**
     * Sum of the content lengths of every file added; nothing here resets it, so repeated
     * addRequests calls keep adding.
     */
    private int transferSize = 0;

    private int fileCount = 0;

    static
    {
        // the texts are stored XOR-masked
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // The result array has the same length as the input, so each text keeps the index the
        // callers use.
        strings = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            strings[i] = decode( encoded[i] );
    }

    /**
     * Undoes the masking one character at a time by XOR with a position-dependent key; because XOR
     * is its own inverse, the same routine would also apply the mask.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so positions 0, 5, 10 and so on share one
            // key.
            switch(i % 5)
            {
            case 0: key = 90; break;
            case 1: key = 63; break;
            case 2: key = 14; break;
            case 3: key = 101; break;
            default: key = 61; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the canonical String instance for this content.
        return new String( chars ).intern();
    }

    /**
     * Iterates over the table's keys, whose Hashtable order is not defined, so results from
     * different super scripts may come out in any order; within one result, the synch command
     * always comes before its content commands.
     */
    public void addRequests( Hashtable synchResults )
    {
        Enumeration superScriptIds = synchResults.keys();

        while(superScriptIds.hasMoreElements())
        {
            Long superScriptId = (Long)superScriptIds.nextElement();
            SuperScriptSynchResult superScriptSynchResult = (SuperScriptSynchResult)synchResults.get( superScriptId );

            DataFileSynchSecure[] fsecs = superScriptSynchResult.getFileSecures();

            // we declare one request covering all files of the result
            if(superScriptSynchResult != null && fsecs.length > 0)
                requests.add( new FileSynchCommand( fsecs ) );

            // Each content command gets offset 0 and length 0; synchronizeFiles passes these to
            // storeFile when it downloads by URL.
            for(int secure = 0; secure < fsecs.length; secure++)
            {
                // declare a content request for every file
                requests.add( new FileContentCommand( fsecs[secure].aFileVersionId,
                                                      fsecs[secure].aFileLastUpdated,
                                                      fsecs[secure].aFileVersionLastUpdated,
                                                      fsecs[secure].aSecurePass,
                                                      0L,
                                                      0L ) );
                // Both totals grow once per file, so after the call fileCount equals the number of
                // content commands added.
                transferSize += fsecs[secure].aFileContentLength;
                fileCount++;
            }
        }
    }

    public int getTransferSize()
    {
        return transferSize;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes also changes what
     * this helper holds.
     */
    public ArrayList getRequests()
    {
        return requests;
    }

    public int getFileCount()
    {
        return fileCount;
    }

    /**
     * Example: transferSize 1234567 has seven digits and two groups, so formatGroups yields "123"
     * and the text ends with strings[14]; values below 1000 have no groups and keep all their
     * digits with strings[13].
     */
    public String getSizeText()
    {
        // the size is shown with up to three leading digits and the suffix for its number of three-digit groups
        String s = Integer.toString(transferSize);
        switch(countGroups(s))
        {
        case 0: return s + strings[13];
        case 1: return formatGroups(s, 1) + strings[11];
        case 2: return formatGroups(s, 2) + strings[14];
        case 3: return formatGroups(s, 3) + strings[15];
        case 4: return formatGroups(s, 4) + strings[12];
        default: return s.substring(0, s.length() - 12) + strings[12];
        }
    }

    /**
     * Returns the digits before the last thirdGroupCount groups of three digits, filled up with the following
     * digits to three digits.
     */
    private static String formatGroups( String s, int thirdGroupCount )
    {
        // Example for "1234567" with two groups: minorGroup is "234567" and majorGroup is "1".
        String minorGroup = s.substring( s.length() - 3 * thirdGroupCount );
        String majorGroup = s.substring( 0, s.length() - 3 * thirdGroupCount );
        // Continuing the example: one leading digit needs two more, so "23" is appended and the
        // result is "123"; when the leading part already has three digits, nothing is added.
        int tenthsCount = 3 - majorGroup.length();
        if(tenthsCount > 0)
            majorGroup += "" + minorGroup.substring( 0, tenthsCount );
        return majorGroup;
    }

    /**
     * Returns how many groups of three digits follow the leading digits.
     */
    private static int countGroups( String s )
    {
        int len = s.length();
        // Removes three characters on each recursion: "1234567" becomes "1234" and then "1",
        // giving 2; any length up to three gives 0.
        if(len > 3) return countGroups( s.substring( 0, s.length() - 3 ) ) + 1;
        return 0;
    }

    /**
     * Downloads every file from its URL with P2P off; every listed exception reaches the caller.
     */
    public static void synchronize( PendingRequest[] requests,
                                    int nRequests,
                                    ProgressListener notificationListener,
                                    int nDownloadBytes,
                                    ScriptSynchronizer scriptSynchronizer,
                                    boolean countUpdates )
    throws MalformedURLException, ClientException3, SQLException, P2PException, InterruptedException,
        CacheException
    {
        synchronizeFiles( requests, nRequests, notificationListener, nDownloadBytes, scriptSynchronizer,
                          countUpdates, false );
    }

    /**
     * Runs the same walk with P2P on; an interruption or a cache failure is only logged at debug
     * level and the method returns normally, while the other exceptions still reach the caller.
     */
    public static void synchronizeQuietly( PendingRequest[] requests,
                                           int nRequests,
                                           ProgressListener notificationListener,
                                           int nDownloadBytes,
                                           ScriptSynchronizer scriptSynchronizer,
                                           boolean countUpdates ) throws ClientException3, SQLException, IOException
    {
        try
        {
            synchronizeFiles( requests, nRequests, notificationListener, nDownloadBytes, scriptSynchronizer,
                              countUpdates, true );
        }
        catch(InterruptedException e)
        {
            logger.logDebug( IdConstants.FILE_SYNCH_INTERRUPTED, strings[9], e );
        }
        catch(CacheException e)
        {
            logger.logDebug( IdConstants.FILE_SYNCH_CACHE_FAILURE, strings[10], e );
        }
    }

    private static void synchronizeFiles( PendingRequest[] requests,
                                          int nRequests,
                                          ProgressListener notificationListener,
                                          int nDownloadBytes,
                                          ScriptSynchronizer scriptSynchronizer,
                                          boolean countUpdates,
                                          boolean allowP2P )
    throws ClientException3, MalformedURLException, SQLException, P2PException, InterruptedException,
        CacheException
    {
        // The tracker exists only when a listener was given, and a null fst later marks the
        // no-listener case.
        FileSynchTracker fst = null;
        if(notificationListener != null)
        {
            notificationListener.onStart( nDownloadBytes );
            fst = new FileSynchTracker( notificationListener );
        }
        int i = 0;

        while(i < nRequests)
        {
            // process files
            PendingRequest req = requests[i];

            DataFile[] fileSynchArray;
            DataGetFileKey[] fssArray;

            // Anything that is not a synch command is logged and skipped on its own, so content
            // commands that no synch command precedes are never stored.
            if(!(req instanceof FileSynchCommand))
            {
                logger.logVerbose( IdConstants.FILE_SYNCH_UNEXPECTED_REQUEST, strings[4] );
                i++;
                continue;
            }
            fileSynchArray = ((FileSynchCommand)req).getFiles();
            fssArray = ((FileSynchCommand)requests[i]).getKeys();

            int j = 0;
            // i moves past the synch command first, so the inner loop begins at its first content
            // command.
            i++;

            // process subsequent related entries
            while(i < nRequests && requests[i] instanceof FileContentCommand)
            {
                // j indexes the files and keys of the current synch command, so the array must
                // hold at least as many files as content commands follow it.
                FileContentCommand fcc = (FileContentCommand)requests[i];

                String url = fcc.getUrl();
                logger.logVerbose( strings[6] + fileSynchArray[j].aFileName + strings[5] + url );
                // In P2P mode the URL, offset and length of the content command are not used; the
                // bytes come from a remote stream opened with the key's secure pass.
                if(allowP2P)
                {
                    // try to load file over P2P
                    DataFileUtils.storeFile( fileSynchArray[j], openRemoteStream( fileSynchArray[j],
                            fssArray[j].aSecurePass ), null, 0L, 0L );
                }
                else
                {
                    // download the file from its URL
                    DataFileUtils.storeFile( fileSynchArray[j], null, new URL( url ),
                                             fcc.getOffset(), fcc.getContentLength() );
                }
                // The synchronizer's counter rises once per stored file, and only when
                // countUpdates is set.
                if(countUpdates)
                    scriptSynchronizer.incrementCounter();

                if(fst != null)
                    fst.record( new DataFileSynch( fileSynchArray[j] ) );
                j++;
                i++;
            }
        }

        // Without a listener the method ends here; no onStart, finish or onFailure call was made.
        if(fst == null) return;

        fst.finish();

        // finish runs first, then onFailure is called for any client status other than 4; no
        // success callback is made here.
        if(ClientState2.getStatus() != 4)
            notificationListener.onFailure();
    }

    /**
     * Opens the given file over a remote input stream, using P2P.
     * @param fileSynch The file to read.
     * @param securePass The secure pass of the file.
     * @return The open input stream to the file.
     */
    private static RemoteInputStream openRemoteStream( DataFile fileSynch, long securePass ) throws P2PException
    {
        // A new connection to the computer that P2PController reports as connected is made for
        // each file opened.
        ConnectedComputerInfo destination = P2PController.getInstance().getConnectedComputerInfo();
        RemoteComputerInterface remoteInterface = RemoteServer.getInstance().establishConnection( destination.aServer,
                destination.aPort );

        // The handle links initFileReadFromServer with the stream reads of this file; it is the
        // current time in milliseconds as text.
        String handle = String.valueOf( System.currentTimeMillis() );
        int fileLength = remoteInterface.initFileReadFromServer( fileSynch, handle, securePass );

        // The length returned by the remote side goes to the stream along with the interface and
        // handle.
        RemoteInputStream in = new RemoteInputStream( remoteInterface, handle, fileLength );
        return in;
    }

    /**
     * Copies the same six fields that collectP2PRequests compares when it looks for duplicates.
     */
    private static DataFileSynchP2P toP2P( DataFileSynch source )
    {
        return new DataFileSynchP2P( source.aFileVersionId, source.aFileLastUpdated, source.aFileVersionLastUpdated,
                                     source.aFileContentInfoId, source.aFileContentLength, source.aFileSecurityTag );
    }

    public static ArrayList collectP2PRequests( Hashtable synchResults )
    {

        /*
         * Only create requests while P2P is active.
         */
        P2PController p2pController = P2PController.getInstance();
        // While P2P is inactive, a fresh empty list is returned and the results are not read.
        if(!p2pController.isActive()) return new ArrayList();

        /*
         * Declare all requests.
         */
        ArrayList requests = new ArrayList();
        Enumeration superScriptIds = synchResults.keys();

        while(superScriptIds.hasMoreElements())
        {
            Long superScriptId = (Long)superScriptIds.nextElement();
            SuperScriptSynchResult superScriptSynchResult = (SuperScriptSynchResult)synchResults.get( superScriptId );

            DataFileSynchSecure[] fsecs = superScriptSynchResult.getFileSecures();

            for(int i = 0; i < fsecs.length; i++)
            {
                // A file is added only when no queued request matches it on all six fields, so the
                // same file version in several results is requested once; the scan makes the work
                // grow with the square of the file count.
                boolean needsSync = true;

                for(int j = 0; j < requests.size(); j++)
                {
                    DataFileSynchP2P candidate = toP2P( fsecs[i] );
                    DataFileSynchP2P existing = (DataFileSynchP2P)requests.get( j );
                    if(candidate.aFileVersionId == existing.aFileVersionId
                        && candidate.aFileLastUpdated == existing.aFileLastUpdated
                        && candidate.aFileVersionLastUpdated == existing.aFileVersionLastUpdated
                        && candidate.aFileContentInfoId == existing.aFileContentInfoId
                        && candidate.aFileContentLength == existing.aFileContentLength
                        && candidate.aFileSecurityTag.equals( existing.aFileSecurityTag ))
                    {
                        needsSync = false;
                        break;
                    }
                }

                // Files left out as duplicates keep the position of their first occurrence in the
                // list.
                if(needsSync)
                {
                    // add only requests that do not already exist in the queue
                    requests.add( toP2P( fsecs[i] ) );
                }
            }
        }

        return requests;
    }

    public static P2PResponse[] sendRequests( ArrayList requests )
    {
        // Every element must be a DataFileSynchP2P, such as those collectP2PRequests returns, or
        // the cast below throws ClassCastException.
        Object[] oo = requests.toArray();
        P2PFileRequest[] reqs = new P2PFileRequest[oo.length];
        for(int i = 0; i < oo.length; i++)
        {
            DataFileSynchP2P dataFileSynchP2P = (DataFileSynchP2P)oo[i];
            reqs[i] = new P2PFileRequest( dataFileSynchP2P );
        }
        logger.logDebug( strings[2] );

        // All requests go to the controller in one call with the value 2000, and its responses are
        // returned unchanged.
        P2PResponse[] results = P2PController.getInstance().sendRequestsAndWaitForResponses( reqs, 2000 );
        logger.logDebug( strings[0] + results.length + strings[3] + strings[1] );

        return results;
    }

    public static void removeRequests( DataFileSynchP2P fileSynch, ArrayList requests, int successCount )
    {

        /*
         * Remove outstanding requests covering the given file.
         */
        for(int i = 0; i < successCount; i++)
        {
            int j = 0;

            while(j < requests.size())
            {
                // Content commands are stepped over here; they are only removed together with the
                // synch command before them.
                if(!(requests.get( j ) instanceof FileSynchCommand))
                {
                    j++;
                    continue;
                }
                // Only the first key of each synch command is compared against the file's version
                // id.
                DataGetFileKey key = ((FileSynchCommand)requests.get( j )).getKeys()[0];
                if(key.aFileVersionId == fileSynch.aFileVersionId)
                {
                    // the content request follows the synch request it belongs to
                    FileContentCommand contentCommand = (FileContentCommand)requests.remove( j + 1 );
                    logger.logVerbose( strings[7] + contentCommand.getDescription() + strings[8] );
                    FileSynchCommand synchCommand = (FileSynchCommand)requests.remove( j );
                    logger.logVerbose( strings[7] + synchCommand + strings[8] );
                }
                j++;
            }
        }
    }
}
