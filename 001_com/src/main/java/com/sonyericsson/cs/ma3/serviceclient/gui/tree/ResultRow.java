package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.util.Collection;
import java.util.HashMap;

import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

/**
 * One row of the {@link RecordTableModel}: the values of one script descriptor as texts, in the order
 * script name, domain name, service name, client description, script id, execution expression, last
 * modified date, test script flag.
 */
class ResultRow {

    /** The owning model. */
    final RecordTableModel model;

    /** The script descriptor of the row. */
    private final ScriptDescriptor descriptor;

    /** The row's values as texts. */
    private final String[] values;

    /**
     * Creates the row of the given script descriptor.
     *
     * @param aModel the owning model
     * @param aDescriptor the script descriptor
     */
    ResultRow(RecordTableModel aModel, ScriptDescriptor aDescriptor) {
        model = aModel;
        descriptor = aDescriptor;
        values = new String[] {
            aDescriptor.getScriptName(),
            aDescriptor.getDomainName(),
            aDescriptor.getServiceName(),
            aDescriptor.getClientDescription(),
            Long.toString(aDescriptor.getScriptId()),
            aDescriptor.getExecutionExpression(),
            Long.toString(aDescriptor.getLastModifiedDate()),
            Boolean.toString(aDescriptor.isTestScript()),
        };
    }

    /**
     * @return the row's values
     */
    String[] getValues() {
        return values;
    }

    /**
     * Tells whether the row passes a filter of the browser's tree: the criteria map a domain name to the
     * service names picked under it.
     *
     * @param criteria the picked services by domain
     * @return whether the row's service is picked under its domain
     */
    boolean matches(HashMap criteria) {
        Collection services = (Collection) criteria.get(values[1]);
        return services != null && services.contains(values[2]);
    }

    /**
     * @param row a row
     * @return the script descriptor of the row
     */
    static ScriptDescriptor toDescriptor(ResultRow row) {
        return row.descriptor;
    }
}
