package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Class representing the icon information of a script.
 *
 */
@XStreamAlias("Icon")
public class IconInfo implements Binarifiable {

    private static final long serialVersionUID = 1L;
    private DataIcon aDataIcon;

    /**
     * Class constructor
     * 
     * @param aIcon
     *            The icon
     */
    public IconInfo(DataIcon aIcon) {
        this.aDataIcon = aIcon;
    }

    /**
     * Get the icon
     * 
     * @return The icon
     */
    public DataIcon getIcon() {
        return aDataIcon;
    }

}
