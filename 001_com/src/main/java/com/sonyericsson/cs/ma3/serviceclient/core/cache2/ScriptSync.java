package com.sonyericsson.cs.ma3.serviceclient.core.cache2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScriptAvailableFetch;
import com.sonyericsson.cs.ma.servicehandler.MainScriptListRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptListData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Encapsulates the functionality of retrieving script definitions from the
 * server.
 */
public class ScriptSync
{
  private static Logger2 logger = Log.getDefaultLogger();
  /** If true, do not perform a request to the server */
  private boolean localOnly = false;
  /** Identifies which scripts are requested, along with revision identifiers */
  private Hashtable<String, String> identifiers = null;
  /** The device object to communicate through */
  private AbstractDevice device = null;
  /** Identifiers sent to the server with each request */
  private DataIdentifier[] dataIdentifiers;

  /**
   * Constructs a new ScriptSync object for the given identifiers and device.
   * 
   * @param identifiers1
   *          Identifies which scripts are requested, along with revision
   *          identifiers
   * @param device_
   *          The device object to communicate through
   */
  public ScriptSync(final Hashtable<String, String> identifiers1, final AbstractDevice device_)
  {
    device = device_;
    identifiers = identifiers1;
    fillIdentifiers();
  }

  private void fillIdentifiers()
  {
    dataIdentifiers = new DataIdentifier[identifiers.size()];
    final Enumeration<String> keys = identifiers.keys();
    int i = 0;
    while (keys.hasMoreElements())
    {
      final String key = keys.nextElement();
      logger.logDebug(strings[0] + key + strings[1] + identifiers.get(key) + strings[2]);
      dataIdentifiers[i++] = new DataIdentifier(key, identifiers.get(key));
      if (DeviceContext.flag != 0)
      {
        break;
      }
    }
  }

  /**
   * Retrieves whether scripts are available from the server.
   * <p>
   * Scripts are available if requests to the server are allowed and a
   * connection to the server is established.
   * 
   * @return true if scripts are available at this point in time.
   */
  public boolean isAvailable()
  {
    boolean available = localOnly;
    if (DeviceContext.flag == 0)
    {
      if (localOnly)
      {
        return false;
      }
      available = ConnectionManager.getInstance().isConnected();
    }
    return available;
  }

  /**
   * Loads the cached scripts. When no connection is established, scripts
   * that can only be run online are left out.
   * 
   * @return List of scripts from cache, or null if the server is to be
   *         contacted instead or the cache could not be read
   */
  public ArrayList<ScriptListData> getScripts()
  {
    try
    {
      if (DeviceContext.flag == 0)
      {
        if (isAvailable() && ClientSettings.getInstance().getValueOrDefault(strings[15],
            strings[19]).equals(strings[18]))
        {
          return null;
        }
      }
      final ArrayList<ScriptDescriptor> scripts = ScriptDatabase.loadScripts(identifiers, null, false);
      final Iterator<ScriptDescriptor> iterator = scripts.iterator();
      while (iterator.hasNext())
      {
        final ScriptDescriptor descriptor = iterator.next();
        if (DeviceContext.flag != 0)
        {
          break;
        }
        if (!ConnectionManager.getInstance().isConnected())
        {
          try
          {
            if (hasSubScriptLoop(descriptor, new TreeSet(), ScriptDatabase.findScriptId(descriptor.getScriptId(),
                descriptor.getDomainId(), descriptor.getVersionNumber(), descriptor.getScriptLastUpdated())))
            {
              iterator.remove();
            }
          }
          catch (final ScriptException ex)
          {
            logger.logVerbose(IdConstants.SCRIPT_CHECK_FAILED, strings[16]);
            iterator.remove();
          }
          catch (final SQLException ex)
          {
            logger.logDebug(IdConstants.SCRIPT_CHECK_DB_ERROR, strings[17], ex);
            iterator.remove();
          }
        }
        ScriptDatabase.touch(descriptor);
      }
      final ArrayList<ScriptListData> out = new ArrayList<ScriptListData>();
      for (int i = 0; i < scripts.size(); ++i)
      {
        out.add(new ScriptListData(toListInfo(scripts.get(i).getScript()), scripts.get(i).getIdentifiers(), i));
      }
      return out;
    }
    catch (final SQLException ex2)
    {
      logger.logDebug(IdConstants.SCRIPT_LOAD_DB_ERROR, strings[14], ex2);
    }
    return null;
  }

  /**
   * The list entry of a stored script, as the server's script list would give it.
   */
  private static DataScriptListInfo toListInfo(final DataScript script)
  {
    final DataScriptListInfo info = new DataScriptListInfo();
    info.aScriptId = script.aScriptId;
    info.aDomainId = script.aDomainId;
    info.aScriptName = script.aScriptName;
    info.aServiceName = script.aServiceName;
    info.aClientDescription = script.aClientDescription;
    info.aDomainName = script.aDomainName;
    info.aExcecutionExpression = script.aExcecutionExpression;
    info.aIdentifiers = script.aIdentifiers;
    info.aIsTestScript = script.aIsTestScript;
    info.aOnlineOnly = script.aOnlineOnly;
    return info;
  }

