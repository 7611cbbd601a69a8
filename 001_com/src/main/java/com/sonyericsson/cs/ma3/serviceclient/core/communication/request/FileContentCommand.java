package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContentRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContentResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileContent;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

/**
 * Fetches the file content for files specified by arguments.
 */
public class FileContentCommand extends PendingRequest {

    private long fileId;
    private long repositoryId;
    private long versionId;
    private long offset;

    private DataFileContent fileContent;
    private String url;
    private long contentLength;
    private long checksum;

    /**
     * @param fileId
     *            the file ID
     * @param repositoryId
     *            the repository id
     * @param versionId
     *            the version ID
     * @param offset
     *            the offset
     * @param contentLength
     *            the initial content length, replaced by the reply's value
     * @param checksum
     *            the initial checksum, replaced by the reply's value
     */
    public FileContentCommand(final long fileId, final long repositoryId,
        final long versionId, final long offset, final long contentLength,
        final long checksum) {

        this.fileId = fileId;
        this.repositoryId = repositoryId;
        this.versionId = versionId;
        this.offset = offset;
        this.contentLength = contentLength;
        this.checksum = checksum;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetFileContentRequest(this.fileId, this.repositoryId, this.versionId,
                this.offset);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        boolean debugToggle = PendingRequest.abort;
        if (!debugToggle) {
            if (!(response instanceof GetFileContentResponse)) {
                return unexpectedResponse(response);
            }
        }
        GetFileContentResponse casted = (GetFileContentResponse) response;
        this.fileContent = casted.getFileContent();
        this.url = casted.getUrlToFileContent();
        this.contentLength = casted.getContentLength();
        this.checksum = casted.getChecksumValue();
        return null;
    }

    @Override
    public String getDescription() {
        return RequestDescriptions.describe(this.fileId, this.repositoryId, this.versionId);
    }

    /**
     * @return the retrieved file content
     * @throws ClientException3
     *             if the request did not succeed
     */
    public DataFileContent getFileContent() throws ClientException3 {
        checkResult();
        return this.fileContent;
    }

    /**
     * @return url to this content
     * @throws ClientException3
     *             if the request did not succeed
     */
    public String getUrl() throws ClientException3 {
        checkResult();
        return this.url;
    }

    /**
     * @return the fileId
     */
    public long getFileId() {
        return this.fileId;
    }

    /**
     * @return the checksum
     */
    public long getChecksum() {
        return this.checksum;
    }

    /**
     * @return the contentLength
     */
    public long getContentLength() {
        return this.contentLength;
    }

    /**
     * @return the offset
     */
    public long getOffset() {
        return this.offset;
    }
}
