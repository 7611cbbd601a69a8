package com.sonyericsson.cs.ma3.serviceclient.core.zip;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ResponseValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RetrieveTrimAreaBackupOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.request.StoreTrimAreaBackupOperation;

/**
 * Backs up a device's data area on the server under a name, and fetches it back, as the text of
 * a TA file (partition, then each unit's number, length and bytes, in hex), so that a restored
 * backup is sent to the device like any TA file.
 */
public final class DataAreaBackup {

    private DataAreaBackup() {
    }

    /**
     * @param name the name the backup is stored under
     * @param area the data area the units were read from
     * @param units the units of the data area
     * @throws BackendException if the server does not store the backup
     */
    public static void backup(String name, DataArea area, List<TAUnit> units) throws BackendException {
        StringBuilder text = new StringBuilder(Integer.toHexString(area.toInt())).append('\n');
        for (TAUnit unit : units) {
            byte[] data = unit.getUnitData();
            text.append(Long.toHexString(unit.getUnitNumber())).append(' ').append(Integer.toHexString(data.length));
            for (byte b : data) {
                text.append(' ').append(Integer.toHexString(b & 0xFF));
            }
            text.append('\n');
        }
        StoreTrimAreaBackupOperation store = new StoreTrimAreaBackupOperation(name, partitionOf(area),
                text.toString().getBytes(StandardCharsets.US_ASCII));
        new ResponseValidator().format(store);
        if (!store.isStored2()) {
            throw new BackendException(name);
        }
    }

    /**
     * @param name the name the backup was stored under
     * @param area the data area the backup was made of
     * @return the backup, as the text of a TA file
     * @throws BackendException if the server has no such backup
     */
    public static byte[] restore(String name, DataArea area) throws BackendException {
        RetrieveTrimAreaBackupOperation retrieve = new RetrieveTrimAreaBackupOperation(name, partitionOf(area));
        new ResponseValidator().format(retrieve);
        if (retrieve.getBackup2() == null) {
            throw new BackendException(name);
        }
        return retrieve.getBackup2();
    }

    private static TrimAreaPartition partitionOf(DataArea area) {
        return area == DataArea.TA ? TrimAreaPartition.TA : TrimAreaPartition.MISC_TA;
    }
}
