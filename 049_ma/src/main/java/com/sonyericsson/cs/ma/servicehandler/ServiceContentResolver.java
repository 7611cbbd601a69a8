/*
 * Answers a sync session's server requests from a single service search instead of separate server
 * calls. getSession runs the search, keeps only the first result entry, optionally filters its
 * scripts by the caller's identifiers and builds the update session from them. synchronizeScripts
 * or getSynchResult then picks that entry's service content for the session's service id.
 * applyResults answers each queued request by looking up files, file infos, scripts, icons or the
 * service composition in that content. The calls must come in that order, because each step reads
 * fields the previous one set.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.bundle.errorcodes.SyncErrorCodes;
import com.sonyericsson.cs.ma.icon.IconTask;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlObjectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceContent;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceSearchResultEntry;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.core.exception.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSession;
import com.sonyericsson.cs.ma3.serviceclient.core.server.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.server.request.ServerRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Content resolver using {@link FileContentBuilder} to build file contents.
 * <p>
 * This content resolver will search for services from the server and will through that information
 * resolve what kind of content is expected to be returned. Scripts will be matched by using the passed in
 * data identifiers.
 */
class ServiceContentResolver implements SyncSessionApi {

  private static final LoggerInterface logger = LoggingHandler.createLogger();

  // Strings are stored XOR-masked and unmasked when the class is loaded.
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Built in the constructor on the same service client; used only to build file content
   * responses.
   */
  private final FileContentBuilder contentLoader;
  private final ServiceClient serviceClient;
  private final Objectifier objectifier;
  private final UpdateOption updateOption;
  /**
   * Set by getSession and null when the search returned no entry; synchronizeScripts refuses to
   * run while it is null.
   */
  private ServiceSearchResultEntry searchResult;
  /**
   * Chosen by service id in synchronizeScripts or getSynchResult; each call replaces it, and
   * applyResults requires it to be non-null.
   */
  private ServiceContent serviceContent;

