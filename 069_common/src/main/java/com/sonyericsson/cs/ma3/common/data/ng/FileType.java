package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataFileType.
 * 
 * 
 */
@XStreamAlias("FileType")
public class FileType extends DataFileType implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param aType
     *            The type
     * @param aDescription
     *            The description
     */
    public FileType(String aType, String aDescription) {
        super(aType, aDescription);
    }

}
