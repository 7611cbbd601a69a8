package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.device.identification.internal.logging.GenericIdentificationErrorCodes;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class that needs to be extended in order to create an identification test plug-in. This class will make sure that:
 * <ul>
 * <li>the progress monitor is set</li>
 * <li>the communication channel is set</li>
 * <li>the time measurement is done</li>
 * <li>helping methods are provided to add an identifier</li>
 * </ul>
 */
@com.sonyericsson.cs.generic.j.a
public abstract class GenericIdentification implements IdentificationRunner {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static final LinkedHashMap<Integer, String> codeNames = new LinkedHashMap<Integer, String>();
    static {
       codeNames.put(Integer.valueOf(0x65), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x69), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x68), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x66), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x67), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x6a), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0x6b), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xcd), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xcc), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xca), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xcb), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xce), xorString(xorChars("")));
       codeNames.put(Integer.valueOf(0xcf), xorString(xorChars("")));
    }

    /**
     * The identifiers found during the identification.
     */
    private final List<Identifier> identifiers = new ArrayList<Identifier>();

    /**
     * The operator used by identification plug-ins to make the connection between this plug-in and the phone.
     */
    protected GenericCommunicationChannel aChannel;

    protected static final String ID_VALUE_NONE = xorString(xorChars(""));

    /**
     * {@inheritDoc}
     */
    @Override
    public IdentificationResult runIdentification(
            final GenericCommunicationChannel aGenericCommunicationChannel,
            final IdentificationDeviceRestarter anIdentificationDeviceRestarter,
            final ProgressMonitor aProgressMonitor) {

        int theCounter = IdentificationServiceUtility.counter;
        aChannel = aGenericCommunicationChannel;
        Exception theException = null;

        IdentificationStopWatch theStopWatch =
                new IdentificationStopWatch(this, aProgressMonitor);

        try {

            // Start the stopwatch
            theStopWatch.start();

            // Read the identifiers, this operation might be long
            readIdentifiers(anIdentificationDeviceRestarter);


        } catch (Exception anExc) {
            if (theStopWatch.isCanceled()) {
                logger.warn(GenericIdentificationErrorCodes.EC_FA_002,
                        new StringBuilder(strings[5]).append(theStopWatch.getExecutionTime())
                                .append(strings[7]).toString());

                theException = new UserCanceledException(strings[6]);
            } else {
                StringBuilder aMessage = new StringBuilder(strings[8]).append(anExc.getMessage());

                logger.error(GenericIdentificationErrorCodes.EC_FA_000,
                        aMessage.toString(), anExc);

                theException = new IOException(aMessage.toString(), anExc);
            }
        } finally {
            theStopWatch.stop();

            // Add the identifiers
            setIdentifiers();
        }

        IdentificationResult aResult =
                new IdentificationResult(identifiers, getStatistics(), theException);
        
        if (theCounter != 0) {
            counter++;
        }
        return aResult;
    }

    /**
     * 
     * This method must read the identifiers.
     * 
     * Note : no timeout is given when sending commands using operator. The task cancellation will interrupt
     * this thread while waiting for commands.
     * 
     * @param anIdentificationDeviceRestarter
     *            Class in charge of restarting the phone.
     * @throws Exception
     *             If the identification fails.
     */
    protected abstract void readIdentifiers(final IdentificationDeviceRestarter anIdentificationDeviceRestarter)
            throws Exception;

    /**
     * Sets the identifiers into the list of identifiers.
     */
    protected abstract void setIdentifiers();

    /**
     * @return The statistics.
     */
    protected abstract GenericIdentificationStatistics getStatistics();

    /**
     * Sets the device ID numbers (IMEI or MEID) according to the received value.
     * 
     * This makes sure that only one of both will be set.
     * 
     * @param aDeviceIdNumber
     *            The device id number (IMEI or MEID)
     */
    protected void setDeviceIdIdentifier(final String aDeviceIdNumber) {

        try {
            String theMEID = new MEID(aDeviceIdNumber).toString();
            setIdentifier(strings[3], theMEID);
        } catch (IllegalArgumentException anExc) {
            try {
                String theIMEI = new IMEI(aDeviceIdNumber).toString();
                setIdentifier(strings[4], theIMEI);
            } catch (IllegalArgumentException anExc2) {
                setIdentifier(strings[4], null);
            }
        }
    }

    /**
     * Retrieves the TAC8 of the IMEI.
     * 
     * @param aImei
     *            The IMEI number.
     * @return TA Code and code parts [8].
     */
    protected String getTac8FromImei(String aImei) {
        String aTac = ID_VALUE_NONE;
        if (aImei != null && aImei.length() > 7) {
            aTac = aImei.substring(0, 8);
        }
        return aTac;
    }

    /**
     * Retrieves the MEC (Manufacturer Code) from the MEID.
     * 
     * @param aMeid
     *            The MEID number.
     * @return Manufacturer code [8] (same as TAC in GSM).
     */
    protected String getManufacturerCodeFromMeid(String aMeid) {
        String aMec = ID_VALUE_NONE;
        if (aMeid != null && aMeid.length() > 7) {
            aMec = aMeid.substring(0, 8);
        }
        return aMec;
    }

    /**
     * Method in charge of checking if the identifier value is valid.
     * 
     * The following rules are applied :
     * <ul>
     * <li>identifier must not be null or empty.</li>
     * </ul>
     * 
     * @param aIdName
     *            The identifier value.
     * @return The identifier value if valid, {@link #ID_VALUE_NONE} otherwise.
     */
    protected String getValidIdentifierValue(final String aIdName) {
        return isValueValid(aIdName) ? aIdName : ID_VALUE_NONE;
    }

    protected String parseDRMByteArray(final byte[] anArray){
        String aResult = "";
        List<Integer> anIdentifierFound = new ArrayList<Integer>();
        
        int aStartPos = 5;
        try{
        int aLark = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(anArray, 2, 3), false) + aStartPos;
        
        // Each entry is an id byte, a length byte and the data; "OK" as data marks the id as present
        while(aStartPos < aLark){
            int aId = ByteUtils.signedByteToUnsignedByte(anArray[aStartPos++]);
            int aLen = anArray[aStartPos++];
            byte[] aData = ByteUtils.getSubByteArray(anArray, aStartPos, aLen);
            aStartPos+=aLen;
            if(aLen == 2 && aData[0] == 'O' && aData[1] == 'K'){
                anIdentifierFound.add(Integer.valueOf(aId));
            } else {
                logger.info(new StringBuilder(strings[1]).append(aId).toString());
            }
            
        }
        } catch (ArrayIndexOutOfBoundsException anExc){
            logger.info(strings[0]);
        }
        
        for(Integer aCode:codeNames.keySet()){
            if(anIdentifierFound.contains(aCode)){
                String aName = codeNames.get(aCode);
                aResult = new StringBuilder(aResult).append(strings[2]).append(aName).toString();
            } 
        }
        
        if(aResult.length() > 3){
            return aResult.substring(3);
        }

        return ID_VALUE_NONE;
    }

    /**
     * Sets the received <code>aValue</code> as the value of the created
     * {@link Identifier}.
     * 
     * @param aName
     *            The identifier type name.
     * @param aValue
     *            The identifier value.
     */
    protected void setIdentifier(final String aName, final String aValue) {

        Identifier aIdentifier = null;
        if (isValueValid(aValue)) {

            logger.info(new StringBuilder(strings[12]).append(aName)
                    .append(strings[9]).append(aValue).append("").toString());

            aIdentifier = new Identifier(aName, aValue);

            identifiers.add(aIdentifier);
        } else {
            logger.info(new StringBuilder(strings[10]).append(aName)
                    .append(strings[11])
                    .append(aValue).append("").toString());
        }
    }

    /**
     * Method in charge of checking if the received value is valid.
     * 
     * The following rules are applied :
     * <ul>
     * <li>the value must not be null or empty.</li>
     * </ul>
     * 
     * @param aValue
     *            The value to test.
     * @return true if the value is valid, false otherwise.
     */
    private boolean isValueValid(final String aValue) {
        return aValue != null && aValue.length() > 0;
    }

    /**
     * @return The logger of this class.
     */
    static LoggerInterface getLogger() {
        return logger;
    }
    
        private static char[] xorChars(final String aString) {
            char[] theChars = aString.toCharArray();
            // Single characters get an extra mask
            if (theChars.length == 1) {
                theChars[0] ^= 0x2f;
            }
            return theChars;
        }

        private static String xorString(final char[] aCharArray) {
            for (int i = 0; i < aCharArray.length; i++) {
                int theKey;
                switch (i % 5) {
                    case 0:
                        theKey = 117;
                        break;
                    case 1:
                        theKey = 103;
                        break;
                    case 2:
                        theKey = 79;
                        break;
                    case 3:
                        theKey = 35;
                        break;
                    default:
                        theKey = 47;
                        break;
                }
                aCharArray[i] ^= theKey;
            }
            return new String(aCharArray).intern();
        }
    
    public static int counter;
    private static final String[] strings = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };
}
