package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataFileSecurityOption.
 * 
 * 
 */
@XStreamAlias("FileSequrityOption")
public class FileSequrityOption extends DataFileSecurityOption implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param loginName
     *            The login name
     * @param password
     *            The password
     */
    public FileSequrityOption(String loginName, String password) {
        super(loginName, password);
    }

}
