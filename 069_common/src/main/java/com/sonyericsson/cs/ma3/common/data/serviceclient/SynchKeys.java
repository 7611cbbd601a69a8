package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * Keys under which synchronised data is stored locally.
 */
public final class SynchKeys {

    private SynchKeys() {
    }

    /**
     * @param aFileSynch
     *            a synchronised file version
     * @return the key of its content in the local blob repository, which names a blob after its content id
     */
    public static String getBlobKey(DataFileSynch aFileSynch) {
        return String.valueOf(aFileSynch.getFileContentInfoId());
    }
}
