package com.sonyericsson.cs.generic.bytes;

public final class ByteUtils2 {
	private ByteUtils2() {
	}

	/**
	 * Scrambles a byte array.
	 * 
	 * @param data array to scramble.
	 * @return the scrambled array or <code>null</code> if input is less than 8
	 *         bytes long.
	 */
	public static byte[] scramble(final byte[] data) {
		byte[] result = null;
		if (data != null && data.length >= 8) {
			result = swapBytes(data, 0, 3);
			result = swapBytes(result, 1, 5);
			result = swapBytes(result, 2, 7);
			result = swapBytes(result, 4, 7);
			result = swapBytes(result, 3, 6);

			result[1] = swapNibbles(result[1]);

			result[3] = (byte) ~result[3];
			result[6] = (byte) ~result[6];

			result[7] = swapNibbles(result[7]);
			result[7] = (byte) ~result[7];
		}
		return result;
	}

	/**
	 * Unscrambles a byte array.
	 * 
	 * @param data array to unscramble.
	 * @return the unscrambled array or <code>null</code> if input is
	 *         <code>null</code>.
	 */
	public static byte[] unscramble(final byte[] data) {
		byte[] result = null;
		if (data != null) {
			byte[] buffer = data;

			buffer[7] = (byte) ~buffer[7];
			buffer[7] = swapNibbles(buffer[7]);
			buffer[6] = (byte) ~buffer[6];
			buffer[3] = (byte) ~buffer[3];
			buffer[1] = swapNibbles(buffer[1]);
			buffer = swapBytes(buffer, 3, 6);
			buffer = swapBytes(buffer, 4, 7);
			buffer = swapBytes(buffer, 2, 7);
			buffer = swapBytes(buffer, 1, 5);
			buffer = swapBytes(buffer, 0, 3);

			result = buffer;
		}
		return result;
	}

	private static byte[] swapBytes(final byte[] data, final int i, final int j) {
		final byte[] buffer = data;
		final byte temp = buffer[i];
		buffer[i] = buffer[j];
		buffer[j] = temp;
		return buffer;
	}

	private static byte swapNibbles(final byte data) {
        return (byte) (((0xf & (data >> 4))) |
                       ((0xf & data) << 4));
	}
}
