/*
 * Carries the settings for a statistics-clearing client request: a save-to-database flag plus
 * duration, intensity, inter-departure time and use-case values. The procedure name is rebuilt
 * once from an XOR-encoded literal when the class loads. Each getter returns its field as set by
 * the single constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class ClearStatisticsRequest extends ClientRequest {

    private boolean aSaveStatisticsToDB;
    private int aDuration;
    private int aIntensity;
    private int aInterDepartureTime;
    private String aUseCaseString;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        int i = 0;
        // Position i picks its key by i % 5: index 3 uses case 3, and index 8 wraps to 8 % 5 = 3
        // and uses the same key.
        do {
            final int key;
            switch (i % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 10;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 77;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // intern() returns the pooled String, so the name is the same object as any equal string
        // literal elsewhere.
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param saveStatisticsToDB
     *            saveStatisticsToDB
     * @param duration
     *            duration
     * @param intensity
     *            intensity
     * @param interDepartureTime
     *            interDepartureTime
     * @param useCase
     *            useCase
     */
    public ClearStatisticsRequest(final boolean saveStatisticsToDB, final int duration, final int intensity,
            final int interDepartureTime, final String useCase) {
        super();
        // The flag is read back through getSaveStatisticsBoolean, not a getter named after the
        // field.
        aSaveStatisticsToDB = saveStatisticsToDB;
        aDuration = duration;
        aIntensity = intensity;
        aInterDepartureTime = interDepartureTime;
        // The useCase argument is what getUseCaseString returns; nothing checks it for null or
        // empty strings.
        aUseCaseString = useCase;
    }

    public boolean getSaveStatisticsBoolean() {
        return aSaveStatisticsToDB;
    }

    public int getDuration() {
        return aDuration;
    }

    public int getIntensity() {
        return aIntensity;
    }

    public int getInterDepartureTime() {
        return aInterDepartureTime;
    }

    public String getUseCaseString() {
        return aUseCaseString;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
