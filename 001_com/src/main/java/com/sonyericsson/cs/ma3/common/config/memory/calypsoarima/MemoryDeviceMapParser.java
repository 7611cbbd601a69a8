package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses a configuration file describing available memory
 * devices, its sectors and caracteristics.
 */
public class MemoryDeviceMapParser {
	/** The valid file extension */
	public static final String MEMORY_DEVICE_MAP_FILE_EXTENSION;

	/***************************************************
	 * PUBLIC METHODS
	 ***************************************************/

	/**
	 * Parses configuration file from any type stream.
	 * 
	 * @param aStream
	 *            the stream with the map configuration.
	 * @return returns a filled MemoryDeviceMapList object.
	 * @throws MemoryDeviceMapParseException
	 *             if any error occurs.
	 */
	public MemoryDeviceMapList parse(InputStream aStream) throws  MemoryDeviceMapParseException {

		LineNumberReader theLineNumberReader;
		Vector deviceLines = new Vector();
		Vector mapBlocks = new Vector();

		theLineNumberReader = new LineNumberReader(new BufferedReader(new InputStreamReader(
				aStream)));

		try {
			String theLine;

			while ((theLine = theLineNumberReader.readLine()) != null) {

				if (theLine.startsWith(strings[16])) {
					/* A map block spotted */
					mapBlocks.add(getMemoryMapBlock(theLine, theLineNumberReader));
				} else if (theLine.startsWith(strings[17])) {
					/* A device line spotted */
					deviceLines.add(getMemoryDeviceLine(theLine, theLineNumberReader));
				}
			}
		} catch (IOException e) {
			String theErrorMessage = e.getMessage();
			theErrorMessage = strings[3] + ((theErrorMessage != null) ? strings[5] + theErrorMessage : strings[0]);

			throw new MemoryDeviceMapParseException(theErrorMessage);
		}

		MemoryDeviceMapList theMemoryDeviceMapList = generateMemoryMapList(
				deviceLines, mapBlocks);
		if(theMemoryDeviceMapList.getMapCount() < 1) {
			throw new MemoryDeviceMapParseException(strings[15]);
		}
		return theMemoryDeviceMapList;
	}

	/***************************************************
	 * PRIVATE METHODS
	 ***************************************************/

	/**
	 * Parses a map block in the configuration file containing sectors.
	 * 
	 * @param aLine
	 *            the line of the map block.
	 * @param aLineNumberReader
	 *            the line number reader (pointing at next line).
	 * @return returns a MemoryMapBlock corresponding to the map block.
	 * @throws MemoryDeviceMapParseException
	 *             if any parse error occurs.
	 */
	private MapBlock getMemoryMapBlock(String aLine, LineNumberReader aLineNumberReader)
			throws  MemoryDeviceMapParseException {
		MapBlock theMemoryMapBlock = new MapBlock();

		/*
		 * Get the identifier
		 */
		StringTokenizer theTokenizer = new StringTokenizer(aLine);

		if (theTokenizer.countTokens() < 2) {
			throw new MemoryDeviceMapParseException(
					strings[4]
							+ theTokenizer.countTokens() + strings[6] + aLineNumberReader.getLineNumber());
		}

		/* Settle the token pointer at the identifier token */
		theTokenizer.nextToken(); 

		theMemoryMapBlock.setMapId(theTokenizer.nextToken());

		/*
		 * Read the following lines as sector lines until the
		 * block terminator or the end of the input is reached
		 */
		try {
			String theLine = aLineNumberReader.readLine();
			if (theLine == null) {
				throw new MemoryDeviceMapParseException(strings[2] + aLineNumberReader.getLineNumber());
			}
			if (theLine.indexOf("") == -1) {
				throw new MemoryDeviceMapParseException(strings[1] + aLineNumberReader
						.getLineNumber());
			}

			boolean theInitialLoop = true;
			while (theInitialLoop || ((theLine != null) && (theLine.indexOf("") == -1))) {
				try {
					if (theInitialLoop) {
						theInitialLoop = false;
					} else {
						theMemoryMapBlock.addSectors(getSectors(theLine));
					}

					theLine = aLineNumberReader.readLine();
				} catch (MemoryDeviceMapParseException e) {
					throw new MemoryDeviceMapParseException(e.getMessage() + strings[6]
							+ aLineNumberReader.getLineNumber());
				}
			}
		} catch (IOException e) {
			String theErrorMessage = e.getMessage();
			theErrorMessage = strings[3] + ((theErrorMessage != null) ? strings[5] + theErrorMessage : strings[0]);

			throw new MemoryDeviceMapParseException(theErrorMessage);
		} catch (MemoryDeviceMapParseException e) {
			throw new MemoryDeviceMapParseException(e.getMessage());
		}

		return theMemoryMapBlock;
	}

