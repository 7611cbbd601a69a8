/*
 * Serializes a card with a client id, a password and a key store, then reads it back. It checks
 * that the id and password arrive unchanged and the key store does not. It then checks that data
 * passes an encrypt and decrypt round trip only under the key the card starts with.
 */
package com.sonyericsson.cs.common.servicecard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;

/**
 * The virtual service card travels from the server as a serialized object, without its key store,
 * and passes data through only under the encryption key it knows.
 */
class RSAVirtualServiceCardTest {

    @Test
    void cardTravelsSerializedAndCryptsOnlyUnderItsKnownKey() throws Exception {
        RSAVirtualServiceCard card = new RSAVirtualServiceCard();
        card.setClientId(new byte[] {1, 2, 3});
        card.setAuthPassword(new byte[] {9, 8});
        // An empty key store of the default type is set so that its absence after serialization
        // shows it was left out.
        card.setKeyStore(KeyStore.getInstance(KeyStore.getDefaultType()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(card);
        }
        RSAVirtualServiceCard received = (RSAVirtualServiceCard) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(new byte[] {1, 2, 3}, received.getClientId());
        assertArrayEquals(new byte[] {9, 8}, received.getAuthPassword());
        assertNull(received.getKeyStore());

        byte[] data = {4, 5, 6};
        // Under the key the received card starts with, decrypting the encrypted bytes gives back
        // 4, 5, 6.
        assertArrayEquals(data, received.decryptBytes(received.encryptBytes(data)));
        // After the key is changed to 7, both directions return null instead of data.
        received.setEncryptionKey(7);
        assertNull(received.encryptBytes(data));
        assertNull(received.decryptBytes(data));
    }
}
