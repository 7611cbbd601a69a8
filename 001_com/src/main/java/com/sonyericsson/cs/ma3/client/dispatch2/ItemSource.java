/*
 * Declares lookups that return Element2 items for a String argument, one of them with an extra
 * boolean, plus an online switch and a current-item accessor; each lookup may throw
 * ParseException2.
 */
package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;

public interface ItemSource {
    void setOnline(final boolean p0);

    Element2 getItem(final String p0) throws ParseException2;

    Element2 getItem(final String p0, final boolean p1) throws ParseException2;

    Element2 findItem(final String p0) throws ParseException2;

    Element2 getCurrentItem() throws ParseException2;
}