	/**
	 * Gives the set of sectors described in a line.
	 * 
	 * @param aLine
	 *            the description line.
	 * @return returns an array of sectors.
	 * @throws MemoryDeviceMapParseException
	 *             if the line does not describe a sector.
	 */
	private Sector[] getSectors( String aLine) throws  MemoryDeviceMapParseException {
		Vector theSectorVector = new Vector();
		StringTokenizer theTokenizer = new StringTokenizer(aLine);

		while (theTokenizer.hasMoreTokens()) {
			String theToken = theTokenizer.nextToken();
			
			/* Check for sector marks */
			if (theToken.startsWith(strings[8])) {
				/* Extract start address */
				long theAddress = 0;
				try {
					theAddress = Long.parseLong(theToken.substring(2, theToken.length()), 16);
				} catch (NumberFormatException e) {
					throw new MemoryDeviceMapParseException(strings[10] + theToken + ""); 
				}

				/* Extract size */
				theToken = theTokenizer.nextToken();
				String theUnit;
				long theByteSize = 0;

				theUnit = theToken.substring(theToken.length() - 1);
				if (!("").equalsIgnoreCase(theUnit)) {
					throw new MemoryDeviceMapParseException(strings[7] + theToken + "");
				}

				/*
				 * Get the non unit part of the size value and
				 * interpret it
				 */
				String theNonUnitPartString = theToken.substring(0, theToken.length() - 1);
				long theSize = 0;
				try {
					theSize = Integer.parseInt(theNonUnitPartString);
				} catch (NumberFormatException e) {
					throw new MemoryDeviceMapParseException(strings[9] + theToken + "");
				}

				theByteSize = theSize * 1024;

				theSectorVector.add(new Sector(theAddress, theByteSize));
			}
		}

		Sector[] theSectorArray = new Sector[theSectorVector.size()];
		theSectorVector.toArray(theSectorArray);

		return theSectorArray;
	}

	/**
	 * Gives a memory device line from the description.
	 * 
	 * @param aLine
	 *            the description line.
	 * @param aLineNumberReader
	 *            the line number reader (pointing at next line).
	 * @return returns a device line corresponding to the map block.
	 * @throws MemoryDeviceMapParseException
	 *             if any error.
	 */
	private DeviceLine getMemoryDeviceLine(String aLine, LineNumberReader aLineNumberReader)
			throws  MemoryDeviceMapParseException {
		StringTokenizer theTokenizer = new StringTokenizer(aLine);

		if (theTokenizer.countTokens() < 6) {
			throw new MemoryDeviceMapParseException(
					strings[14]
							+ theTokenizer.countTokens() + strings[6] + aLineNumberReader.getLineNumber());
		}

		/* Settle the pointer at the first token */
		theTokenizer.nextToken();

		DeviceLine theMemoryDeviceLine = new DeviceLine();

		theMemoryDeviceLine.setDeviceId(theTokenizer.nextToken());

		String theString = theTokenizer.nextToken();
		int theManufacturerCode = 0;
		try {
			theManufacturerCode = Integer.parseInt(theString.substring(2, theString.length()),
					16);
		} catch (NumberFormatException e) {
			throw new MemoryDeviceMapParseException(
					strings[12] + theString
							+ strings[6] + aLineNumberReader.getLineNumber());
		}
		theMemoryDeviceLine.setManufacturerCode(theManufacturerCode);

		theString = theTokenizer.nextToken();
		int theDeviceCode = 0;
		try {
			theDeviceCode = Integer.parseInt(theString.substring(2, theString.length()), 16);
		} catch (NumberFormatException e) {
			throw new MemoryDeviceMapParseException(
					strings[13] + theString
							+ strings[6] + aLineNumberReader.getLineNumber());
		}
		theMemoryDeviceLine.setDeviceCode(theDeviceCode);

		theMemoryDeviceLine.setManufacturer(theTokenizer.nextToken());

		theMemoryDeviceLine.setMapId(theTokenizer.nextToken());

		return theMemoryDeviceLine;
	}

	/**
	 * Generates a memory device map list from a set of
	 * memory device lines and map blocks.
	 * 
	 * @param aDeviceLineVector
	 *            the vector containing device lines.
	 * @param aMemoryMapBlockVector
	 *            the vector containing map block.
	 * @return returns a filled memory device map list.
	 * @throws MemoryDeviceMapParseException
	 *             if the number of device lines and map
	 *             blocks differ.
	 */
	private MemoryDeviceMapList generateMemoryMapList(Vector aDeviceLineVector,
			Vector aMemoryMapBlockVector) throws  MemoryDeviceMapParseException {

		if (aDeviceLineVector.size() != aMemoryMapBlockVector.size()) {
			throw new MemoryDeviceMapParseException(strings[11]);
		}

		MemoryDeviceMapList theMemoryDeviceMapList = new MemoryDeviceMapList();

		for (int i = 0; i < aDeviceLineVector.size(); i++) {
			DeviceLine theDeviceLine = (DeviceLine) aDeviceLineVector.get(i);
			String theMapId = theDeviceLine.getMapId();

			for (int j = 0; j < aMemoryMapBlockVector.size(); j++) {
				MapBlock theMemoryMapBlock = (MapBlock) aMemoryMapBlockVector.get(j);
				String theCurrentId = theMemoryMapBlock.getMapId();
				if (theCurrentId.equalsIgnoreCase(theMapId)) {
					final MemoryDeviceMap theMemoryDeviceMap = new MemoryDeviceMap();
					theMemoryDeviceMap.setMemoryDeviceLine(theDeviceLine);
					theMemoryDeviceMap.setMemoryMapBlock(theMemoryMapBlock);

					theMemoryDeviceMapList.addMap(theMemoryDeviceMap);
				}
			}
		}

		return theMemoryDeviceMapList;
	}

	private static final String[] strings;

	static {
		MEMORY_DEVICE_MAP_FILE_EXTENSION = decode("");
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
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
					charCode = 47;
					break;
				case 1:
					charCode = 68;
					break;
				case 2:
					charCode = 122;
					break;
				case 3:
					charCode = 58;
					break;
				default:
					charCode = 91;
			}
			charArray[i] = (char) (charArray[i] ^ charCode);
		}
		return new String(charArray).intern();
	}

}
