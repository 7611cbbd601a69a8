/*
 * Persists an RSAVirtualServiceCard as two files under the application data directory, both named
 * from the rsn plus a suffix for each kind: one holds the serialized card, the other a serialized
 * byte array with the card's key store written under a password. The constructor loads both files,
 * saveCard writes both and then replaces the held card, and exists2 checks only the card file.
 * Every path goes through resolvePath, which keeps the rsn inside the storage directory.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

public class ServiceCardStore {

    private static final String[] strings = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private static LoggerInterface log = LoggingHandler.createLogger();

    // Directory holding the stored service cards and their key stores
    private static String storageDir =
            UacHelper.getDataDirectory() + File.separator
            + decode("");

    private RSAVirtualServiceCard card;

    public ServiceCardStore(String rsn, String password) {
        this.card = loadCard(rsn, password);
    }

    public RSAVirtualServiceCard getCard() {
        return card;
    }

    private RSAVirtualServiceCard loadCard(String rsn, String password) {
        // The card is assigned before the key file is read, so a failure in the key step still
        // returns the card, without a key store.
        RSAVirtualServiceCard loadedCard = null;
        FileInputStream fis;
        ObjectInputStream ois;
        try {
            fis = new FileInputStream(getCardPath(rsn));
            ois = new ObjectInputStream(fis);
            loadedCard = (RSAVirtualServiceCard) ois.readObject();
            ois.close();

            fis = new FileInputStream(getKeyPath(rsn));
            ois = new ObjectInputStream(fis);
            // Only byte arrays pass; checks with no class, such as depth or size limits, stay
            // undecided, and any other class makes readObject fail.
            ois.setObjectInputFilter(info -> info.serialClass() == null
                    ? ObjectInputFilter.Status.UNDECIDED
                    : info.serialClass() == byte[].class
                            ? ObjectInputFilter.Status.ALLOWED
                            : ObjectInputFilter.Status.REJECTED);
            byte[] ks = (byte[]) ois.readObject();
            ByteArrayInputStream bis = new ByteArrayInputStream(ks);
            ois.close();
            // The password must be the one saveCard stored the key store with, or load throws and
            // the catch below logs it.
            KeyStore keystore = KeyStore.getInstance(strings[2]);
            keystore.load(bis, password.toCharArray());
            loadedCard.setKeyStore(keystore);

        } catch (FileNotFoundException fnfe) {
            log.warn(ErrorCodes2.EC_03_03B, strings[0], fnfe);
        } catch (Exception e) {
            log.warn(ErrorCodes2.EC_03_03B, strings[1], e);
        }
        return loadedCard;
    }

    private static String getKeyPath(String rsn) {
        return resolvePath(rsn, strings[5]);
    }

    private static String getCardPath(String rsn) {
        return resolvePath(rsn, strings[4]);
    }

    private static String resolvePath(String rsn, String suffix) {
        // Example: an rsn of "../x" normalizes to a path outside the base and is rejected with
        // IllegalArgumentException, as is any rsn that resolves to the base itself.
        Path base = Paths.get(storageDir).toAbsolutePath().normalize();
        Path target = base.resolve(rsn + suffix).normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IllegalArgumentException("rsn");
        }
        return storageDir + File.separator + rsn + suffix;
    }

    public boolean saveCard(RSAVirtualServiceCard threadCard, String rsn, String password) {
        new File(storageDir).mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(getCardPath(rsn));
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(threadCard);
            oos.close();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The key store is first written into memory with the password, then saved as one byte
            // array, which is the only type loadCard's filter accepts.
            threadCard.getKeyStore().store(baos, password.toCharArray());
            FileOutputStream fos2 = new FileOutputStream(getKeyPath(rsn));
            ObjectOutputStream oos2 = new ObjectOutputStream(fos2);
            byte[] data = baos.toByteArray();
            oos2.writeObject(data);
            oos2.close();

            // Reached only after both writes succeed; if writing the key file fails, the card file
            // already written stays on disk and false is returned.
            this.card = threadCard;

            return true;

        } catch (Exception e) {
            log.warn(ErrorCodes2.EC_03_03C, strings[3], e);
            return false;
        }
    }

    public static boolean exists2(String rsn) {
        String path;
        try {
            path = getCardPath(rsn);
        } catch (IllegalArgumentException e) {
            return false;
        }
        File check = new File(path);
        return check.exists();
    }

    // Strings are stored XOR-scrambled and restored when the class loads.
    private static String decode(final String text) {
        final int[] key = {99, 11, 121, 101, 123};
        final char[] chars = text.toCharArray();
        // A one-character input gets an extra XOR with 0x7b before the cycled key pass.
        if (chars.length == 1) {
            chars[0] ^= 0x7b;
        }
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }
}
