package com.sonyericsson.cs.ma3.serviceclient.gui.model.tags;

import com.sonyericsson.cs.ma3.serviceclient.core.cache.FileFormatDb;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The readable names of the tags that file presentations carry (file type, file format), as the local
 * file format store keeps them.
 */
public final class TagNames {

    private TagNames() {
    }

    /**
     * @param tag the tag of a file presentation
     * @param type the kind of tag: {@link FileFormatDb#TYPE_FORMAT}, {@link FileFormatDb#TYPE_SECURITY_OPTION}
     *            or {@link FileFormatDb#TYPE_FILE_TYPE}
     * @return the name stored for the tag, or the tag itself when none is stored or the store cannot be read
     */
    public static String getName(String tag, int type) {
        Hashtable names = new Hashtable();
        try {
            FileFormatDb.fillTable(names, type);
        } catch (SQLException e) {
            return tag;
        }
        String name = tag == null ? null : (String) names.get(tag);
        return name != null ? name : tag;
    }
}
