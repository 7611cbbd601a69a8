package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The content of a file that is sent as it is stored (not gzipped), decrypted with the security handler that the
 * {@link SerialFileTransferMethod} chose for the file's security tag.
 */
class DecryptingInputStream extends FilterInputStream {

    /**
     * @param owner the transfer method whose security handler decrypts
     * @param in the stored content
     */
    DecryptingInputStream(SerialFileTransferMethod owner, InputStream in) {
        super(SerialFileTransferMethod.getSecurityHandler(owner).openDecrypting(in));
    }
}
