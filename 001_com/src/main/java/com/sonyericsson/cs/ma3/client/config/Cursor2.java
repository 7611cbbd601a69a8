/*
 * Common view for reading, replacing and looking one step back from a current element.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;

interface Cursor2 {
    Element2 getCurrent();

    void setCurrent(Element2 replacement);

    Element2 getPrevious();
}
