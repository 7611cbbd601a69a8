/*
 * Checked exception that carries only a message; it declares serialVersionUID because exceptions
 * are serializable.
 */
package com.sonyericsson.cs.p2p;

public class NoResponseReceivedException extends Exception
{
    public NoResponseReceivedException(String aMsg)
    {
        super(aMsg);
    }
    
    private static final long serialVersionUID = 1L;
}
