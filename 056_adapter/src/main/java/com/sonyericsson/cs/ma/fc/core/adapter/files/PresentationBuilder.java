/*
 * Turns the file synch records of one valid local database session into DataFilePresentation
 * items. create checks the session, takes the DbExtensions instance and builds a query bound to
 * the session id. build then walks the query result's synchs, resolves each one to a DataFile
 * through the same extension, and copies the file's fields and the synch's release status into one
 * presentation. The private constructor makes create the only way to get a builder.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma.fc.localdb.extension.DbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.DbExtensions;
import com.sonyericsson.cs.ma.fc.localdb.extension.query.DbQuery;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds datafilepresentations.
 */
public class PresentationBuilder {

    private final DbQuery query;
    private final DbSession session;
    private final DbExtension extension;
    /**
     * Message prefix for the exception thrown when create is given an invalid session; the session
     * itself is appended after it.
     */
    private static final String ERROR_PREFIX = decode("");

    /**
     * Creates PresentationBuilder.
     * 
     * @param aQuery DbQuery.
     * @param aSession DbSession.
     * @param anExtension DbExtension.
     */
    private PresentationBuilder(DbQuery aQuery, DbSession aSession, DbExtension anExtension) {
        this.query = aQuery;
        this.session = aSession;
        this.extension = anExtension;
    }

    /**
     * Creates PresentationBuilder.
     * 
     * @param aSession DbSession.
     * @return PresentationBuilder.
     * @throws SQLException If the database access fails.
     */
    public static PresentationBuilder create(DbSession aSession) throws SQLException {
        // An invalid session is rejected before any query is created, with
        // IllegalArgumentException rather than SQLException.
        if (!aSession.isValid()) {
            throw new IllegalArgumentException(ERROR_PREFIX + aSession);
        }
        DbExtension aExtension = DbExtensions.getInstance();
        // The query is created once here, so every call to build asks this same query object for
        // its result.
        DbQuery aQuery = aExtension.createQuery(aSession.getId());
        return new PresentationBuilder(aQuery, aSession, aExtension);
    }

    /**
     * Builds files presentation items (initial data for service client).
     * 
     * @return list of data files presentation.
     * @throws SQLException If the database access fails.
     */
    public List<DataFilePresentation> build() throws SQLException {
        // Only the values of the synch map are used and its keys are dropped; the list follows the
        // map's own iteration order.
        Collection<DataFileSynch> enumeration = query.getResult().getSynchs().values();
        List<DataFilePresentation> list = new ArrayList<DataFilePresentation>();
        for (DataFileSynch synch : enumeration) {
            DataFile file = extension.getDataFile(synch);
            String domain = file.getFilePresentation();
            // Every presentation gets the same session reference. The release status comes from
            // the synch, and all other fields come from the resolved DataFile.
            list.add(new DataFilePresentation(session.getReference(), domain, file.getFileName(), file
                    .getFileDescription(), file.getFileTypeTag(), file.getFileVersionName(),
                    synch.aFileReleaseStatus, file.getFileProperties(), file.getFileContentLength()));
        }
        return list;
    }

    /**
     * Restores a string stored in masked form.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed masks chosen by its index modulo 5, and
        // the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
