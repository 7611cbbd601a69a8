/*
 * Finds the stored files behind a service folder and loads presentation records for a database
 * session. listFiles asks the DbExtension given at construction whether the folder is an extension
 * folder and, if so, takes file references from it; otherwise it uses the local database's folder
 * and entry tables. Either way, the shared blob repository turns each content id into a file.
 * loadPresentations picks a remote service call, a shared-session query or a local database query
 * by session kind, and turns each kind of failure into a logged warning plus a coded
 * FetchException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.core.adapter.backup.FileCollector;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.AdapterException;
import com.sonyericsson.cs.ma.fc.domain.blob.ContentInfo;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma.fc.localdb.LocalContentId;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbQueries;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.DbExtension;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.remote.call.RemoteCallException;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.request.failure.RequestFailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.request.presentation.PresentationRequest;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class FileResolver implements FileCollector {
    // Encoded texts, decoded once when the class is loaded.
    private static final String[] TEXT = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private final DbExtension provider;

    FileResolver(final DbExtension localDb) {
        provider = localDb;
    }

    /**
     * The repository is fetched once per call and passed to whichever collector runs, so both look
     * files up in the same store.
     */
    @Override
    public Collection<File> listFiles(final ServiceKey path) throws AdapterException {
        final LocalBlobRepository blobRepository = BlobStore.getRepository();
        try {
            if (provider.isExtensionFolder(path)) {
                return collectExtensionFiles(blobRepository, path);
            }
            return collectLocalFiles(blobRepository, path);
        } catch (final SQLException e) {
            // The message joins two fixed texts with the folder key and the SQL message, and the
            // original exception is kept as the cause.
            throw new AdapterException(TEXT[1] + path + TEXT[0] + e.getMessage(), e);
        }
    }

    /**
     * Maps each checked failure to a FetchException code: 3 for a failed request, 1 for a remote
     * call failure and 2 for a database error. Each is first logged with its own error code.
     */
    DataFilePresentation[] loadPresentations(final DbSession dbSession) throws FetchException {
        try {
            // Remote is tested first, so a session that is both remote and shared takes the
            // service path, where the shared flag is passed on in the request.
            if (dbSession.isRemote()) {
                return fetchFromService(dbSession);
            } else if (dbSession.isShared()) {
                final List<DataFilePresentation> list = PresentationBuilder.query(dbSession).list();
                return list.toArray(new DataFilePresentation[list.size()]);
            } else {
                return LocalDbQueries.getPresentations(dbSession);
            }
        } catch (final RequestFailedException e) {
            logger.warn(AdapterConstants.EC_B5_04B, TEXT[7], e);
            throw new FetchException(3);
        } catch (final RemoteCallException e) {
            logger.warn(AdapterConstants.EC_B5_04C, TEXT[6], e);
            throw new FetchException(1);
        } catch (final SQLException e) {
            logger.warn(AdapterConstants.EC_B5_04D, TEXT[8], e);
            throw new FetchException(2);
        }
    }

    private DataFilePresentation[] fetchFromService(final DbSession dbSession)
            throws RequestFailedException, RemoteCallException {
        if (!dbSession.isRemote()) {
            throw new RuntimeException(TEXT[4]);
        }
        final DataScriptDomainSecure so = (DataScriptDomainSecure)dbSession.getDomain();
        final boolean isShared = dbSession.isShared();
        final PresentationRequest scriptRequest =
                new PresentationRequest(isShared, new DataScriptDomainSecure[] {so});
        logger.debug(TEXT[3]);
        // A non-null result from processResponse is treated as an error. It is logged and an empty
        // array is returned instead of an exception, so callers see no presentations rather than a
        // failure.
        final String error = scriptRequest.processResponse(RequestSender.send(scriptRequest, null));
        if (error != null) {
            logger.warn(AdapterConstants.EC_B5_04E, TEXT[5] + error);
            return new DataFilePresentation[0];
        }
        logger.debug(TEXT[2]);
        return (DataFilePresentation[]) scriptRequest.getPresentations().get(so);
    }

    /**
     * Walks the provider's file references for the folder and looks each content info id up in the
     * blob repository. References with no file there are skipped, so the result can be shorter
     * than the reference list. No references give an empty collection.
     */
    Collection<File> collectExtensionFiles(final LocalBlobRepository blobRepository, final ServiceKey path) throws SQLException {
        final Collection<DataFile> serviceFileEntries = provider.getFiles(path);
        final Collection<File> files = new LinkedList<>();
        for (final DataFile serviceFileRef : serviceFileEntries) {
            final long contentId = serviceFileRef.getFileContentInfoId();
            final ContentInfo itemId = new ContentInfo(contentId);
            final File entryFile = blobRepository.getFile(itemId);
            if (entryFile == null) {
                continue;
            }
            files.add(entryFile);
        }
        return files;
    }

    Collection<File> collectLocalFiles(final LocalBlobRepository blobRepository, final ServiceKey path) throws SQLException {
        // A folder key can map to several folder ids; collecting entry ids in a set means an entry
        // reached through more than one folder yields one file, in no fixed order.
        final int[] folderIds = LocalDbQueries.getFolderIds(path);
        final Set<Integer> entryIds = new HashSet<>();
        for (final int folderId : folderIds) {
            entryIds.addAll(LocalDbQueries.getEntryIds(folderId));
        }
        final Collection<File> files = new LinkedList<>();
        for (final Integer entryId : entryIds) {
            final LocalContentId localId = LocalContentId.valueOf(entryId);
            final File entryFile = blobRepository.getFile(localId);
            files.add(entryFile);
        }
        return files;
    }

    /**
     * Reverses a per-character XOR whose key repeats every five positions, chosen by index modulo
     * 5, and interns the result so equal texts share one instance.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
