package com.sonyericsson.cs.device.identification;

/**
 * Generic statistics class that must be filled when executing the identification.
 * 
 * This class contains informations about the execution of this identification like the name of the phone model
 * detected.
 * 
 * The following statistics must be filled :
 * <ul>
 * <li>model</li>
 * </ul>
 */
@com.sonyericsson.cs.generic.j.a
public class GenericIdentificationStatistics {

    /**
     * The product IMEI.
     */
    private final String imei;

    /**
     * The product MEID.
     */
    private final String meid;

    /**
     * The product model name.
     */
    private final String model;

    /**
     * The product CXC.
     */
    private final String cxc;

    /**
     * The product CXC Version.
     */
    private final String cxcVer;

    /**
     * The product CDA.
     */
    private final String cda;

    /**
     * The product CDA Version.
     */
    private final String cdaVer;

    /**
     * @param anImei
     *            imei
     * @param aMeid
     *            meid
     * @param aModel
     *            model
     * @param aCxc
     *            cxc
     * @param aCxcVer
     *            cxc ver
     * @param aCda
     *            cda
     * @param aCdaVer
     *            cda ver
     */
    public GenericIdentificationStatistics(final String anImei, final String aMeid, final String aModel,
            final String aCxc, final String aCxcVer, final String aCda, final String aCdaVer) {
        super();
        imei = anImei;
        meid = aMeid;
        model = aModel;
        cxc = aCxc;
        cxcVer = aCxcVer;
        cda = aCda;
        cdaVer = aCdaVer;
    }

    /**
     * @param anImei
     *            imei
     * @param aModel
     *            model name
     * @param aCxc
     *            CXC
     * @param aCxcVer
     *            CXC Version
     * @param aCda
     *            CDA
     * @param aCdaVer
     *            CDA Version
     */
    public GenericIdentificationStatistics(final String anImei, final String aModel, final String aCxc,
            final String aCxcVer, final String aCda, final String aCdaVer) {
        this(anImei, null, aModel, aCxc, aCxcVer, aCda, aCdaVer);
    }

    /**
     * @return imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * @return meid
     */
    public String getMeid() {
        return meid;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @return the cxc
     */
    public String getCXC() {
        return cxc;
    }

    /**
     * @return the cxcVer
     */
    public String getCXCVer() {
        return cxcVer;
    }

    /**
     * @return the cda
     */
    public String getCDA() {
        return cda;
    }

    /**
     * @return the cdaVer
     */
    public String getCDAVer() {
        return cdaVer;
    }

    @Override
    public String toString() {
        int theCounter = IdentificationServiceUtility.counter;
        String returnstatement = new StringBuilder(strings[3]).append(imei).append(strings[1]).append(cda)
                .append(strings[0]).append(cdaVer).append(strings[2]).append(cxc)
                .append(" ").append(cxcVer).toString();
        if(GenericIdentification.counter != 0){
            IdentificationServiceUtility.counter = theCounter + 1;
        }
        
        return returnstatement;
    }

    private static String xorString(final String aString) {
        char[] theChars = aString.toCharArray();
        for (int i = 0; i < theChars.length; i++) {
            int theKey;
            switch (i % 5) {
                case 0:
                    theKey = 5;
                    break;
                case 1:
                    theKey = 48;
                    break;
                case 2:
                    theKey = 32;
                    break;
                case 3:
                    theKey = 100;
                    break;
                default:
                    theKey = 88;
                    break;
            }
            theChars[i] ^= theKey;
        }
        return new String(theChars).intern();
    }
    
    private static final String[] strings = {
            xorString(""),
            xorString(""),
            xorString(""),
            xorString("")
    };
}
