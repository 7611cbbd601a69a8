package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import java.util.Arrays;

/**
 * The columns of the service list table, in the order the label provider fills them: the check box, the service
 * name, the models, the sales items, the service type, the domain, the created and modified dates and the service
 * id.
 */
public class ColumnSpec {

    /** Column header texts. */
    public static final String[] titles = { "", Messages.ServiceListTableMetaData_ServiceName, //$NON-NLS-1$
            Messages.ServiceListTableMetaData_Model, Messages.ColumnMetaData_SalesItem,
            Messages.ServiceListTableMetaData_ServiceType, Messages.ServiceListTableMetaData_Domain,
            Messages.ServiceListTableMetaData_Created, Messages.ServiceListTableMetaData_Modified,
            Messages.ServiceListTableMetaData_ServiceId };

    /** Column names shown in the column visibility menu. */
    public static final String[] names = titles;

    /** Widget data keys of the columns, one per column index. */
    public static final String[] keys = new String[titles.length];

    static {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = Integer.toString(i);
        }
    }

    private ColumnSpec() {
    }

    /**
     * @return the number of columns
     */
    public static int count() {
        return titles.length;
    }

    /**
     * @return a new array with every column visible
     */
    public static boolean[] defaultVisible() {
        boolean[] visible = new boolean[count()];
        Arrays.fill(visible, true);
        return visible;
    }

    /**
     * @return a new array with only the service name column visible
     */
    public static boolean[] defaultHidden() {
        boolean[] visible = new boolean[count()];
        visible[1] = true;
        return visible;
    }
}
