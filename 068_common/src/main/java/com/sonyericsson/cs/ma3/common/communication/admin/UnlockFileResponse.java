package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

/**
 * Server response to the UnlockFile request.
 *
 */
public class UnlockFileResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructors assign this, and nothing changes it afterwards. It stays null after
     * the no-argument constructor, so callers must check it before use.
     */
    private DataFile aFile;

    /**
     * Creates a new UnlockFile response.
     *
     * @param aFile
     *            the unlocked file.
     */
    public UnlockFileResponse(final DataFile aFile)
    {
        this.aFile = aFile;
    }

    /**
     * Creates a new UnlockFile response.
     */
    public UnlockFileResponse()
    {
        this.aFile = null;
    }

    /**
     * @return the unlocked file or null if the response was created without one.
     */
    public DataFile getDataFile()
    {
        return this.aFile;
    }
}
