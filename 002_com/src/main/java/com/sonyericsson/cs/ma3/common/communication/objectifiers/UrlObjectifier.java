package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.net.URL;

/**
 * Fetches the content that a URL points to and turns it into an object.
 */
public class UrlObjectifier<T extends Binarifiable> extends UrlCall<T> {

    /**
     * @param  aUrl             The URL to access.
     * @param  aObjectifier     The objectifier to use for interpreting the data fetched.
     * @param  aClass           The object class expected in the file.
     * @param  aIsResourceZipped Indicate whether the downloaded file is zipped or no.
     */
    public UrlObjectifier(final URL aUrl, Objectifier aObjectifier, Class<T> aClass, final Boolean aIsResourceZipped) {
        super(aUrl, aObjectifier, aClass, aIsResourceZipped);
    }

    /**
     * @return the object read from the URL
     * @throws Exception when the content can't be read or turned into an object
     */
    public T fetch() throws Exception {
        return call();
    }
}
