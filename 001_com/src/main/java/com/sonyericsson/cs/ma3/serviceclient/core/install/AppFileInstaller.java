/*
 * Fetches application files from a server, stores them in a cache directory along with a manifest,
 * and then starts an external installer. The constructor loads the file registry from a path held
 * in the settings. It filters the entries and copies them into an array, then builds an info
 * command and a sync command from that array. execute() sends the info command and checks the
 * total size and the connection, then sends the sync command with progress reporting. If contents
 * come back, writeManifest() writes each file and its manifest line and updates the registry. The
 * pending flag set during that write then decides whether the installer launch is a finishing one.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.install;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFileContent;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ApplicationSynchCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ApplicationSynchInfoCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.task.AbstractTask;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.task.sync.security.PinProvider;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppFileInstaller
    implements InstallTask
{
    /**
     * Shared text for messages, file names, suffixes and command fragments; the code reads it by
     * fixed index, so the order of entries matters.
     */
    private static final String[] strings;

    // Entries are XOR-masked with a five-value key and unmasked at class load
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ ) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Name of the manifest file written to the cache directory
    private static final String FILE_LISTING = strings[0];
    /**
     * Separator placed between name and path on manifest lines for files that were written;
     * deletion lines use strings[1] instead.
     */
    private static final String READY = strings[2];

    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * verbose gates the offline warning and the progress setup; autoStart forces a finishing
     * launch even when nothing new was written.
     */
    private final boolean verbose, autoStart;

    private final ProgressListener callback;
    private final com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry fileIndex;
    private final LinkedList<DataApplicationFile> installedFiles;
    private final DataApplicationFile[] fileArray;

    private ApplicationSynchInfoCommand infoCommand;
    private ApplicationSynchCommand syncCommand;

    /**
     * Becomes true once any non-delete content is written, which turns the later installer launch
     * into a finishing launch.
     */
    private boolean pending;

    public AppFileInstaller(boolean setVerbose, boolean auto, ProgressListener cb)
        throws Exception
    {
        verbose = setVerbose;
        autoStart = auto;
        callback = cb;

        // Order matters: the registry feeds the filter, and the array must be filled before
        // initCommunication() hands it to both commands.
        fileIndex = createFileIndex();
        installedFiles = filterFiles(fileIndex.getFiles().toArray(new DataApplicationFile[0]));
        fileArray = new DataApplicationFile[installedFiles.size()];
        installedFiles.toArray(fileArray);

        initCommunication();
    }

    /**
     * Applying the same XOR twice restores a character, so this one routine both masks and
     * unmasks; the key cycles by position mod 5, so position 7 uses 7 % 5 = 2, key 100.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();

        for ( int position = 0; position < chars.length; position++ ) {
            int key;
            switch ( position % 5 ) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * A server error from either command surfaces as an exception. If checkSpace() returns false,
     * nothing is synced or launched. With contents, the launch is finishing when pending or
     * autoStart is set; without contents, a launch happens only when autoStart is set, and it is
     * finishing.
     */
    @Override
    public void execute()
        throws Exception
    {
        verifyServer(infoCommand, null);
        if ( checkSpace() ) {
            verifyServer(syncCommand, callback);
            if ( hasContents() ) {
                writeManifest();
                if ( AbstractTask.ready ) {
                    // runElevated is requested when ClientState2 reports it is not active.
                    launchInstaller(pending || autoStart, !ClientState2.isActive());
                }
                return;
            }
            if ( AbstractTask.ready && autoStart ) {
                launchInstaller(true, !ClientState2.isActive());
            }
        }
    }

    /**
     * Among entries whose name ends with strings[6] and whose path is null or empty, only the one
     * equal to the current endpoint survives. Entries with a path are kept. If no entry matched
     * and the endpoint is non-null, an empty-path entry for it is added. Example: entry "A"
     * (suffix, empty path) with endpoint "B" means A is removed and B is added. With a null
     * endpoint, every such entry is removed and nothing is added.
     */
    private LinkedList<DataApplicationFile> filterFiles(DataApplicationFile[] raw) {
        final LinkedList<DataApplicationFile> dref = new LinkedList<DataApplicationFile>(Arrays.asList(raw));
        final String matchEndpoint = ClientState2.getEndpoint();
        final Iterator<DataApplicationFile> idref = dref.iterator();
        boolean been = false;
        DataApplicationFile p;

        while ( idref.hasNext() ) {
            if ( (p = idref.next()).aName.endsWith(strings[6]) ) {
                if ( p.aPath == null || p.aPath.equals("") ) {
                    if ( p.aName.equals(matchEndpoint) ) {
                        been = true;
                    } else {
                        idref.remove();
                    }
                }
            }
        }

        if ( !been && matchEndpoint != null ) {
            dref.add(new DataApplicationFile(matchEndpoint, "", strings[5]));
        }

        return dref;
    }

    /**
     * Reads either the inline byte array or the URL stream; the URL stream is wrapped so bytes
     * read are reported to stat. It copies in 1024-byte chunks until read() returns zero or less.
     */
    private void writeContent(final DataApplicationFileContent p, final File dest, final ProgressListener stat)
        throws IOException
    {
        InputStream in;
        OutputStream out;

        if ( p.aContentURL == null ) {
            // Content is delivered inline
            in = new ByteArrayInputStream(p.aContent);
        } else {
            // Content is downloaded from its URL
            in = new com.sonyericsson.cs.ma3.serviceclient.core.script.io.CountingInputStream(
                    new URL(p.aContentURL).openStream(),
                    stat);
        }

        // Creates the destination file or truncates it, so the old content is replaced rather than
        // appended to.
        out = new FileOutputStream(dest);

        byte buf[] = new byte[1024];
        int len;

        while ( ( len = in.read(buf) ) > 0 ) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }

    /**
     * The base command is the cache path joined to the property key. A finishing launch appends
     * the endpoint, an optional PIN and the elevation flag, and notifies the controller listener
     * before exec.
     */
    private void launchInstaller(boolean isFinishing, boolean runElevated) {
        try {
            String commandHandle = SessionManager.cachePath + File.separator + SessionManager.propertyKey;
            // The command as logged: the PIN stands masked
            String loggedCommand = commandHandle;

            if ( isFinishing ) {
                commandHandle += strings[10]
                        + ClientState2.getEndpoint() + "";
                loggedCommand = commandHandle;
                final String pin = PinProvider.getPin();
                if ( pin != null ) {
                    commandHandle += strings[12] + pin;
                    // The logged copy gets a fixed mask so the real PIN never reaches the debug
                    // log.
                    loggedCommand += strings[12] + "****";
                }
                if ( runElevated ) {
                    commandHandle += strings[11];
                    loggedCommand += strings[11];
                }

                ClientController.getInstance().getListener().onInstallerLaunch();
            }

            logger.logDebug(strings[9] + loggedCommand + "");

            // Runtime.exec(String) splits the command on whitespace into program and arguments.
            Runtime.getRuntime().exec(commandHandle);
            
        } catch (IOException e) {
            logger.logVerbose(IdConstants.LAUNCH_IO_ERROR, strings[7], e);
        } catch (Throwable e) {
            logger.logVerbose(IdConstants.LAUNCH_ERROR, strings[8], e);
        } finally {
            // After a finishing launch the process exits with code 1, whether exec succeeded or
            // threw.
            if ( isFinishing ) {
                ClientController.getInstance().exitWithCode(1);
            }
        }
    }

    /**
     * When stored settings data exists, both commands are built from it; otherwise both are built
     * from the configured size. Either way they share the same fileArray.
     */
    private void initCommunication() {
        final byte[] data = ClientSettings.getInstance().getData();

        infoCommand = null;
        syncCommand = null;

        if ( data != null ) {
            infoCommand = new ApplicationSynchInfoCommand(fileArray, data);
            syncCommand = new ApplicationSynchCommand(fileArray, data);

        } else {
            long size = ClientSettings.getInstance().getSize();

            infoCommand = new ApplicationSynchInfoCommand(fileArray, size);
            syncCommand = new ApplicationSynchCommand(fileArray, size);
        }
    }

    // Sends the command and throws if the response reports an error
    private void verifyServer(com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest command, ProgressListener stat)
        throws Exception
    {
        // sendAction sends the request, with stat receiving progress when non-null; a null result
        // from getError means success.
        String error = command.getError(ServerRequestSender.sendAction(command, stat));

        if ( error != null ) {
            throw new Exception(error);
        }
    }

    /**
     * Sums the private and public lengths from the info response; for example 300 + 200 gives a
     * progress total of 500. It returns false only when there is something to transfer, the
     * connection is down and verbose is set. A zero total returns true without any progress setup.
     */
    private boolean checkSpace() {
        long filetotal = infoCommand.getPrivateLength();
        filetotal += infoCommand.getPublicLength();

        boolean haveRoom = (filetotal > 0L);

        if ( haveRoom && !ConnectionManager.getInstance().isConnected() && verbose ) {
            ServiceClientManager.getSession().getNotifier().showMessage(FormattedMessage.warningOnly(strings[14]));
            return false;
        }

        if ( haveRoom && verbose ) {
            callback.setTotal((int) filetotal);
            callback.setTitle(FormattedMessage.plainOnly(strings[13]));
            callback.setStatus(FormattedMessage.plainOnly(strings[15]));
        }

        return true;
    }

    /**
     * True only for a non-null, non-empty contents array.
     */
    private boolean hasContents() {
        if ( syncCommand.getContents() == null ) {
            return false;
        } else if ( syncCommand.getContents().length > 0 ) {
            return true;
        }

        return false;
    }

    /**
     * Processes entries in server order. A delete entry removes the name from the registry
     * collection when the registry lacks it or its path matches, and writes name + strings[1] +
     * path. Any other entry is written to the cache and replaces its registry record. Each
     * manifest line ends in "\n", and the edited collection is stored back at the end.
     */
    private void writeEntries(List<DataApplicationFileContent> runtime, FileOutputStream writeTo)
        throws Exception
    {
        // This collection is edited in place and then passed back through setFiles().
        Collection<DataApplicationFile> files = fileIndex.getFiles();
        for ( DataApplicationFileContent a : runtime ) {
            logger.logVerbose(strings[4] + a.aName + strings[3] + a.aPath);

            String indexId = "";

            if ( a.aDelete ) {
                DataApplicationFile f = fileIndex.getFile(a.aName);

                if ( null != f ) {
                    // If the registered path differs, the registry entry stays, but a deletion
                    // line is still written.
                    if ( f.aPath.equals(a.aPath) ) {
                        files.removeIf(e -> e.aName.equals(a.aName));
                    }
                } else {
                    files.removeIf(e -> e.aName.equals(a.aName));
                }

                indexId = a.aName + strings[1] + a.aPath + "\n";

            } else {
                indexId = READY;
                pending = true;

                // Rejects names that would resolve outside the cache directory before anything is
                // created.
                File dest = resolveInCache(a.aName);
                // createNewFile leaves an existing file alone; the stream opened in writeContent
                // then overwrites it.
                dest.createNewFile();

                writeContent(a, dest, callback);
                // indexId still holds READY here, so the line reads name + READY + path.
                indexId = a.aName + indexId + a.aPath + "\n";

                // Removing before adding keeps only one registry record per name.
                files.removeIf(e -> e.aName.equals(a.aName));
                files.add(new DataApplicationFile(a.aName, a.aPath, a.aVersion, a.aArchive));
            }

            writeTo.write(ByteUtils.stringToBytes(indexId));
        }

        fileIndex.setFiles(files);
    }

    /**
     * Compares canonical paths against the cache base with a trailing separator. With cache "/c",
     * the name "../etc" resolves to "/etc", which does not start with "/c/", so an IOException is
     * thrown. The trailing separator also stops "/c2" from matching "/c".
     */
    private static File resolveInCache(String name)
        throws IOException
    {
        String basePath = new File(SessionManager.cachePath + File.separator).getCanonicalPath();
        if ( !basePath.endsWith(File.separator) ) {
            basePath += File.separator;
        }

        File dest = new File(SessionManager.cachePath + File.separator + name);
        if ( !dest.getCanonicalPath().startsWith(basePath) ) {
            throw new IOException("File name outside cache directory: " + name);
        }

        return dest;
    }

    /**
     * Creates the cache directory if needed and truncates or creates the manifest. The manifest
     * stream is closed in finally even when writing an entry fails.
     */
    private void writeManifest()
        throws Exception
    {
        final DataApplicationFileContent[] rawHits = syncCommand.getContents();
        final File cache = new File(SessionManager.cachePath);
        cache.mkdirs();

        final File manifestRef = new File(SessionManager.cachePath + File.separator + FILE_LISTING);
        FileOutputStream ref = null;

        try {
            manifestRef.createNewFile();
            ref = new FileOutputStream(manifestRef);
            //write contents
            writeEntries(Arrays.asList(rawHits), ref);

        } finally {
            if ( ref != null )
                ref.close();
        }
    }

    private com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry createFileIndex()
        throws IOException
    {
        // The registry file path is read from the settings under the key in strings[16].
        File file = new File(SettingsFile.getProperty(strings[16]));
        return new com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry(file);
    }
}
