package com.sonyericsson.cs.ma3.serviceclient.connection;

/**
 * Listener for page loading.
 * 
 */
public interface PageLoadListener {

    /**
     * Start loading of the page.
     * 
     * @param startPage - page to load.
     * @param direction - paging direction.
     */
    void loadPage(String startPage, int direction);

}
