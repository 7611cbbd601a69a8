/*
 * Base for ciphers that wrap an InputStream for decryption or encryption and answer isPlain.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import java.io.InputStream;

public abstract class StreamCipher {

    public abstract InputStream openDecrypting(InputStream stream);


    public abstract InputStream openEncrypting(InputStream stream);


    public abstract boolean isPlain();

}
