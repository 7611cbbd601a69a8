/*
 * A RemoteResponse that carries a failure back to the peer instead of a result, as a message, an
 * exception or both; whichever field the chosen constructor does not set stays null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

public class ErrorResponse extends RemoteResponse
{
    private static final long serialVersionUID = 1L;

    private String aErrorMessage;

    private Throwable aNestedException;

    public ErrorResponse(String message)
    {
        aErrorMessage = message;
    }

    public ErrorResponse(Throwable exception)
    {
        aNestedException = exception;
    }

    public ErrorResponse(String message, Throwable exception)
    {
        aErrorMessage = message;
        aNestedException = exception;
    }

    public String getErrorMessage()
    {
        return aErrorMessage;
    }

    public Throwable getNestedException()
    {
        return aNestedException;
    }
}
