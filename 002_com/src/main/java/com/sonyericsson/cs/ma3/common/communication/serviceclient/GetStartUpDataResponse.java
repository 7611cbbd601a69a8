/*
 * Response holding the file security options and the file types passed to its constructor, which
 * the two getters return unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

public class GetStartUpDataResponse extends ServerResponse_ServiceClient{

    private static final long serialVersionUID = 1L;

    private DataFileSecurityOption[] aFileSecurityOptions;
    private DataFileType[] aFileTypes;

    /**
     * Both arrays are kept by reference, not copied, and either may be null because the
     * constructor does not check them.
     */
    public GetStartUpDataResponse(final DataFileSecurityOption[] pFileSecurityOptions,
            final DataFileType[] pFileTypes) {

        this.aFileSecurityOptions = pFileSecurityOptions;
        this.aFileTypes = pFileTypes;
    }

    public DataFileSecurityOption[] getFileSecurityOptions() {

        return this.aFileSecurityOptions;
    }

    public DataFileType[] getFileTypes() {

        return this.aFileTypes;
    }

}
