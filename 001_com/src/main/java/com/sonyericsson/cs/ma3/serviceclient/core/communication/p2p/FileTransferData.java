/*
 * Tracks one file read: it holds an id, the checksummed input stream, a size taken at
 * construction, the start time in milliseconds and a progress value that callers update.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.IOException;
import java.util.zip.CheckedInputStream;

public class FileTransferData
{
    private String aId;

    private long aFileSize;

    private CheckedInputStream aInputStream;

    private long aProgress;

    private long aStartTime;

    public FileTransferData(String id, CheckedInputStream inputstream)
    {
        aId = id;
        aInputStream = inputstream;
        aStartTime = System.currentTimeMillis();
        try
        {
            // available() gives the bytes readable without blocking, which for some streams is
            // less than the whole file; if it fails the size is recorded as 0.
            aFileSize = aInputStream.available();
        }
        catch (IOException exception)
        {
            aFileSize = 0;
        }
        aProgress = 0;
    }

    public String getId()
    {
        return aId;
    }

    public long getFileSize()
    {
        return aFileSize;
    }

    public CheckedInputStream getInputStream()
    {
        return aInputStream;
    }

    public long getProgress()
    {
        return aProgress;
    }

    public long getStartTime()
    {
        return aStartTime;
    }

    /**
     * The value is stored as given and is not checked against the file size.
     */
    public void setProgress(long progress)
    {
        aProgress = progress;
    }
}
