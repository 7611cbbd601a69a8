/*
 * Keeps a static table of handler keys mapped to Command capability objects and answers two
 * questions for a handler key: which operation names its capabilities allow, and which argument
 * labels an operation takes. Every name, key and label is produced at run time by passing an entry
 * of encodedStrings through toXorChars and then decodeString. The static block fills commandNames
 * and commandHandlers once, and the public lookups then only read them. getSupportedCommands and
 * hasAnySupported run each entry of commandNames through isCommandSupported, which maps one
 * operation name to one or two CommandCode checks. getArgumentNames returns label arrays, and
 * isSupported treats a null result from it as unsupported.
 */
package com.sonyericsson.cs.ma.commands.registry;

import com.sonyericsson.cs.ma.core.commands.capabilities.BasicCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.Command;
import com.sonyericsson.cs.ma.core.commands.capabilities.CommandCode;
import com.sonyericsson.cs.ma.core.commands.capabilities.DefaultCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.ExtendedCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.FlashCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.InfoCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.NullCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.ReadCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.ResetCommand;
import com.sonyericsson.cs.ma.core.commands.capabilities.WriteCommand;
import com.sonyericsson.cs.ma.core.commands.protocol.state.CallCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRegistry {
    /**
     * Candidate operation names, filled by the static block from encodedStrings entries 0 to 48,
     * each used once in a shuffled order; getSupportedCommands sorts its output afterwards, so
     * this order only decides which entry hasAnySupported checks first.
     */
    private static final String[] commandNames;
    /**
     * Handler key to Command object. It is filled only in the static block; lookups go through
     * getHandler, which supplies a NullCommand for keys that are not present.
     */
    private static final Map<String, Command> commandHandlers;
    /**
     * Public and writable by any caller; when true, each getSupportedCommands call adds one to the
     * shared CallCounter.count before scanning.
     */
    public static boolean enabled;

    /**
     * Encoded text for every string the class compares or returns. Indexes 0 to 48 become
     * operation names, which are also the modes tested in getArgumentNames, and indexes 49 to 98
     * become argument labels and handler keys. Static initializers run in textual order, so this
     * array must stay declared above the static block that reads it; otherwise the block would
     * index a null array.
     */
    private static final String[] encodedStrings = {
        /* 00 */ "",
        /* 01 */ "",
        /* 02 */ "",
        /* 03 */ "",
        /* 04 */ "",
        /* 05 */ "",
        /* 06 */ "",
        /* 07 */ "",
        /* 08 */ "",
        /* 09 */ "",
        /* 10 */ "",
        /* 11 */ "",
        /* 12 */ "",
        /* 13 */ "",
        /* 14 */ "",
        /* 15 */ "",
        /* 16 */ "",
        /* 17 */ "",
        /* 18 */ "",
        /* 19 */ "",
        /* 20 */ "",
        /* 21 */ "",
        /* 22 */ "",
        /* 23 */ "",
        /* 24 */ "",
        /* 25 */ "",
        /* 26 */ "",
        /* 27 */ "",
        /* 28 */ "",
        /* 29 */ "",
        /* 30 */ "",
        /* 31 */ "",
        /* 32 */ "",
        /* 33 */ "",
        /* 34 */ "",
        /* 35 */ "",
        /* 36 */ "",
        /* 37 */ "",
        /* 38 */ "",
        /* 39 */ "",
        /* 40 */ "",
        /* 41 */ "",
        /* 42 */ "",
        /* 43 */ "",
        /* 44 */ "",
        /* 45 */ "",
        /* 46 */ "",
        /* 47 */ "",
        /* 48 */ "",
        /* 49 */ "",
        /* 50 */ "",
        /* 51 */ "",
        /* 52 */ "",
        /* 53 */ "",
        /* 54 */ "",
        /* 55 */ "",
        /* 56 */ "",
        /* 57 */ "",
        /* 58 */ "",
        /* 59 */ "",
        /* 60 */ "",
        /* 61 */ "",
        /* 62 */ "",
        /* 63 */ "",
        /* 64 */ "",
        /* 65 */ "",
        /* 66 */ "",
        /* 67 */ "",
        /* 68 */ "",
        /* 69 */ "",
        /* 70 */ "",
        /* 71 */ "",
        /* 72 */ "",
        /* 73 */ "",
        /* 74 */ "",
        /* 75 */ "",
        /* 76 */ "",
        /* 77 */ "",
        /* 78 */ "",
        /* 79 */ "",
        /* 80 */ "",
        /* 81 */ "",
        /* 82 */ "",
        /* 83 */ "",
        /* 84 */ "",
        /* 85 */ "",
        /* 86 */ "",
        /* 87 */ "",
        /* 88 */ "",
        /* 89 */ "",
        /* 90 */ "",
        /* 91 */ "",
        /* 92 */ "",
        /* 93 */ "",
        /* 94 */ "",
        /* 95 */ "",
        /* 96 */ "",
        /* 97 */ "",
        /* 98 */ "",
    };

    static {
        // The array's position i holds the decoded text of a different encodedStrings index, for
        // example position 0 comes from index 31 and position 1 from index 9.
        commandNames = new String[] {
            decodeString(toXorChars(encodedStrings[31])),
            decodeString(toXorChars(encodedStrings[9])),
            decodeString(toXorChars(encodedStrings[18])),
            decodeString(toXorChars(encodedStrings[27])),
            decodeString(toXorChars(encodedStrings[40])),
            decodeString(toXorChars(encodedStrings[46])),
            decodeString(toXorChars(encodedStrings[41])),
            decodeString(toXorChars(encodedStrings[35])),
            decodeString(toXorChars(encodedStrings[14])),
            decodeString(toXorChars(encodedStrings[13])),
            decodeString(toXorChars(encodedStrings[44])),
            decodeString(toXorChars(encodedStrings[43])),
            decodeString(toXorChars(encodedStrings[33])),
            decodeString(toXorChars(encodedStrings[6])),
            decodeString(toXorChars(encodedStrings[22])),
            decodeString(toXorChars(encodedStrings[30])),
            decodeString(toXorChars(encodedStrings[2])),
            decodeString(toXorChars(encodedStrings[25])),
            decodeString(toXorChars(encodedStrings[11])),
            decodeString(toXorChars(encodedStrings[23])),
            decodeString(toXorChars(encodedStrings[16])),
            decodeString(toXorChars(encodedStrings[48])),
            decodeString(toXorChars(encodedStrings[10])),
            decodeString(toXorChars(encodedStrings[19])),
            decodeString(toXorChars(encodedStrings[0])),
            decodeString(toXorChars(encodedStrings[34])),
            decodeString(toXorChars(encodedStrings[26])),
            decodeString(toXorChars(encodedStrings[45])),
            decodeString(toXorChars(encodedStrings[17])),
            decodeString(toXorChars(encodedStrings[12])),
            decodeString(toXorChars(encodedStrings[5])),
            decodeString(toXorChars(encodedStrings[37])),
            decodeString(toXorChars(encodedStrings[29])),
            decodeString(toXorChars(encodedStrings[28])),
            decodeString(toXorChars(encodedStrings[32])),
            decodeString(toXorChars(encodedStrings[47])),
            decodeString(toXorChars(encodedStrings[39])),
            decodeString(toXorChars(encodedStrings[1])),
            decodeString(toXorChars(encodedStrings[20])),
            decodeString(toXorChars(encodedStrings[38])),
            decodeString(toXorChars(encodedStrings[4])),
            decodeString(toXorChars(encodedStrings[21])),
            decodeString(toXorChars(encodedStrings[3])),
            decodeString(toXorChars(encodedStrings[36])),
            decodeString(toXorChars(encodedStrings[15])),
            decodeString(toXorChars(encodedStrings[42])),
            decodeString(toXorChars(encodedStrings[8])),
            decodeString(toXorChars(encodedStrings[24])),
            decodeString(toXorChars(encodedStrings[7])),
        };

        // HashMap.put replaces any earlier entry with an equal key, so if two decoded keys below
        // are equal, only the handler put last stays reachable. The keys from indexes 92, 87 and
        // 59 are the same ones getArgumentNames compares against in its per-handler branches.
        commandHandlers = new HashMap<String, Command>();
        commandHandlers.put(decodeString(toXorChars("")), new DefaultCommand());
        commandHandlers.put(decodeString(toXorChars("")), new InfoCommand());
        commandHandlers.put(decodeString(toXorChars("")), new BasicCommand());
        commandHandlers.put(decodeString(toXorChars(encodedStrings[92])), new ResetCommand());
        commandHandlers.put(decodeString(toXorChars(encodedStrings[87])), new WriteCommand());
        commandHandlers.put(decodeString(toXorChars(encodedStrings[59])), new ReadCommand());
        commandHandlers.put(decodeString(toXorChars("")), new FlashCommand());
        commandHandlers.put(decodeString(toXorChars("")), new ExtendedCommand());
    }

    /**
     * Returns true exactly when getArgumentNames yields a non-null array. The first argument is
     * passed as the handler key and the second as the mode. An operation that has no branch in
     * getArgumentNames is therefore reported unsupported even if its capability check passes,
     * while the info branch gives true even when no label is added, because an empty list still
     * becomes a zero-length array.
     */
    public static boolean isSupported(String device, String commandName) {
        String[] possibleArguments = CommandRegistry.getArgumentNames(device, commandName);
        return possibleArguments != null;
    }

    /**
     * Copies the key set into a new ArrayList, so sorting it or changing it afterwards leaves
     * commandHandlers untouched. The order comes entirely from NameComparator.
     */
    public static List<String> getCommandNames() {
        List<String> commands = new ArrayList<String>(commandHandlers.keySet());
        final Comparator<String> nameComparator = new NameComparator();
        Collections.sort(commands, nameComparator);
        return commands;
    }

    /**
     * Resolves the handler once, keeps the operation names whose capability test passes, and
     * returns them as a new array sorted by SupportedNameComparator. An unknown key still works
     * because getHandler supplies a NullCommand. If nothing matches, the result is a zero-length
     * array, never null.
     */
    public static String[] getSupportedCommands(String commandName) {
        final Command command = getHandler(commandName);
        List<String> supportedCommands = new ArrayList<String>();
        // The counter moves before any filtering, so it counts calls, not results.
        if (enabled) {
            CallCounter.count++;
        }
        // Each candidate is tested independently against the same handler object, so the number of
        // supports calls grows with commandNames.
        for (String possibleCommand : commandNames) {
            if (isCommandSupported(possibleCommand, command)) {
                supportedCommands.add(possibleCommand);
            }
        }
        final Comparator<String> supportedNameComparator = new SupportedNameComparator();
        Collections.sort(supportedCommands, supportedNameComparator);
        // Sizing the target array exactly makes toArray fill it and return that same array, not a
        // second one.
        String[] supportedArray = new String[supportedCommands.size()];
        supportedCommands.toArray(supportedArray);
        return supportedArray;
    }

    /**
     * Returns the argument labels for one mode, that is one operation name, under one handler key,
     * or null when the mode is unknown or its required capability is missing. Branches are tried
     * in order and the first equal mode wins. Most branches depend only on the handler's
     * capabilities, but the branch for index 3 also depends on which handler key was passed. Each
     * call decodes its comparison strings again, and returns a new array each time.
     */
    public static String[] getArgumentNames(String commandName, String mode) {
        // Checked before getHandler so a null mode never triggers a lookup or the equals calls
        // below.
        if (mode == null) {
            return null;
        }
        // Never null: a missing or null key gives a NullCommand, since HashMap.containsKey(null)
        // is false when no null key was stored.
        final Command command = getHandler(commandName);
        // Two modes share one dynamic label list. One label is added per supported info
        // capability, in the fixed order below, and the list is then sorted. The supported codes
        // for this branch include all eleven that isCommandSupported checks for the same two
        // modes, plus others. A handler supporting only those others still gets labels here but is
        // not listed by getSupportedCommands.
        if (mode.equals(decodeString(toXorChars(encodedStrings[22])))
                || mode.equals(decodeString(toXorChars(encodedStrings[32])))) {
            List<String> infoLabels2 = new ArrayList<String>();
            if (command.supports(CommandCode.GETEROMVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[67])));
            }
            if (command.supports(CommandCode.GETLOADERVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[78])));
            }
            if (command.supports(CommandCode.GETOTPLOCKSTATUS)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[82])));
            }
            if (command.supports(CommandCode.GETCID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[85])));
            }
            if (command.supports(CommandCode.GETPAF)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[88])));
            }
            if (command.supports(CommandCode.GETIMEI)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[58])));
            }
            if (command.supports(CommandCode.GETROMCEVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[86])));
            }
            if (command.supports(CommandCode.GETSKUID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[91])));
            }
            if (command.supports(CommandCode.GETROMSERIALNUMBER)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[52])));
            }
            if (command.supports(CommandCode.GETROMVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[69])));
            }
            if (command.supports(CommandCode.GETMODELID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[66])));
            }
            if (command.supports(CommandCode.GETENGINEERID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[84])));
            }
            if (command.supports(CommandCode.GETSOFTWAREID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[79])));
            }
            if (command.supports(CommandCode.GETSOFTWAREVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[53])));
            }
            if (command.supports(CommandCode.GETCUSTOMIZATIONID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[90])));
            }
            if (command.supports(CommandCode.GETCUSTOMIZATIONVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[95])));
            }
            if (command.supports(CommandCode.GETCUSTOMIZATIONVARIANT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[70])));
            }
            if (command.supports(CommandCode.GETPHONENAME)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[51])));
            }
            if (command.supports(CommandCode.GETLOADERAID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[96])));
            }
            if (command.supports(CommandCode.GETEROMAID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[72])));
            }
            if (command.supports(CommandCode.GETSOFTWAREAID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[60])));
            }
            if (command.supports(CommandCode.GETCUSTOMIZATIONAID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[63])));
            }
            if (command.supports(CommandCode.GETSINVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[62])));
            }
            if (command.supports(CommandCode.GETPROTOCOLVERSION)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[57])));
            }
            if (command.supports(CommandCode.GETMEDOMAIN)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[64])));
            }
            if (command.supports(CommandCode.GETSIMLOCKSTATUS)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[73])));
            }
            if (command.supports(CommandCode.GETPUBLICKEYHASH)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[89])));
            }
            if (command.supports(CommandCode.GETEROMROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[75])));
            }
            if (command.supports(CommandCode.GETHWCONFROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[81])));
            }
            if (command.supports(CommandCode.GETSIMLOCKROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[94])));
            }
            if (command.supports(CommandCode.GETLOADERROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[50])));
            }
            if (command.supports(CommandCode.GETSWROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[76])));
            }
            if (command.supports(CommandCode.GETCUSTROOT)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[71])));
            }
            if (command.supports(CommandCode.GETSECMODE)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[80])));
            }
            if (command.supports(CommandCode.GETDEVID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[54])));
            }
            if (command.supports(CommandCode.GETMANID)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[97])));
            }
            if (command.supports(CommandCode.GETVERSIONRESPONSE)) {
                infoLabels2.add(decodeString(toXorChars(encodedStrings[98])));
            }
            // Collections.sort is stable, so labels that ArgumentComparator ranks as equal keep
            // the insertion order above.
            final Comparator<String> argumentComparator = new ArgumentComparator();
            Collections.sort(infoLabels2, argumentComparator);
            String[] infoLabels = new String[infoLabels2.size()];
            infoLabels2.toArray(infoLabels);
            return infoLabels;
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[44])))) {
            return new String[] {
                decodeString(toXorChars(encodedStrings[68]))
            };
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[5])))) {
            return new String[] {
                decodeString(toXorChars(encodedStrings[56])),
                decodeString(toXorChars(encodedStrings[93]))
            };
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[39])))) {
            // When unsupported, control leaves the if-chain and reaches the final null.
            if (command.supports(CommandCode.SETBOOTLOADERFLAG)) {
                return new String[] {
                    decodeString(toXorChars(encodedStrings[56])),
                    decodeString(toXorChars(encodedStrings[93]))
                };
            }
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[3])))) {
            if (commandName.equals(decodeString(toXorChars(encodedStrings[87])))) {
                return new String[] {
                    decodeString(toXorChars(encodedStrings[49])),
                    decodeString(toXorChars(encodedStrings[77])),
                    decodeString(toXorChars(encodedStrings[65])),
                    decodeString(toXorChars(encodedStrings[61]))
                };
            } else if (commandName.equals(decodeString(toXorChars(encodedStrings[59])))) {
                return new String[] {
                    decodeString(toXorChars(encodedStrings[77])),
                    decodeString(toXorChars(encodedStrings[65])),
                    decodeString(toXorChars(encodedStrings[74]))
                };
            } else {
                // Any other key still gets a non-null array, so isSupported is true for this mode
                // under every handler key.
                return new String[] {
                    ""
                };
            }
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[29])))) {
            // The loop gives all 23 positions a string object, so callers never meet a null
            // element.
            String[] tmpArr = new String[23];
            for (int i = 0; i < tmpArr.length; i++) {
                tmpArr[i] = "";
            }
            return tmpArr;
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[45])))) {
            // Only WRITEGDFS is checked here, although isCommandSupported accepts the same mode
            // when either WRITEGDFS or WRITETA is supported.
            if (command.supports(CommandCode.WRITEGDFS)) {
                return new String[] {
                    ""
                };
            }
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[1]))) || mode.equals(decodeString(toXorChars(encodedStrings[38])))) {
            return new String[] {
                ""
            };
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[36])))) {
            // Returns a one-element array when BINDTOHARDWARE is supported, and falls through to
            // the final null otherwise.
            if (command.supports(CommandCode.BINDTOHARDWARE)) {
                return new String[] {
                    ""
                };
            }
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[33])))) {
            // Three labels, returned only when SETECCMODE is supported.
            if (command.supports(CommandCode.SETECCMODE)) {
                return new String[] {
                    "",
                    "",
                    ""
                };
            }
        } else if (mode.equals(decodeString(toXorChars(encodedStrings[18])))) {
            // The decoded constant is the receiver of equals, so a null commandName simply takes
            // the else path. Only the key from index 92, the one registered with ResetCommand,
            // gets labels for this mode.
            if (decodeString(toXorChars(encodedStrings[92])).equals(commandName)) {
                return new String[] {
                    decodeString(toXorChars(encodedStrings[83])),
                    decodeString(toXorChars(encodedStrings[55]))
                };
            } else {
                return null;
            }
        }
        // Reached when no mode matched or when a capability-guarded branch above declined.
        return null;
    }

    /**
     * Stops at the first operation name whose test passes; returns false only after every entry of
     * commandNames has failed.
     */
    public static boolean hasAnySupported(Command command) {
        for (String commandName : commandNames) {
            if (isCommandSupported(commandName, command)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each miss builds a new NullCommand, so callers get a Command object in every case and never
     * need a null check.
     */
    private static Command getHandler(String commandName) {
        if (commandHandlers.containsKey(commandName)) {
            return commandHandlers.get(commandName);
        } else {
            return new NullCommand();
        }
    }

    /**
     * Maps one operation name to its capability check with an if-chain; the first equal name
     * decides the result, and a name matching no branch returns false. Each of encodedStrings 0 to
     * 48 is tested by one branch. Most branches test one CommandCode, and a few combine two.
     */
    private static boolean isCommandSupported(String commandName, Command command) {
        if (commandName.equals(decodeString(toXorChars(encodedStrings[9])))) {
            return command.supports(CommandCode.STARTUP);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[31])))) {
            return command.supports(CommandCode.AUTOSTARTFS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[2])))) {
            // Either code is enough: a handler supporting AUTOSTARTTA but not AUTOSTARTGDFS still
            // returns true.
            if (command.supports(CommandCode.AUTOSTARTGDFS) || command.supports(CommandCode.AUTOSTARTTA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[47])))) {
            // Unlike the surrounding two-code branches, this one needs both codes; supporting
            // READTA alone returns false.
            if (command.supports(CommandCode.GETS1SIMLOCKSTATUS) && command.supports(CommandCode.READTA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[22])))
                || commandName.equals(decodeString(toXorChars(encodedStrings[32])))) {
            // Any one of these eleven info codes makes the two info modes count as supported.
            if (command.supports(CommandCode.GETOTPLOCKSTATUS)
                    || command.supports(CommandCode.GETCID)
                    || command.supports(CommandCode.GETPAF)
                    || command.supports(CommandCode.GETIMEI)
                    || command.supports(CommandCode.GETSIMLOCKSTATUS)
                    || command.supports(CommandCode.GETEROMVERSION)
                    || command.supports(CommandCode.GETLOADERVERSION)
                    || command.supports(CommandCode.GETCUSTOMIZATIONAID)
                    || command.supports(CommandCode.GETSINVERSION)
                    || command.supports(CommandCode.GETPROTOCOLVERSION)
                    || command.supports(CommandCode.GETMEDOMAIN)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[39])))) {
            return command.supports(CommandCode.SETBOOTLOADERFLAG);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[1])))) {
            return command.supports(CommandCode.SETMEMORYCARDID);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[20])))) {
            return command.supports(CommandCode.GETMEMORYCARDID);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[38])))) {
            return command.supports(CommandCode.SETMEMORYCARDVERSION);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[4])))) {
            return command.supports(CommandCode.GETMEMORYCARDVERSION);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[18])))) {
            return command.supports(CommandCode.SHUTDOWN);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[27])))) {
            return command.supports(CommandCode.RESET);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[6])))) {
            return command.supports(CommandCode.PHONELOCKRESET);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[11])))) {
            return command.supports(CommandCode.GETFREEFILESYSTEMSPACE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[30])))) {
            return command.supports(CommandCode.IRMAPREP);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[23])))) {
            return command.supports(CommandCode.GETCERTIFICATECOLOR);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[16])))) {
            return command.supports(CommandCode.GETCERTIFICATECID);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[48])))) {
            return command.supports(CommandCode.GETCERTIFICATEVERSION);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[10])))) {
            return command.supports(CommandCode.BTPREP);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[19])))) {
            return command.supports(CommandCode.SETFLASHPROPERTIES);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[0])))) {
            return command.supports(CommandCode.FORCESTARTFS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[34])))) {
            // Either code is enough: supporting only FORCESTARTTA gives true.
            if (command.supports(CommandCode.FORCESTARTGDFS) || command.supports(CommandCode.FORCESTARTTA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[26])))) {
            // Either code is enough: a handler supporting READTA but not READGDFS gives true.
            if (command.supports(CommandCode.READGDFS) || command.supports(CommandCode.READTA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[17])))) {
            // Either code is enough: READENTIRETA alone gives true.
            if (command.supports(CommandCode.READENTIREGDFS) || command.supports(CommandCode.READENTIRETA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[45])))) {
            // Either code is enough: WRITETA alone gives true.
            if (command.supports(CommandCode.WRITEGDFS) || command.supports(CommandCode.WRITETA)) {
                return true;
            }
            return false;
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[25])))) {
            return command.supports(CommandCode.CLOSETA);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[5])))) {
            return command.supports(CommandCode.SETSTARTUPINSERVICEMODE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[12])))) {
            return command.supports(CommandCode.GETEROMVERSION);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[37])))) {
            return command.supports(CommandCode.FLASHCOMPLETE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[29])))) {
            return command.supports(CommandCode.FORMATMEMORYSTICK);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[28])))) {
            return command.supports(CommandCode.READYTORECEIVELOADER);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[21])))) {
            return command.supports(CommandCode.GETCAMERADRVVERSION);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[3])))) {
            return command.supports(CommandCode.PHONERESET);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[36])))) {
            return command.supports(CommandCode.BINDTOHARDWARE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[15])))) {
            return command.supports(CommandCode.DUMPFLASH);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[42])))) {
            return command.supports(CommandCode.RESTOREFLASH);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[8])))) {
            return command.supports(CommandCode.RESETCOUNTERS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[24])))) {
            return command.supports(CommandCode.GETDRMSTATUS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[40])))) {
            return command.supports(CommandCode.RESTOREFLASH);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[46])))) {
            return command.supports(CommandCode.READANDSTOREALLGDFS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[41])))) {
            return command.supports(CommandCode.STORETELEMETRICDATA);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[43])))) {
            return command.supports(CommandCode.BITERRORSCAN);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[33])))) {
            return command.supports(CommandCode.SETECCMODE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[35])))) {
            return command.supports(CommandCode.CALCDYNAMICCRC);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[14])))) {
            return command.supports(CommandCode.GETFLASHSTATISTICS);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[13])))) {
            return command.supports(CommandCode.HANDSHAKE);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[7])))) {
            return command.supports(CommandCode.ENABLEUSBHIGHSPEED);
        } else if (commandName.equals(decodeString(toXorChars(encodedStrings[44])))) {
            return command.supports(CommandCode.PASSWORD);
        } else {
            return false;
        }
    }

    /**
     * Pre-pass applied before decodeString. toCharArray gives a fresh array, so the in-place
     * change touches only the copy. Input of length 0 comes back empty, input of length 1 has its
     * only char XORed with 7, and input of length 2 or more is returned unchanged.
     */
    private static char[] toXorChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length < 2) {
            if (chars.length == 0) {
                return chars;
            }
            // For a one-char input both this mask and the first key char in decodeString apply,
            // one after the other.
            chars[0] ^= 7;
        }
        return chars;
    }

    /**
     * XORs the array in place against a 5-char repeating key, builds a String and returns its
     * interned copy. The caller's array is overwritten, which only works because toXorChars always
     * hands over a fresh copy. An empty array gives a zero-length string.
     */
    private static String decodeString(char[] data) {
        char[] modulus = new char[] {
            0x0068, 0x004b, 0x006a, 0x0045, 0x0007
        };
        int modLength = modulus.length;
        // j counts 0 to 4 and wraps: ++j moves it on, then j % modLength folds 5 back to 0. For a
        // 7-char input, positions 0 to 6 use key positions 0, 1, 2, 3, 4, 0, 1.
        for (int i = 0, j = 0, length = data.length; i < length; ++i, ++j, j = j % modLength) {
            data[i] ^= modulus[j];
        }
        String string = new String(data);
        // Interning makes equal decoded strings share one instance; the lookups still compare with
        // equals, so they do not depend on it.
        return string.intern();
    }
}
