/*
 * Writes a LocalDbEntry by first running the statement at index 2 with the entry's fields, binding
 * the service id last. It then reads the row id through countRows and runs the index 0 text with
 * that id appended. Finally it adds one identifier row per DataIdentifier that is linked to that
 * id. Every step runs under the DatabaseAccess lock and on its connection, so the id read cannot
 * shift between the steps.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.insert;

import com.sonyericsson.cs.ma.fc.localdb.extension.model.LocalDbEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RecordInsertWithUpdate extends DatabaseAccess {

    /**
     * Index 2 takes the entry's eleven values. Index 0 is a text that is completed by appending
     * the row id. Index 1 takes the four identifier values.
     */
    private static final String[] queries = new String[3];
    static {
        queries[
                0] = decode( "" );
        queries[
                1 ] = decode( "" );
        queries[
                2 ] = decode( "" );
    }

    /**
     * Removes the character mask from a stored query text.
     */
    private static String decode( final String masked )
    {
        // This uses the same five-mask XOR cycle as before, with its own masks. For example, index
        // 3 gives 3 % 5 = 3, which selects 50, and index 5 wraps back to case 0, which selects 54.
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String( chars ).intern();
    }


    public long insert( final LocalDbEntry entry ) throws SQLException
    {
        PreparedStatement ps = null;
        final ServiceId serviceId = entry.getServiceId();
        int internalId = -1;

        try
        {
            // The lock keeps the first statement, the countRows read, the id-suffixed statement
            // and the identifier rows together, so no other caller on this lock can interleave
            // with them.
            synchronized (super.getLock())
            {
                ps = super.getConnection().prepareStatement( queries[
                        2] );
                ps.setString( 1, entry.getName() );
                ps.setBoolean( 2, entry.isActive() );
                ps.setLong( 3, entry.getCount() );
                ps.setString( 4, entry.getDescription() );
                ps.setBoolean( 5, entry.isShared() );
                ps.setLong( 6, serviceId.getVersion() );
                ps.setString( 7, entry.getType().getStringRepresentation() );
                ps.setString( 8, entry.getContent() );
                ps.setLong( 9, 0 );
                ps.setLong( 10, entry.getTimestamp() );
                // Here the service id is bound last, as parameter 11, whereas RecordInsert binds
                // it first.
                ps.setLong( 11, serviceId.getId() );

                ps.execute();

                // This value is used both in the follow-up statement and in every identifier row,
                // and it is also the value returned.
                internalId = super.countRows();

                // the follow-up statement is the stored query text with the row id appended
                final StringBuilder sb = new StringBuilder();
                // The id is appended as decimal text with no bind parameter. For example, an id of
                // 42 yields the query 0 text immediately followed by 42.
                sb.append( queries[0] ).append( internalId );

                ps = super.getConnection().prepareStatement( sb.toString() );
                ps.execute();

                // A null identifier array is skipped here rather than rejected, so the write
                // stands without any identifier rows.
                if ( entry.getIdentifiers() != null )
                {
                    // One statement is prepared once and rebound for each identifier, and each
                    // execute adds one row linked to internalId.
                    ps = super.getConnection().prepareStatement( queries[
                            1] );
                    for (final DataIdentifier keyData : entry.getIdentifiers())
                    {
                        ps.setLong( 1, internalId );
                        ps.setString( 2, keyData.aIdentifierCategory );
                        ps.setString( 3, keyData.aIdentifierValue );
                        ps.setString( 4, keyData.aClientDescription );
                        ps.execute();
                    }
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
