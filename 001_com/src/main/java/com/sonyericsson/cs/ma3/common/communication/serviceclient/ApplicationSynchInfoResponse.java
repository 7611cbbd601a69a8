/*
 * Carries four totals the server reports for a synch check: a count and a length for the private
 * files and another pair for the public files. The constructor sets each field once, and each one
 * is read back through its own getter. Lengths are long, so totals past Integer.MAX_VALUE fit,
 * while the counts are int.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * How many of the client's application files are newer on the server, and their length: the private files
 * and the public ones.
 */
public class ApplicationSynchInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final long aLengthOfPrivateFiles;

    private final int aNbrOfPrivateFiles;

    private final long aLengthOfPublicFiles;

    private final int aNbrOfPublicFiles;

    /**
     * The argument order is length, then count, private before public. A count passed where a
     * length belongs still compiles, because int widens to long.
     */
    public ApplicationSynchInfoResponse(long lengthOfPrivateFiles, int nbrOfPrivateFiles, long lengthOfPublicFiles,
            int nbrOfPublicFiles) {
        aLengthOfPrivateFiles = lengthOfPrivateFiles;
        aNbrOfPrivateFiles = nbrOfPrivateFiles;
        aLengthOfPublicFiles = lengthOfPublicFiles;
        aNbrOfPublicFiles = nbrOfPublicFiles;
    }

    public long getLengthOfPrivateFiles() {
        return aLengthOfPrivateFiles;
    }

    public int getNbrOfPrivateFiles() {
        return aNbrOfPrivateFiles;
    }

    public long getLengthOfPublicFiles() {
        return aLengthOfPublicFiles;
    }

    public int getNbrOfPublicFiles() {
        return aNbrOfPublicFiles;
    }
}
