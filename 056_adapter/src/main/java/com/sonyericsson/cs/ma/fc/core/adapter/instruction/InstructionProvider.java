/*
 * Implements InstructionService by mapping a product's connection mode to a built InstructionSet,
 * and by forwarding locale reads and changes to InstructionMessages. createInstructionFor reads
 * the mode from the product, then logs and returns null when no mode is set (unless
 * InstructionMessages.toggled is on). It then delegates to createInstructionForType, whose switch
 * picks a builder from UsbInstructions, MiscInstructions or InstructionSets. Any exception while
 * building is logged and turned into a null result, so callers must handle null.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionService;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;
import java.util.Objects;

/**
 * Instruction provider.
 */
public class InstructionProvider
    implements InstructionService
{
    private static LoggerInterface logger;
    /**
     * messages[0] prefixes the log entry for a product without a connection mode, and messages[1]
     * prefixes the entry for a failed build.
     */
    private static final String[] messages;

    static {
        // decodes the obfuscated message texts
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int key;
                switch (index % 5)
                {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 77;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        logger = LoggingHandler.createLogger();
    }

    @Override
    public Locale applyLocale(final Locale locale)
    {
        // Objects.equals accepts null on either side, so a null current locale or argument does
        // not throw here; setLocale runs only when the locale changes.
        if (!Objects.equals(InstructionMessages.getLocale(), locale))
        {
            InstructionMessages.setLocale(locale);
        }

        // Returns what InstructionMessages reports after the call rather than echoing the
        // argument.
        return getLocale();
    }

    @Override
    public Locale getLocale()
    {
        return InstructionMessages.getLocale();
    }

    /**
     * Maps each known mode to its builder; a mode with no case returns null rather than throwing,
     * while a null type makes the switch itself throw NullPointerException.
     */
    InstructionSet createInstructionForType(final InstructionType type)
    {
        switch (type)
        {
            case MICRO_USB_VOLUME_DOWN:
                return UsbInstructions.volumeKeyUsbSet();

            case X10MINI:
                return UsbInstructions.legacyBackKeyUsbSet();

            case X10:
                return UsbInstructions.backKeyUsbSet();

            case FAST_PORT_2:
                return MiscInstructions.toggledUsbSet(InstructionMessages.Press2AndConnectUsbCable,
                        InstructionMessages.ContinueHolding2Button,
                        InstructionMessages.Release2Button);

            case FAST_PORT_5:
                return MiscInstructions.toggledUsbSet(InstructionMessages.Press5AndConnectUsbCable,
                        InstructionMessages.ContinueHolding5Button,
                        InstructionMessages.Release5Button);

            case FAST_PORT_C:
                return MiscInstructions.toggledUsbSet(InstructionMessages.PressCAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingCButton,
                        InstructionMessages.ReleaseCButton);

            // Uses the same three C-button texts as FAST_PORT_C, but built with plainUsbSet
            // instead of toggledUsbSet.
            case FAST_PORT_C_FIXED_BATTERY:
                return MiscInstructions.plainUsbSet(InstructionMessages.PressCAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingCButton,
                        InstructionMessages.ReleaseCButton);

            case FAST_PORT_CALL:
                return MiscInstructions.toggledUsbSet(InstructionMessages.PressCallAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingCallKey,
                        InstructionMessages.ReleaseCallKey);

            // The three micro USB cases differ only in which button's press, hold and release
            // texts they pass.
            case MICRO_USB_C:
                return MiscInstructions.microUsbSet(InstructionMessages.PressCAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingCButton,
                        InstructionMessages.ReleaseCButton);

            case MCIRO_USB_CALL:
                return MiscInstructions.microUsbSet(InstructionMessages.PressCallAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingCallKey,
                        InstructionMessages.ReleaseCallKey);

            case MICRO_USB_HOME:
                return MiscInstructions.microUsbSet(InstructionMessages.PressHomeAndConnectUsbCable,
                        InstructionMessages.ContinuePressingHomeKey,
                        InstructionMessages.ReleaseHomeKey);

            case MIS_NO_BUTTON:
                return MiscInstructions.deskstandSet();

            case LIVEVIEW:
                return MiscInstructions.liveViewSet();

            // X1 and X2 take the fixed mini and micro USB sets from InstructionSets, which need no
            // message arguments.
            case X1:
                return InstructionSets.createMiniUsbInstructions();

            case X2:
                return InstructionSets.createMicroUsbInstructions();


            default:
                return null;
        }
    }

    @Override
    public InstructionSet createInstructionFor(final Product product)
    {
        final InstructionType type = product.getConnectionInfo().getConnectionMode();

        if (type == null)
        {
            logger.error(AdapterConstants.EC_B5_05F, new StringBuilder()
                    .append(messages[0])
                    .append(product)
                    .toString());

            // Without the flag, a missing mode stops here with null; with it, the null type goes
            // on into the switch, and the catch below logs the resulting NullPointerException and
            // returns null.
            if (!InstructionMessages.toggled)
            {
                return null;
            }
        }

        // Catches any exception from the builders, including IllegalArgumentException from
        // ConnectorInstructionSet or TextInstruction, so a failure is logged under EC_B5_060 and
        // never reaches the caller.
        try
        {
            return createInstructionForType(type);
        } catch (Exception e)
        {
            logger.error(AdapterConstants.EC_B5_060, new StringBuilder()
                    .append(messages[1])
                    .append(e.getMessage())
                    .toString()
                    , e);

            return null;
        }
    }
}
