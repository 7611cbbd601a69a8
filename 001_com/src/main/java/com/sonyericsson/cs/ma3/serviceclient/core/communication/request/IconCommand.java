/*
 * Fetches a single icon for a script. The script ID, icon ID and size are fixed at construction
 * and sent by createRequest. handleResponse stores the icon data from a GetIconResponse. getIcon
 * calls checkResult before returning it, so a failed request raises ClientException3.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

/**
 * Fetches an icon from the server.
 */
public class IconCommand extends PendingRequest {

    private long scriptId;
    private long iconId;
    private long size;
    /**
     * Null until a GetIconResponse has been handled.
     */
    private DataIcon icon;

    /**
     * @param scriptId
     *            the script ID
     * @param iconId
     *            the icon ID
     * @param size
     *            the requested icon size
     */
    public IconCommand(final long scriptId, final long iconId, final long size) {
        this.scriptId = scriptId;
        this.iconId = iconId;
        this.size = size;
    }

    @Override
    public String getDescription() {
        // The description uses only the script and icon IDs, not the size.
        return RequestDescriptions.describe(this.scriptId, this.iconId);
    }

    @Override
    public ClientRequest createRequest() {
        return new GetIconRequest(this.scriptId, this.iconId, this.size);
    }

    /**
     * Reply from server.
     * 
     * @return the icon
     * @throws ClientException3
     *             if the request did not succeed
     */
    public DataIcon getIcon() throws ClientException3 {
        checkResult();
        return this.icon;
    }

    @Override
    public String handleResponse(ServerResponse response) {
        // Any other response type leaves the icon unset and returns the text from
        // unexpectedResponse.
        if (response instanceof GetIconResponse) {
            GetIconResponse iconResult = (GetIconResponse) response;
            this.icon = iconResult.getIconData();
            return null;
        }
        return unexpectedResponse(response);
    }
}
