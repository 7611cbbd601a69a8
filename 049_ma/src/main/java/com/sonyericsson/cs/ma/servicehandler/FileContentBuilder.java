/*
 * Turns a distributed file's length, checksum, chunk size and part list into a
 * GetFileContent2Response whose parts each carry a download URL, length and checksum. The part
 * URLs come from the ServiceUrlProvider given to the constructor and are numbered in list order.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.service.filepart.SyncErrorCodes;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFilePartInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.ServiceUrlProvider;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds file content responses from distributed file information.
 */
class FileContentBuilder {
    private final ServiceUrlProvider client;

    FileContentBuilder(final ServiceUrlProvider client) {
        this.client = client;
    }

    /**
     * Part numbers start at 1, and each URL request also passes the file's chunk size and the
     * total part count, so three parts are requested as 1 of 3, 2 of 3 and 3 of 3. An empty part
     * list yields a response with no parts that still carries the file's own length and checksum.
     */
    GetFileContent2Response buildFileContent(final long fileId, final DistributedFileInfo dfi) {
        long totalLength = dfi.getLength();
        long checksum = dfi.getChecksum();
        long chunkLength = dfi.getChunkSize();

        List<DataFilePart> fileParts = new ArrayList<DataFilePart>();
        List<DistributedFilePartInfo> distributedFileParts = dfi.getFileParts();
        int currentNumber = 1;
        final int totalNumber = distributedFileParts.size();
        if (ScriptRequest.instanceCount != 0) {
            ++SyncErrorCodes.errorCount;
        }
        for (DistributedFilePartInfo distributedFilePart : distributedFileParts) {
            long partLength = distributedFilePart.getLength();
            long partChecksum = distributedFilePart.getChecksum();
            URL partLocation = client.getFilePartUrl(fileId, chunkLength, currentNumber, totalNumber);
            fileParts.add(new DataFilePart(partLocation, partLength, partChecksum));
            currentNumber++;
        }
        GetFileContent2Response filePartsBuilder = new GetFileContent2Response(totalLength, checksum,
                fileParts);
        return filePartsBuilder;
    }
}