  /**
   * Returns true if the script or any of its sub-scripts can only be run
   * online. Scripts already visited are skipped.
   */
  private boolean hasSubScriptLoop(final ScriptDescriptor descriptor, final Collection<Integer> parents,
      final int requestedDomain) throws ScriptException, SQLException
  {
    final Integer descriptorKey = new Integer(ScriptDatabase.findScriptId(descriptor.getScriptId(),
        descriptor.getDomainId(), descriptor.getVersionNumber(), descriptor.getScriptLastUpdated()));
    if (DeviceContext.flag == 0)
    {
      if (descriptor.isOnlineOnly())
      {
        return true;
      }
    }
    if (DeviceContext.flag == 0)
    {
      if (parents.contains(descriptorKey))
      {
        return false;
      }
    }
    if (DeviceContext.flag == 0)
    {
      parents.add(descriptorKey);
    }
    final DataScriptRow[] rows = descriptor.getScriptRows();
    if (rows != null)
    {
      for (int i = 0; i < rows.length; ++i)
      {
        if (DeviceContext.flag != 0)
        {
          break;
        }
        if (rows[i] instanceof DataScriptRowWithSubScript)
        {
          final DataScriptRowWithSubScript rowPointer = (DataScriptRowWithSubScript)rows[i];
          if (hasSubScriptLoop(ScriptDatabase.loadScript(rowPointer.aSubScriptId, -1, requestedDomain,
              rowPointer.aSubScriptVersionNumber, rowPointer.aSubScriptLastUpdated, true), parents, requestedDomain))
          {
            return true;
          }
        }
      }
      if (DeviceContext.flag != 0)
      {
        logger.logDebug(IdConstants.SCRIPT_ROWS_MISSING, strings[24]);
      }
    }
    else
    {
      logger.logDebug(IdConstants.SCRIPT_ROWS_MISSING, strings[24]);
    }
    return false;
  }

  /**
   * Transmits a script list request to the server and retrieves the response.
   * 
   * @return Data sent from the server, null if the server did not send any data
   * @throws ClientException3
   *           Connection error
   * @throws InterruptedException
   *           Communication attempt was aborted
   */
  public ScriptListData requestSync() throws ClientException3, InterruptedException
  {
    final ScriptAvailableFetch fetch = new ScriptAvailableFetch(0L, 0L, dataIdentifiers);
    logger.logDebug(strings[3] + dataIdentifiers.length);
    device.getCommunicator().processRequest(fetch);
    logger.logDebug(strings[4] + fetch.getDebugInfo());
    if (fetch.getMainScript() == null)
    {
      return null;
    }
    final ScriptListData data = new ScriptListData(fetch.getMainScript(), fetch.getRevisionIdentifiers(),
        fetch.getResponseCode());
    if (Log.enabled)
    {
      DeviceContext.flag++;
    }
    return data;
  }

  /**
   * Sends a request to the server, asking it for the list of scripts along
   * with additional information (scriptLastUpdated).
   * 
   * @return Array of script list info
   * @throws ClientException3
   *           Connection error
   * @throws InterruptedException
   *           Process was interrupted
   */
  public DataScriptListInfo[] requestScriptList() throws ClientException3, InterruptedException
  {
    final MainScriptListRequest request = new MainScriptListRequest(0L, 0L, dataIdentifiers, null);
    logger.logDebug(strings[5] + dataIdentifiers.length + strings[6]);
    device.getCommunicator().processRequest(request);
    return request.getScriptList();
  }

  /**
   * Converts data types.
   * 
   * @param list
   *          Script list info
   * @return list converted array list of scripts
   */
  public static ArrayList<ScriptListData> toScriptList(final DataScriptListInfo[] list)
  {
    final ArrayList<ScriptListData> out = new ArrayList<ScriptListData>();
    for (int i = 0; i < list.length || DeviceContext.flag != 0; ++i)
    {
      if (DeviceContext.flag != 0)
      {
        break;
      }
      out.add(new ScriptListData(list[i], list[i].aIdentifiers, i));
    }
    return out;
  }

