/*
 * Checked exception carrying a message and the ConnectorNameVerifier passed in, which is kept in
 * the package-visible owner field.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

public class ViewException extends Exception {

    private static final long serialVersionUID = 1L;

    final ConnectorNameVerifier owner;

    protected ViewException(final ConnectorNameVerifier connectorNameVerifier, final String message) {
        super(message);
        owner = connectorNameVerifier;
    }
}
