/*
 * Represents one icon download request: it carries the icon id, last-update time and secure pass,
 * builds a GetIconRequest from them, and keeps the icon from a matching response for getIcon to
 * return. Equality and hashing use only those three values, so the HashSet in
 * IconSync.collectIconTasks merges tasks with the same triple, and the mutable icon field has no
 * effect on identity.
 */
package com.sonyericsson.cs.ma.icon;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Server task that fetches the data of one icon.
 */
public class IconTask extends PendingRequest {

    /**
     * Null until handleResponse receives a GetIconResponse, and it can stay null because
     * ProductSynchLoader answers with a null icon when no id matches.
     */
    private DataIcon icon;

    private final long iconId;
    private final long lastUpdated;
    private final long securePass;

    IconTask(long iconId, long aLastUpdated, long aSecurePass) {
        this.iconId = iconId;
        lastUpdated = aLastUpdated;
        securePass = aSecurePass;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetIconRequest(iconId, lastUpdated, securePass);
    }

    /**
     * Get DataIcon
     *
     * @return icon icon data. Can be null if no task is done with the instance
     * @throws ClientException3 if there is an exception string in the server response
     */
    public DataIcon getIcon() throws ClientException3 {
        // checkResult runs before the field is read, so an error recorded for the request is
        // raised instead of an icon being returned.
        checkResult();
        return icon;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#handleResponse(com.sonyericsson.cs.ma3.common.communication
     * .common.ServerResponse)
     */
    @Override
    public String handleResponse(ServerResponse aServerResponse) {
        // Any other response type leaves icon unchanged and its message is returned; null signals
        // success.
        if (aServerResponse instanceof GetIconResponse) {
            GetIconResponse response = (GetIconResponse) aServerResponse;
            icon = response.getIconData();
        } else {
            return handleUnexpectedResponse(aServerResponse);
        }
        return null;

    }

    /**
     * Get icon id for this task
     * 
     * @return Icon id
     */
    public long getIconId() {
        return iconId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by XORing its high and low halves; e.g. iconId 5 with the
        // other two fields 0 gives 31 + 5 = 36, then 31 * 36 = 1116, then 31 * 1116 = 34596.
        result = prime * result + (int) (iconId ^ (iconId >>> 32));
        result = prime * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
        result = prime * result + (int) (securePass ^ (securePass >>> 32));
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // The same object returns true at once; otherwise the classes must match exactly, so a
        // subclass instance never equals an IconTask, and the three compared fields are the ones
        // hashCode uses.
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            IconTask other = (IconTask) obj;
            if (iconId != other.iconId) {
                return false;
            }
            if (lastUpdated != other.lastUpdated) {
                return false;
            }
            if (securePass != other.securePass) {
                return false;
            }
        }
        return true;
    }
}