  /**
   * XORs each character with one of five masks picked by its index modulo 5, so the pattern
   * repeats every five characters (index 7 uses 7 % 5 = 2, mask 39). Applying it twice gives back
   * the input, and the result is interned.
   */
  private static String decode(final String masked) {
    final char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 87;
          break;
        case 2:
          mask = 39;
          break;
        case 3:
          mask = 27;
          break;
        default:
          mask = 112;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a new content resolver instance.
   * @param serviceClient service client. Used for consuming the server connection
   * @param objectifier object data objectifier
   * @param updateOption update options to use for this content resolver
   */
  public ServiceContentResolver(final ServiceClient serviceClient, final Objectifier objectifier,
      final UpdateOption updateOption) {
    this.serviceClient = serviceClient;
    this.objectifier = objectifier;
    this.contentLoader = new FileContentBuilder(serviceClient);
    this.updateOption = updateOption;
  }

  <Type extends Binarifiable> UrlObjectifier<Type> createObjectifier(final String URI,
      final Class<Type> objectifiable) {
    // A malformed URI is logged at info level and gives null instead of an exception;
    // createObjectifiers drops such nulls.
    UrlObjectifier<Type> result = null;
    try {
      result = new UrlObjectifier<Type>(new URL(URI), this.objectifier, objectifiable, true);
    } catch (MalformedURLException e) {
      logger.info(URI + STRINGS[11] + e.getMessage());
    }
    return result;
  }

  <Type extends Binarifiable> List<UrlObjectifier<Type>> createObjectifiers(final List<String> URIs,
      final Class<Type> objectifiable) {
    // Keeps the input order but skips URIs that failed to parse, so the list can be shorter than
    // the input and is empty for empty input.
    List<UrlObjectifier<Type>> result = new ArrayList<UrlObjectifier<Type>>();
    for (String current : URIs) {
      UrlObjectifier<Type> obj = createObjectifier(current, objectifiable);
      if (obj != null) {
        result.add(obj);
      }
    }
    return result;
  }

  /**
   * Linear scan returning the first match or null; handleGetFiles passes the null on, while
   * handleGetFileContent turns it into an exception.
   */
  DataFile findFileByVersion(final long version) {
    for (DataFile file : serviceContent.getFiles()) {
      if (version == file.getFileVersionId()) {
        return file;
      }
    }
    logger.debug(STRINGS[4] + version + STRINGS[1]);
    return null;
  }

  DataIcon findIconById(final long id) {
    for (DataIcon icon : serviceContent.getIcons()) {
      if (id == icon.getIconId()) {
        return icon;
      }
    }
    logger.debug(STRINGS[10] + id + STRINGS[1]);
    return null;
  }

  DataScript findScript(final DataGetScriptKey key) {
    for (DataScript script : serviceContent.getScripts()) {
      if (key.aDomainId == script.getDomainId() && key.aScriptId == script.getScriptId()) {
        return script;
      }
    }
    logger.debug(STRINGS[0] + key.aDomainId + STRINGS[2] + key.aScriptId + STRINGS[1]);
    return null;
  }

  /**
   * Unlike the other finders, a missing id yields a placeholder with zero values and an empty list
   * rather than null, so buildFileContent always receives an info object.
   */
  DistributedFileInfo findDistributedFileInfo(final long id) {
    for (DistributedFileInfo info : serviceContent.getDistributedFileInfos()) {
      if (id == info.getFileContentInfoId()) {
        return info;
      }
    }
    logger.debug(STRINGS[14] + id + STRINGS[1]);
    return new DistributedFileInfo(id, 0L, 0L, 0L, new ArrayList<>());
  }

  ServiceSearchResultEntry searchFirstEntry(final DataIdentifier... identifiers) throws ServiceException {
    // Asks the service client for search URLs in this objectifier's format and wraps every one
    // that parses as a URL.
    final List<UrlObjectifier<ServiceSearchHistory>> objectifiers = createObjectifiers(
        serviceClient.buildUrls(identifiers, STRINGS[13], objectifier.getFormat()), ServiceSearchHistory.class);
    final ConcurrentResultCollector<ServiceSearchHistory> collector =
        new ConcurrentResultCollector<ServiceSearchHistory>(objectifiers);
    ServiceSearchHistory result;
    ServiceSearchResultEntry resultEntry = null;
    try {
      // Only the first collected history and the first entry of its latest search result are used;
      // if either list is empty the method returns null rather than failing.
      List<ServiceSearchHistory> resultList = collector.collectResults(true);
      if (!resultList.isEmpty()) {
        result = resultList.get(0);
        List<ServiceSearchResultEntry> entries = result.getLatest().getServiceSearchResult().
            getServiceSearchResultEntryList();
        if (!entries.isEmpty()) {
          resultEntry = entries.get(0);
        }
      }
    } catch (Exception e) {
      String msg = STRINGS[12] + e.getMessage();
      logger.error(SyncErrorCodes.EC_A6_003, msg, e);
      throw new ServiceException(msg, e, -101);
    }
    return resultEntry;
  }

  /**
   * This implementation uses the service search result from the server and returns all scripts that
   * were provided in it. Scripts will be matched using the provided data identifiers, only
   * scripts whose required identifiers all match will be returned.
   * @param identifiers data identifiers to use as query filter
   * @param filterResults flag for filtering script results. If true, script results need to be checked
   * against the required identifiers of each result script before generating the update scripts. If
   * false, no filtering is needed, and the results need to be used as-is
   * @return session for the result scripts found based on the passed in identifiers
   */
  @Override
  public UpdateSession getSession(
      final DataIdentifier[] identifiers, final boolean filterResults) throws ServiceException {
    // Stored in a field so the later synchronizeScripts and getSynchResult calls can reuse it; a
    // null entry becomes an empty script list, so a session is still built.
    searchResult = searchFirstEntry(identifiers);
    List<ScriptSearchInfo> scripts = searchResult != null
        ? searchResult.getScriptSearchInfoList().getScripts()
        : Collections.<ScriptSearchInfo>emptyList();
    // Logged before filtering, so the debug output lists every script the server returned.
    logScripts(scripts);
    if (filterResults) {
      scripts = filterScripts(scripts, identifiers);
    }
    // Filtered or not, the scripts are converted in list order and then handed to the selector
    // with the same identifiers and update option.
    final List updateScripts = UpdateScriptSelector.toUpdateScripts(scripts);
    return new UpdateScriptSelector(updateScripts, identifiers, updateOption).buildResult(filterResults);
  }

  void logScripts(final List<ScriptSearchInfo> scripts) {
    logger.debug(STRINGS[3] + scripts.size());
    for (ScriptSearchInfo script : scripts) {
      String name = script.getDataScriptListInfo().aScriptName;
      logger.debug(name);
    }
  }

  /**
   * Returns the script synchronization result of the service content found for the session's service.
   */
  @Override
  public DataScriptSynchResult synchronizeScripts(final LocalDbSession session, final DataIdentifier[] identifiers) {
    // getSession must have found an entry first; otherwise there is no content to select from.
    if (searchResult == null) {
      throw new IllegalStateException(STRINGS[5]);
    }
    // The chosen content becomes the lookup source for every later applyResults call.
    serviceContent = searchResult.getServiceContent(session.getServiceIds().getServiceId());
    return serviceContent.getScriptSynchResult();
  }

  List<ScriptSearchInfo> filterScripts(final List<ScriptSearchInfo> scripts, final DataIdentifier[] identifiers) {
    final List<ScriptSearchInfo> result = new ArrayList<ScriptSearchInfo>();
    for (ScriptSearchInfo script : scripts) {
      // A script is kept when its count of matching required identifiers equals its number of
      // distinct required categories. With required lang=en and model=X and given lang=en and
      // model=Y, there are 2 categories but 1 match, so the script is dropped. A script with no
      // required identifiers gives 0 == 0 and is kept.
      final Set<Object> requiredIdOrder = new HashSet<Object>();
      int idMatch = 0;
      for (DataIdentifier current : script.getRequiredIdentifiers()) {
        requiredIdOrder.add(current.getCategory());
        if (matchesIdentifier(current, identifiers)) {
          idMatch++;
        }
      }
      if (requiredIdOrder.size() == idMatch) {
        result.add(script);
      }
    }
    return result;
  }

  @Override
  public ServerRequest getSynchResult(final LocalDbSession session) {
    final ServiceIds sIds = session.getServiceIds();
    final long serviceId = sIds.getServiceId();
    // Selects the content so applyResults can answer; the returned request is later answered there
    // by handleGetTessService.
    serviceContent = searchResult.getServiceContent(serviceId);
    return new TessServiceRequest(sIds, session.getRequestContext());
  }

  @Override
  public void applyResults(final ServerRequest[] requests) throws ServiceException {
    // Guards against applyResults being called before a service content was selected.
    if (serviceContent == null) {
      throw new ServiceException(STRINGS[9], -101);
    }
    // Requests are answered in array order and dispatched by runtime type. An unknown type aborts
    // with a RuntimeException after the earlier requests already received responses.
    for (final ServerRequest request : requests) {
      if (request instanceof FileKeyRequest) {
        handleGetFiles((FileKeyRequest) request);
      } else if (request instanceof FileContentRequest) {
        handleGetFileContent((FileContentRequest) request);
      } else if (request instanceof ScriptRequest) {
        handleGetScripts((ScriptRequest) request);
      } else if (request instanceof IconTask) {
        handleGetIcon((IconTask) request);
      } else if (request instanceof TessServiceRequest) {
        handleGetTessService((TessServiceRequest) request);
      } else {
        throw new RuntimeException(STRINGS[8] + request.getClass().getName());
      }
    }
  }

  void handleGetFiles(final FileKeyRequest request) {
    final DataGetFileKey[] keys = request.getKeys();
    // One slot per key in key order; a version not found leaves null at that key's index.
    final DataFile[] responseFiles = new DataFile[keys.length];
    int nbr = 0;
    for (final DataGetFileKey key : keys) {
      final DataFile file = findFileByVersion(key.aFileVersionId);
      responseFiles[nbr++] = file;
    }
    request.setResponse(new GetFileResponse(responseFiles));
  }

  void handleGetFileContent(final FileContentRequest request) throws ServiceException {
    final long reqVersion = request.getFileVersionId();
    final DataFile file = findFileByVersion(reqVersion);
    if (file != null) {
      final long infoId = file.aFileContentInfoId;
      final DistributedFileInfo info = findDistributedFileInfo(infoId);
      // The built content is cast to ServerResponse before it is set as the request's response.
      request.setResponse((ServerResponse) contentLoader.buildFileContent(infoId, info));
    } else {
      // A missing file version gets code -103, distinct from the -101 used when no content is
      // selected.
      throw new ServiceException(STRINGS[7] + reqVersion + STRINGS[6], -103);
    }
  }

  void handleGetIcon(final IconTask iconRequest) {
    final DataIcon icon = findIconById(iconRequest.getIconId());
    iconRequest.setResponse(new GetIconResponse(icon));
  }

  void handleGetScripts(final ScriptRequest request) {
    final List<DataGetScriptKey> allKey = request.getKeyList();
    // The array is sized to the key count but filled compactly. Keys with no script are skipped,
    // leaving null slots at the end: keys A, B, C with B missing give [A, C, null].
    final DataScript[] scripts = new DataScript[allKey.size()];
    int nbr = 0;
    for (DataGetScriptKey key : allKey) {
      final DataScript script = findScript(key);
      if (script == null) {
        continue;
      }
      scripts[nbr++] = script;
    }
    request.setResponse(new GetScriptResponse(scripts));
  }

  void handleGetTessService(final TessServiceRequest request) throws ServiceException {
    // Answered from the selected service content without any server call.
    final DataServiceComposition composition = serviceContent.getServiceComposition();
    request.setResponse(new GetTessServiceResponse(composition));
  }

  /**
   * Only the first given identifier with the same category decides the result. With lang=de then
   * lang=en given, a required lang=en does not match. No identifier in that category gives false.
   */
  boolean matchesIdentifier(final DataIdentifier identifier, final DataIdentifier[] identifiers) {
    for (DataIdentifier current : identifiers) {
      if (identifier.getCategory().equals(current.getCategory())) {
        return identifier.getValue().equals(current.getValue());
      }
    }
    return false;
  }
}
