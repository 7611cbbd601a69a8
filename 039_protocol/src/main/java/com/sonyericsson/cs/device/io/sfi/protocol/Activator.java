/*
 * OSGi bundle activator that, on start, loads two native libraries named in its string table and
 * registers one SfiProtocolImpl as a protocol service through ProtocolServiceUtility, keeping the
 * registration. On stop it unregisters what it kept and asks the FlashController singleton to
 * clean up the native layer. Both methods read, and may change, static state shared with other
 * classes: SfiProtocolImpl.startCount and FlashController.transferActive. The string table and
 * logger are filled by the static initializer, which runs at class initialization and so before
 * either lifecycle method.
 */
package com.sonyericsson.cs.device.io.sfi.protocol;

import com.sonyericsson.cs.device.io.sfi.protocol.utils.FlashController;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.annotations.DoNotObfuscate;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@DoNotObfuscate
public class Activator implements BundleActivator {

    /**
     * Assigned only at the end of the static initializer, after the string table is complete.
     */
    private static LoggerInterface logger;
    /**
     * Created anew on each start and read by stop, so stop relies on start having run first.
     */
    private ArrayList<ServiceRegistration> registrations;

    @Override
    public void start(BundleContext context) throws Exception {
        // Snapshot taken before registering; when it is nonzero, transferActive is toggled at the
        // end of start.
        int counter = SfiProtocolImpl.startCount;
        registrations = new ArrayList<ServiceRegistration>();
        ProtocolServiceUtility protoServiceUtil = new ProtocolServiceUtility(
                context);
        logger.debug(strings[1]);
        // Both libraries must load before any native method of SFIFlashNativeLayer can run; if
        // loading fails, the error leaves start before the service is registered.
        System.loadLibrary(strings[2]);
        System.loadLibrary(strings[3]);
        // The service is registered under the name held in strings[0] and backed by a fresh
        // protocol instance.
        ServiceRegistration serviceRegistration = protoServiceUtil
                .addProtocolService(strings[0], new SfiProtocolImpl());
        registrations.add(serviceRegistration);
        // With startCount 0 the flag is untouched; with startCount 1 a false flag becomes true.
        if( !(counter == 0) )
        {
            FlashController.transferActive = !FlashController.transferActive;
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The loop alternates between a bounds check (checkNext true) and an unregister at index
        // i. For example, with startCount 0 and two registrations it unregisters index 0, then
        // index 1, and at i = 2 logs, cleans up and returns.
        int counter = SfiProtocolImpl.startCount;
        int i = 0;
        // The loop begins with the bounds check only when startCount is zero.
        boolean checkNext = counter == 0;
        while( true )
        {
            if( checkNext )
            {
                if( i < registrations.size() )
                {
                    checkNext = false;
                    continue;
                }
                logger.debug(strings[4]);
                FlashController.getInstance().cleanup();
                // When the stop began with startCount 0 and transferActive is set, startCount
                // becomes 1, so the next start toggles transferActive.
                if( counter == 0 )
                {
                    if( FlashController.transferActive )
                    {
                        ++counter;
                        SfiProtocolImpl.startCount = counter;
                    }
                    return;
                }
            }
            else
            {
                registrations.get(i).unregister();
            }
            i++;
            checkNext = true;
        }
    }

    /**
     * Five entries, used by index: 0 is the service name, 2 and 3 are library names, and 1 and 4
     * are debug messages.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        // State -1 fills slot 0; states 0, 1 and 2 fill slots 1, 2 and 3. State 3 fills slot 4,
        // publishes the array and creates the logger.
        int state = -1;
outer:
        while( true )
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decodeNext = false;
            while( true )
            {
                if( decodeNext )
                {
                    int charIndex = position;
                    while( true )
                    {
                        char ch = chars[charIndex];
                        int key;
                        // The key cycles every five characters by position; position 7, for
                        // example, gives 7 % 5 = 2 and uses the third key.
                        switch(position % 5)
                        {
                        case 0:
                            key = 37;
                            break;
                        case 1:
                            key = 90;
                            break;
                        case 2:
                            key = 26;
                            break;
                        case 3:
                            key = 82;
                            break;
                        default:
                            key = 80;
                            break;
                        }
                        chars[charIndex] = (char) (ch ^ key);
                        position++;
                        // A nonempty buffer leaves the inner loop after one character, so each
                        // pass of the middle loop changes exactly one character.
                        if( length != 0 )
                        {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                // Once every character has been XORed, the buffer is turned into an interned
                // string and stored in the slot for the current state.
                if( length <= position )
                {
                    String value = new String(chars).intern();
                    switch(state)
                    {
                    case 0:
                        decoded[index] = value;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                    case 1:
                        decoded[index] = value;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue outer;
                    case 2:
                        decoded[index] = value;
                        index = 4;
                        encoded = "";
                        state = 3;
                        continue outer;
                    case 3:
                        decoded[index] = value;
                        strings = decoded;
                        logger = LoggingHandler.createLogger();
                        break outer;
                    default:
                        decoded[index] = value;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
