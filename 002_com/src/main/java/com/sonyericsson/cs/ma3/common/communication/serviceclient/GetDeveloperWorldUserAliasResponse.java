/*
 * Returns a status and a user alias.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.velnenor.cs.ma.domain.EnumSerializer;

public class GetDeveloperWorldUserAliasResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    /**
     * The status is held as the string from EnumSerializer and turned back into a Status on each
     * getStatus call.
     */
    private final String aStatus;
    private final String aUserAlias;

    public enum Status {
        VALID,
        BLOCKED,
        UNKNOWN
    }

    public GetDeveloperWorldUserAliasResponse(Status status, String aUserAlias) {
        this.aStatus = EnumSerializer.serialize(status);
        this.aUserAlias = aUserAlias;
    }

    public Status getStatus() {
      return (Status) EnumSerializer.deSerialize(Status.class, aStatus);
    }

    public String getUserAlias() {
        // The alias is returned only when the status is VALID, so a BLOCKED or UNKNOWN response
        // yields null even if an alias was stored.
        if(getStatus() == Status.VALID) {
          return this.aUserAlias;
        }
        else {
          return null;
        }
    }
}
