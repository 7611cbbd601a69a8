package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

public final class ProductModelNumber implements ModelNumber {
    /** Masked message and pattern strings. */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private final String number;

    /**
     * Creates a ProductModelNumber from the string provided.
     *
     * @param number The string to create the ProductModelNumber from.
     * @throws IllegalArgumentException if number is not a valid ProductModelNumber string or is
     * equal to null.
     */
    public ProductModelNumber(String number) throws IllegalArgumentException {
        validate(number);
        this.number = number;
    }

    /**
     * Restores a masked string.
     *
     * @param masked The masked string.
     * @return The plain string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 106; break;
            case 1: key = 94; break;
            case 2: key = 68; break;
            case 3: key = 83; break;
            default: key = 5; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProductModelNumber other = (ProductModelNumber) obj;
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else
            if (!number.equals(other.number)) {
            return false;
        }
        return true;
    }


    /**
     * Validates a model number string.
     *
     * @param number The number to validate.
     * @throws IllegalArgumentException If the number is null, is not 8 characters long or does
     * not match the model number pattern.
     */
    private void validate(String number) throws IllegalArgumentException {
        if (number == null) {
            throw new IllegalArgumentException(STRINGS[1]);
        }

        if (number.length() != 8) {
            throw new IllegalArgumentException(STRINGS[0] + number.length());
        }

        if (!number.matches(STRINGS[2])) {
            throw new IllegalArgumentException(STRINGS[3] + number + "");
        }
    }

    @Override
    public String toString() {
        return number;
    }
}
