/*
 * A StreamCipher that decrypts by wrapping the input in an RC4DecryptingInputStream and reports
 * itself as not plain.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.velnenor.cs.generic.encoding.RC4DecryptingInputStream;

import java.io.InputStream;

public class Rc4Cipher
        extends StreamCipher {

    @Override
    public InputStream openDecrypting( InputStream in ) {
        return new RC4DecryptingInputStream( in );
    }


    @Override
    public InputStream openEncrypting( InputStream in ) {
        // Encryption is not provided: callers get null, not a stream.
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPlain() {
        return false;
    }

}
