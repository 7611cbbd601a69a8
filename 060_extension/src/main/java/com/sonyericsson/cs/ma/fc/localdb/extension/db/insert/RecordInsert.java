/*
 * Writes one LocalDbEntry to the local database: first a record built from the entry's fields and
 * its ServiceId, then one row per DataIdentifier carrying the id assigned to that record. Both
 * statement texts come from the static query table, which decode fills once when the class loads.
 * All the work runs under the lock and on the connection supplied by DatabaseAccess.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.insert;

import com.sonyericsson.cs.ma.fc.localdb.extension.model.LocalDbEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RecordInsert extends DatabaseAccess {

    /**
     * Index 0 is the record statement with eleven parameters, and index 1 is the identifier
     * statement with four.
     */
    private static final String[] queries = new String[2];
    static {
        queries[
                0] = decode( "" );
        queries[
                1 ] = decode( "" );
    }

    /**
     * Removes the character mask from a stored query text.
     */
    private static String decode( final String masked )
    {
        // Each character is XORed with one of five masks, chosen by its position modulo 5, so the
        // pattern repeats every five characters. For example, index 7 gives 7 % 5 = 2, which
        // selects 89. Applying the same masks a second time restores the input.
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal query texts share a single String instance.
        return new String( chars ).intern();
    }

    public long insert( final LocalDbEntry entry ) throws SQLException
    {
        PreparedStatement ps = null;
        final ServiceId serviceId = entry.getServiceId();
        int internalId = -1;

        try
        {
            // Holding the shared lock keeps the record insert, the countRows read and the
            // identifier inserts together. Another caller using the same lock cannot add a row in
            // between and change the value that countRows reports.
            synchronized (super.getLock())
            {
                ps = super.getConnection().prepareStatement( queries[
                        0] );
                ps.setLong( 1, serviceId.getId() );
                ps.setString( 2, entry.getName() );
                ps.setBoolean( 3, entry.isActive() );
                ps.setLong( 4, entry.getCount() );
                ps.setString( 5, entry.getDescription() );
                ps.setBoolean( 6, entry.isShared() );
                ps.setLong( 7, serviceId.getVersion() );
                ps.setString( 8, entry.getType().getStringRepresentation() );
                ps.setString( 9, entry.getContent() );
                // Parameter 10 is always written as zero for a new record.
                ps.setLong( 10, 0 );
                ps.setLong( 11, entry.getTimestamp() );
                ps.execute();
                // The id that is returned and stored in each identifier row is whatever countRows
                // reports right after the record insert.
                internalId = super.countRows();
                // A null identifier array is rejected only after the record statement has already
                // executed. The exception then leaves through finally, which still closes the
                // statement.
                if ( entry.getIdentifiers() == null )
                {
                    throw new IllegalArgumentException();
                }
                DataIdentifier[] identifiers = entry.getIdentifiers();
                // Each identifier prepares a fresh statement from query 1. An empty array adds no
                // rows and the id is still returned.
                for (final DataIdentifier keyData : identifiers)
                {
                    ps = super.getConnection().prepareStatement( queries[
                            1] );
                    ps.setLong( 1, internalId );
                    ps.setString( 2, keyData.aIdentifierCategory );
                    ps.setString( 3, keyData.aIdentifierValue );
                    ps.setString( 4, keyData.aClientDescription );
                    ps.execute();
                }
            }
        }
        finally
        {
            // Only the statement last held in ps is closed here.
            DbUtils.closeStatement( ps );
        }
        return internalId;
    }
}
