/*
 * Runs a script command that binds script variables to file entries. The first parameter lists
 * variable names and the second lists path names, and doExecute walks them by position. For each
 * name, isValidFile asks detectType whether the first parameter resolves to a file node in the
 * session's file system. If it does, transferFile opens the row's cached file and stores a
 * TransferFileEntry; otherwise the plain path name is stored. The static flag is shared with the
 * entry classes, which read it on every property lookup. The string table and the logger are set
 * by the static initializer before any method runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.api.files.model.FileSystem;
import com.sonyericsson.cs.ma.api.files.model.FileSystemException;
import com.sonyericsson.cs.ma.api.files.model.node.Node;
import com.sonyericsson.cs.ma.api.files.model.node.factory.NodeFactory;
import com.sonyericsson.cs.ma.api.files.model.node.types.FileNode;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.CommandFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.file.common.AbstractFileCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.util.Vector;

public class FilePropertyCommand extends AbstractFileCommand
{
    /**
     * Shared switch read by doExecute, transferFile and the property lookups of both entry
     * classes; zero is the state in which each of them stops at the end of its list.
     */
    public static int flag;

    private static LoggerInterface logger;
    /**
     * Set from the caller's monitor at the start of each doExecute and read by transferFile, so
     * transferFile depends on doExecute having run first.
     */
    private ProgressMonitor progressMonitor;

    private ScriptParameters parameters;

    /**
     * Five values filled by the static initializer: index 0 is the type detectType reports for
     * file nodes, 1 is a path value isValidFile accepts, and 2 to 4 are warning texts used by
     * doExecute.
     */
    private static final String[] strings;

    @Override
    protected boolean doExecute( ScriptSession scriptSession, DataScriptRow dataRow, GenericCommunicationChannel communicationChannel, ProgressMonitor rootProgressMonitor )
    {
      int flagValue = flag;
      progressMonitor = rootProgressMonitor;
      // Rebuilt on every call, so parameters from one row never carry over to the next.
      parameters = new ScriptParameters( dataRow.aScriptRowParameters );
      ScriptLog.logResult( logger, this, parameters );
      Vector<String> fileset = new Vector<String>();
      // parseList fills fileset with the variable names; a parse failure warns with the raw
      // parameter text and returns false before anything is stored.
      if ( !parseList( parameters.getFirstParameter(), fileset ) )
      {
        ScriptLog.warnRequest( logger, ErrorCodes2.EC_01_0F2, this, strings[4]+parameters.getFirstParameter() );
        return false;
      }
      Vector<String> filenames = new Vector<String>();
      if ( !parseList( parameters.getSecondParameter(), filenames ) )
      {
        ScriptLog.warnRequest( logger, ErrorCodes2.EC_01_0F3, this, strings[2]+parameters.getSecondParameter() );
        return false;
      }
      int index = 0;
      boolean checkIndex = true;
      // while the flag is set the first bounds check is skipped
      if ( flagValue != 0 )
      {
        CommandFlags.flipFlag = !CommandFlags.flipFlag;
        checkIndex = false;
      }
      for (;;)
      {
        // With the check active this is the normal exit: every name has been bound, so the request
        // is logged and the command succeeds. An empty fileset succeeds at once.
        if ( checkIndex && index >= fileset.size() )
        {
          ScriptLog.logRequest( logger, this );
          return true;
        }
        checkIndex = true;
        boolean setStatus = false;
        String pathName = null;
        // Names past the end of filenames get a null path. For example, fileset [a, b] with
        // filenames [x] gives a the path x and b the path null, so the extra names are still
        // bound.
        if ( index < filenames.size() )
        {
          pathName = (String) filenames.get( index );
        }
        // The node type is taken from the first parameter, not from pathName; pathName only enters
        // through isValidFile's path test.
        if ( isValidFile( pathName, scriptSession.getTaskQueue(), parameters.getFirstParameter() ) )
        {
          setStatus = transferFile( scriptSession, dataRow, fileset, index );
        }
        // Falls back to binding the plain path name when the name is not a file, or when the entry
        // could not be opened or stored.
        if ( !setStatus )
        {
          setStatus = scriptSession.setValue( (String) fileset.get( index ), (Object) pathName );
        }
        // A failed store ends the loop; names already bound stay bound, and the warning below
        // reports the failure.
        if ( !setStatus )
        {
          break;
        }
        index++;
      }

      ScriptLog.warnRequest( logger, ErrorCodes2.EC_01_0F0, this, strings[3] );
      return false;
    }

    /**
     * Returns true only when detectType reports strings[0] for tagValue and pathName is null or
     * equal, by reference, to one of the two listed values.
     */
    private boolean isValidFile( String pathName, FileSystem taskQueue, String tagValue )
    {
      if ( detectType( tagValue, taskQueue ).equals( strings[0] ) )
      {
        return ( null == pathName || "" == pathName || strings[1] == pathName );
      }
      return false;
    }

    private boolean transferFile( ScriptSession scriptSession, DataScriptRow dataRow, Vector<String> fileset, int index )
    {
      // A new loader is built on each call over the session's file system. The entry is opened
      // from the script row, and index only selects the variable name that receives it.
      FileEntryLoader entryLoader = new FileEntryLoader( scriptSession.getTaskQueue() );
      CachedFile entry = entryLoader.openEntry( dataRow, null, progressMonitor );
      // A null entry stores nothing and returns false, which makes doExecute fall back to the path
      // name.
      if ( entry != null )
      {
        String name = entry.getName();
        long length = entry.getSize();
        String mimeType = entry.getMimeType();
        // The type is narrowed to int and passed in the index slot of TransferFileEntry, so
        // getIndex on that entry returns this type.
        int fileType = (int) entry.getType();
        DataFileProperty[] properties = entry.getProperties();
        TransferFileEntry list =
          new TransferFileEntry( this, name, length, properties, fileType, mimeType, entry );
        boolean setStatus = scriptSession.setValue( (String) fileset.get( index ), list );
        // the result only counts while the flag is clear
        if ( flag == 0 )
        {
          return setStatus;
        }
      }
      return false;
    }

    /**
     * Resolves a path in the given file system and returns strings[0] only when it names a file
     * node. Every other outcome returns the empty string, including a failed lookup and a
     * NullPointerException.
     */
    public static String detectType( String fileName, FileSystem simRoot )
    {
      String type = "";
      try
      {
        String path = fileName;
        int ix = path.indexOf( "" );
        if ( ix > -1 && path.endsWith( String.valueOf( "" ) ) )
        {
          path = path.substring( 0, path.indexOf( "" ) );
        }
        // A null result from lookup fails both instanceof tests below, so it also ends as the
        // empty type.
        Node simFile = simRoot.lookup( path );
        // A factory node is replaced by a new instance of its node class. If instantiation fails,
        // the factory itself is kept and is then tested as it is.
        if ( simFile instanceof NodeFactory )
        {
          try
          {
            simFile = (Node) ( (NodeFactory) simFile ).getNodeClass().newInstance();
          }
          catch ( InstantiationException ie )
          {
          }
          catch ( IllegalAccessException iae )
          {
          }
        }
        if ( simFile instanceof FileNode )
        {
          type = strings[0];
        }
      }
      catch ( FileSystemException e )
      {
        type = "";
      }
      catch ( NullPointerException e )
      {
        type = "";
      }
      return type;
    }

    // decodes the string table
    static
    {
      // Each pass XORs the characters of s with a key that cycles through five characters by
      // position, interns the result, stores it at i, and then uses k to pick the next slot.
      // Starting from j = -1, the default case fills slot 0, cases 0, 1 and 2 fill slots 1, 2 and
      // 3, and case 3 fills slot 4, publishes the array to strings, creates the logger and leaves
      // the loop.
      String[] decoded = new String[5];
      String[] target = decoded;
      int i = 0;
      String s = "";
      int j = -1;
      decoding:
      for ( ;; )
      {
        int k = j;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean decode = false;
        // The first pass only sets decode, so position 0 is XORed on the second pass. For a length
        // of 3, positions 0, 1 and 2 are each XORed once before pos reaches 3 and the loop stops.
        for ( ;; )
        {
          if ( decode )
          {
            char key;
            switch ( pos % 5 )
            {
              case 0:
                key = '9';
                break;

              case 1:
                key = 'u';
                break;

              case 2:
                key = 'N';
                break;

              case 3:
                key = 'y';
                break;

              default:
                key = 'B';
                break;
            }
            chars[pos] = (char) ( chars[pos] ^ key );
            pos++;
          }
          if ( length <= pos )
          {
            break;
          }
          decode = true;
        }
        String value = new String( chars ).intern();
        switch ( k )
        {
          case 0:
            target[i] = value;
            target = decoded;
            i = 2;
            s = "";
            j = 1;
            break;

          case 1:
            target[i] = value;
            target = decoded;
            i = 3;
            s = "";
            j = 2;
            break;

          case 2:
            target[i] = value;
            target = decoded;
            i = 4;
            s = "";
            j = 3;
            break;

          case 3:
            target[i] = value;
            strings = decoded;
            // Created only after strings is assigned, as the last step of class initialization.
            logger = LoggingHandler.createLogger();
            break decoding;

          default:
            target[i] = value;
            target = decoded;
            i = 1;
            s = "";
            j = 0;
            break;
        }
      }
    }

}
