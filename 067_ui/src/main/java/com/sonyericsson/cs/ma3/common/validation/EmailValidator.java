package com.sonyericsson.cs.ma3.common.validation;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, one '@' and a domain of at least two dot-separated labels,
 * without white space.
 */
public class EmailValidator {

    private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+"); //$NON-NLS-1$

    private EmailValidator() {
    }

    /**
     * @param address the address as entered
     * @return true if the address has the form of an e-mail address
     */
    public static boolean isValidAddress(String address) {
        return address != null && ADDRESS.matcher(address.trim()).matches();
    }
}
