package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Validates new connector names when a connector is renamed.
 *
 */
public class ConnectorNameVerifier {

    /**
     * Verifies if the new name is valid. A new name is valid if: 1. The name is
     * not null or empty 2. The name is not the same as any other connector name
     * in the list of names.
     *
     * @param newName
     * The new name to verify.
     * @param oldName
     * The old name.
     * @param names
     * A list of all the used connector names.
     * @throws ViewException If the name is empty or has already been used.
     * @throws IllegalArgumentException
     * If any of the given arguments are <code>null</code>.
     */
    protected void verifyName(String newName, String oldName, List<String> names) throws ViewException {
        if (newName == null) {
            throw new IllegalArgumentException(validationMessages[1]);
        }
        newName = newName.trim();
        if (newName.isEmpty()) {
            throw new ViewException(this, Messages.ConnectorNameVerifier_MustEnterConnectorName);
        }

        if (oldName == null) {
            throw new IllegalArgumentException(validationMessages[2]);
        }
        if (names == null) {
            throw new IllegalArgumentException(validationMessages[0]);
        }

        // The same name is not an error.
        if (newName.equals(oldName)) {
            return;
        }

        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            // If the name exists in the connector names
            if (iterator.next().equals(newName)) {
                throw new ViewException(this, MessageFormat.format(Messages.ConnectorNameVerifier_CannotRename, oldName)
                        + '\n' + Messages.ConnectorNameVerifier_DuplicateName);
            }
        }
    }

    private static final String[] validationMessages;
    static {
        validationMessages = new String[] { decode(""), decode(""), decode("") };
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
