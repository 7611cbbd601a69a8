/*
 * Builds a DeviceIdentifier for one numbered device on a background thread and registers it with
 * the DeviceContext. The device number is printed as exactly eight digits with no grouping, paired
 * with the channel number, and then handed to DeviceContext.registerIdentifier.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceIdentifier;

import java.text.NumberFormat;

final class DeviceIdThread extends Thread {
    final DeviceContext manager;
    final int channel;
    final int deviceNumber;
    private static final String prefix;

    /**
     * The number comes before the channel in the parameters, though the fields are declared the
     * other way round.
     */
    DeviceIdThread(DeviceContext m, int n, int c) {
        this.manager = m;
        this.deviceNumber = n;
        this.channel = c;
    }

    static {
        prefix = decode("");
    }

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        setName(prefix + deviceNumber);
        // A new formatter is made on each run, so threads never share one, and it uses the default
        // locale.
        NumberFormat formatter = NumberFormat.getInstance();
        // With at least and at most eight integer digits, 42 prints as 00000042 and 123456789
        // keeps only its low digits, 23456789.
        formatter.setMinimumIntegerDigits(8);
        formatter.setMaximumIntegerDigits(8);
        formatter.setGroupingUsed(false);
        DeviceIdentifier device = new DeviceIdentifier(formatter.format(deviceNumber), channel);
        DeviceContext.registerIdentifier(manager, device);
    }
}