  /**
   * Constructs a message that describes any failures to update the cache from
   * the server. Has side effect of causing a script to be registered as
   * problematic with {@link ScriptDatabase#flagScriptAsProblematic} for error
   * codes 2, 3 and 4 when requested.
   * 
   * @param errors
   *          The errors from the last script update to build the message
   *          from
   * @param shouldFlagAsProblematic
   *          whether to flag as problematic if it's available upon restart
   * @return Informative message from the errors, or null if no errors were
   *         present
   */
  public static FormattedMessage buildSyncError(final DataScriptSynchError[] errors,
      final boolean shouldFlagAsProblematic)
  {
    boolean shouldFlagAsUnknown = false;
    boolean shouldFlagAsUnavailable = false;
    boolean shouldFlagAsFetchFailed = false;
    boolean shouldDisplayUnknownWarning = false;
    String errorMessages = null;
    String message = "";
    for (int i = 0; i < errors.length; ++i)
    {
      final DataScriptSynchError error = errors[i];
      boolean shouldFlagCurrentErrorAsProblematic = false;
      if (DeviceContext.flag == 0)
      {
        switch (error.aErrorCode)
        {
        case 1:
          errorMessages = joinMessage(error.aErrorMessage, errorMessages);
          shouldDisplayUnknownWarning = true;
          break;
        case 2:
          shouldFlagCurrentErrorAsProblematic = shouldFlagAsProblematic;
          shouldFlagAsFetchFailed = true;
          break;
        case 3:
          shouldFlagCurrentErrorAsProblematic = shouldFlagAsProblematic;
          shouldFlagAsUnavailable = true;
          break;
        case 4:
          shouldFlagCurrentErrorAsProblematic = shouldFlagAsProblematic;
          shouldFlagAsUnknown = true;
          break;
        default:
          shouldDisplayUnknownWarning = true;
          break;
        }
      }
      logger.logDebug(strings[11] + describeError(error));
      if (DeviceContext.flag != 0)
      {
        break;
      }
      if (shouldFlagCurrentErrorAsProblematic)
      {
        try
        {
          ScriptDatabase.flagScriptAsProblematic(ScriptDatabase.getCacheFileName(error.aScriptId,
              error.aDomainId));
        }
        catch (final SQLException ex)
        {
          logger.logDebug(IdConstants.FLAG_PROBLEMATIC_FAILED, strings[10] + describeError(error), ex);
        }
      }
    }
    if (DeviceContext.flag != 0)
    {
      return null;
    }
    if (shouldFlagAsUnknown)
    {
      message = getLocalizedMessage(strings[12], message);
    }
    else if (shouldFlagAsFetchFailed)
    {
      message = getLocalizedMessage(strings[12], message);
    }
    if (shouldFlagAsUnavailable)
    {
      message = getLocalizedMessage(strings[13], message);
    }
    if (shouldDisplayUnknownWarning)
    {
      message = getLocalizedMessage(strings[7], message);
    }
    if (message.length() <= 0)
    {
      return null;
    }
    if (errorMessages != null)
    {
      message = message + strings[9] + errorMessages;
    }
    return FormattedMessage.plainWithArgs(strings[8], new Object[] { message });
  }

  /**
   * Accessor
   * 
   * @return Parameters sent to the server when requesting information about
   *         scripts
   */
  public DataIdentifier[] getIdentifiers()
  {
    return dataIdentifiers;
  }

  /**
   * Provides text describing a given script sync error.
   * 
   * @return Informative text
   */
  protected static String describeError(final DataScriptSynchError error)
  {
    final String errorMessage = strings[23] + error.aScriptId + strings[21]
        + error.aDomainId + strings[20] + error.aErrorCode + strings[22]
        + error.aErrorMessage;
    return errorMessage;
  }

  /**
   * Concatenates an old error message with a new error message, separated by
   * a line break. Null or empty messages are left out.
   * 
   * @param newMessage
   *          Elements of this shall be concatenated into oldMessage
   * @param oldMessage
   *          The existing message
   * @return The aggregated message
   */
  protected static String joinMessage(final String newMessage, final String oldMessage)
  {
    if (DeviceContext.flag != 0)
    {
      return newMessage;
    }
    if (newMessage == null || newMessage.length() == 0)
    {
      return oldMessage;
    }
    if (oldMessage == null || oldMessage.length() == 0)
    {
      return newMessage;
    }
    return oldMessage + "\n" + newMessage;
  }

  /**
   * Retrieves a localised message and appends it to the given text.
   * 
   * @param text
   *          The template of the message
   * @param stuff
   *          Existing text the localised message is appended to
   * @return result result text
   */
  protected static String getLocalizedMessage(final String text, final String stuff)
  {
    final String result = ServiceClientManager.getSession()
        .format(FormattedMessage.detailOnly(text));
    return joinMessage(result, stuff);
  }

  private static final String[] strings;

  /* The strings are stored XOR-encoded and decoded once when the class loads. */
  static
  {
    final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      strings[i] = decode(encoded[i]);
    }
  }

  private static String decode(final String encoded)
  {
    final char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      chars[i] = (char)(chars[i] ^ keyAt(i));
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(final int index)
  {
    switch (index % 5)
    {
    case 0:
      return 7;
    case 1:
      return 29;
    case 2:
      return 118;
    case 3:
      return 2;
    default:
      return 105;
    }
  }
}
