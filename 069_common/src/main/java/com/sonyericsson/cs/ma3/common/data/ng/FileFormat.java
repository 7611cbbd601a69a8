package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileFormat;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Binarifiable implementation of a DataFileFormat.
 * 
 * 
 */
@XStreamAlias("FileFormat")
public class FileFormat extends DataFileFormat implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * @param aFormat
     *            The format
     * @param aDescription
     *            The description
     */
    public FileFormat(String aFormat, String aDescription) {
        super(aFormat, aDescription);
    }

}
