package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

/**
 * Abstraction of a memory sector to be programmed. It holds
 * information about the actual parts which have proven to be
 * flashed properly.
 */
public class ProgrammableSector extends Sector {

	/* Container for the sector slices. */
	private SectorSlice[] aSectorSlices;

	/**
	 * Constructor.
	 * 
	 * @param aStartAddr
	 *            the sector start address.
	 * @param aSize
	 *            the size of the programmable sector multiple of
	 *            byte.
	 */
	public ProgrammableSector(long aStartAddr, long aSize) {
		super(aStartAddr, aSize);
	}

	/**
	 * Method for slicing the sector into sectorslices.
	 * 
	 * @param aSliceLength
	 *            the max size of the slices.
	 * @throws CalypsoArimaException
	 *             if it is not possible to divide
	 *             the sector size with the slice size.
	 */
	public void createSectorSlices(int aSliceLength) throws  CalypsoArimaException {
		if (aSectorSlices != null) {
			return;
		}

		if (aLength % aSliceLength != 0) {
			throw new CalypsoArimaException(strings[1] + Long.toHexString(aLength)
					+ strings[0] + Integer.toHexString(aSliceLength));
		}

		aSectorSlices = new SectorSlice[(int) (aLength / aSliceLength)];

		/* Create sectorslices. Fill with relevant information */
		for (int aKt = 0; aKt < aSectorSlices.length; aKt++) {
			aSectorSlices[aKt] = new SectorSlice();
			aSectorSlices[aKt].setStartAddress(aAddress + aKt * aSliceLength);
			/*
			 * Stop address is last address within
			 * the slice
			 */
			aSectorSlices[aKt].setStopAddress(aAddress + (aKt + 1) * aSliceLength - 1);
		}
	}

	/**
	 * Gives the sector slices.
	 * 
	 * @return returns the sector slices if
	 *         createSectorSlices(int)
	 *         has been previously called. Otherwise, returns
	 *         <tt>null</tt>.
	 */
	public SectorSlice[] getSectorSlices() {
		return aSectorSlices;
	}

	/**
	 * Checks if any slice of the sector has been flashed.
	 * 
	 * @return returns <tt>true</tt> if at least one slice has
	 *         been flashed. <tt>False</tt> otherwise.
	 */
	public boolean isFlashed() {
		if (aSectorSlices == null) {
			return false;
		}

		SectorSlice[] theSectorSliceArray = getSectorSlices();
		for (int i = 0; i < theSectorSliceArray.length; i++) {
			if (theSectorSliceArray[i].isFlashed()) {
				return true;
			}
		}

		return false;
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes a stored string, XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String aEncoded) {
		char[] charArray = aEncoded.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int charCode;
			switch (i % 5) {
				case 0:
					charCode = 28;
					break;
				case 1:
					charCode = 108;
					break;
				case 2:
					charCode = 17;
					break;
				case 3:
					charCode = 23;
					break;
				default:
					charCode = 76;
			}
			charArray[i] = (char) (charArray[i] ^ charCode);
		}
		return new String(charArray).intern();
	}

}
