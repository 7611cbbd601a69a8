/*
 * Stores a list of ListEntry name/value pairs in a line-based text file, where each entry is a
 * name line, optionally followed by a value line. The file location defaults to DEFAULT_PATH,
 * which the static initializer builds, unless a path is given to the constructor. Reads and writes
 * synchronize on the store instance, so two calls on the same store never overlap, but separate
 * instances using the same path do not share that lock.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.storage;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntryFileStore {
    public static final String DEFAULT_PATH;

    static {

        // Decodes the default path.
        String encoded = "";
        // Each character is XORed with a key chosen by its position modulo 5 from a cycle of five
        // fixed values, and the result is interned.
        int index = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (boolean more = index < length; more;) {
            char ch = chars[index];
            char key = 0;
            switch (index++ % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 79;
                break;
            case 4:
                key = 26;
                break;
            }
            // index has already been advanced, so index - 1 is the character just read.
            chars[index - 1] = (char) (ch ^ key);

            more = index < length;
        }
        String decoded = new String(chars).intern();
        DEFAULT_PATH = decoded;

    }

    /**
     * Replaced by the constructor that takes a path.
     */
    private String path = DEFAULT_PATH;

    public EntryFileStore(String path) {
        this.path = path;
    }

    public EntryFileStore() {
    }

    public String getAbsolutePath2() {
        // A relative path is resolved against the process working directory.
        return new File(path).getAbsolutePath();
    }

    /**
     * Reads a list of entries from file configured at {@link #path}.
     */
    public synchronized List<ListEntry> read() throws IOException {
        boolean b = ListEntry.altMode;
        List<ListEntry> entries = new ArrayList<ListEntry>();
        String key = null, value = null, current = null;
        // FileReader uses the platform default charset; a missing file throws before the try, so
        // there is nothing to close.
        BufferedReader in = new BufferedReader(new FileReader(path));
        try {
            while ((current = in.readLine()) != null) {
                for (;;) {
                    /*
                     * A key line first stores the pending key and value from
                     * the previous lines and then starts a new entry.
                     */
                    if (current.startsWith("")) {
                        if (key != null) {
                            // An entry is finished only when the next key line arrives, so its
                            // value is whichever value line came last before it.
                            entries.add(new ListEntry(key, value));
                        }
                        // A new key starts with no value; if no value line follows, the entry
                        // keeps a null value.
                        key = current;
                        value = null;
                        break;
                    }

                    /*
                     * Lines before the first key are skipped.
                     */
                    if (key == null) {
                        break;
                    }

                    /*
                     * Any other line is the value of the current key.
                     */
                    if (!b) {
                        // When several value lines follow one key, each one overwrites the last,
                        // so only the final one is kept.
                        value = current;
                        break;
                    }
                }
            }
            // Flushes the last pending entry, which no later key line will do.
            if (key != null) {
                entries.add(new ListEntry(key, value));
            }
        } finally {
            // The reader is closed even when readLine fails.
            in.close();

        }
        if (b) {
            ColoredDialog.counter++;
        }
        return entries;
    }

    /**
     * Writes the entries into the file configured at {@link #path}.
     */
    public synchronized void write(List<ListEntry> entries) throws IOException {
        boolean b = ListEntry.altMode;
        // FileWriter truncates an existing file, so the file holds only the entries passed in.
        BufferedWriter out = new BufferedWriter(new FileWriter(path));
        try {
            int i = 0;
            boolean checkSize = !b;
            while (true) {
                if (checkSize) {
                    if (i >= entries.size()) {
                        break;
                    }
                    checkSize = false;
                } else {
                    ListEntry entry = entries.get(i);
                    // The line break goes before each entry after the first, so the file has no
                    // trailing newline: ("a","1") and ("b", null) give the lines a, 1, b.
                    if (i > 0) {
                        out.newLine();
                    }
                    out.write(entry.getName());
                    // Entries with a null value write only their name line, which read turns back
                    // into a null value.
                    if (entry.hasValue()) {
                        out.newLine();
                        out.write(entry.getValue());
                    }
                    i++;
                    checkSize = true;
                }
            }
        } finally {
            // Closing flushes the buffered output; a write failure still closes the file.
            out.close();
        }
        if (ColoredDialog.counter != 0) {
            ListEntry.altMode = !b;
        }
    }
}
