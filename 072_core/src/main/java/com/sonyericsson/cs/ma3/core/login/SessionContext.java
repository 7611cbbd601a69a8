package com.sonyericsson.cs.ma3.core.login;

/**
 * Used to log in to the Core server using some credentials.
 */
public interface SessionContext {

    /**
     * Check to see if the server will accept this kind of login.
     *
     * @return <code>true</code> if it is possible to log in this way now, <code>false</code> otherwise.
     */
    boolean isAvailable();

    /**
     * Releases any resources held by this context.
     */
    void release();
}
