/*
 * Maps protocol names to tables of command handlers, where each handler is keyed by its own
 * getKey(). The constructor first calls initDefaults, which builds the ordered name list and
 * selects its first entry, and then registerProtocols, which fills tablesByName. Most tables start
 * as copies of one base table and then add handlers. The five device-protocol tables are built by
 * buildTable around a protocol service looked up through the OSGi bundle context. The names list
 * and tablesByName are kept in step by addProtocol and removeProtocol, while addName touches only
 * the list.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocols;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.ma.common.flash.capabilities.A2Capabilities;
import com.sonyericsson.cs.ma.common.flash.capabilities.BHQCapabilities;
import com.sonyericsson.cs.ma.common.flash.capabilities.Capabilities;
import com.sonyericsson.cs.ma.common.flash.capabilities.Capability;
import com.sonyericsson.cs.ma.common.flash.capabilities.HTCCapabilities;
import com.sonyericsson.cs.ma.common.flash.capabilities.ProtromCapabilities;
import com.sonyericsson.cs.ma.common.flash.capabilities.S1Capabilities;
import com.sonyericsson.cs.ma.common.flash.support.checks.CapabilityChecks;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.address.AddressCloseCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.address.AddressInitCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.csca.CscaCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.csca.CscaQueryCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.csca.CscaResetCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.csca.CscaStatusCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.csca.DeviceCommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.csca.FileSendCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.g.d.c.i.simlock.SimlockSignatureTask;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.device.operations.BaudRateHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.FreeSpaceChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.GdfsUnitReadOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.ProtocolAuthenticator;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.ProtocolFileSender;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.TaFileSendCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.TaLookupCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol.TrimAreaReadOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.flash.FlashHeaderCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.flash.FlashLookupCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.memorystick.MemoryStickSelectHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.memorystick.MemoryStickWriteHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.rows.ResponseEntryHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.response.ScriptRowExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.response.SfaTransferHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial.ResponseHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.serial.SerialCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.commands.handlers.session.ResponseSessionCommand;

import java.util.Hashtable;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class ProtocolRegistry implements ProtocolRegistryInterface {

    /**
     * This is separate from STRINGS and is only compared by isDefault and returned by
     * getDefaultName.
     */
    public static final String DEFAULT_NAME = decode("");
    /**
     * There are 21 entries, indices 0 to 20, decoded once at class load. They serve as list names,
     * as table keys, and as service ids for the five protocol lookups (18, 19, 14, 0 and 20).
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };
    /**
     * The Hashtable rejects null keys and values, so get, put or containsKey with null throws
     * NullPointerException. Indices 17, 15 and 16 get tables here but never appear in names.
     */
    private final Hashtable<String, Hashtable<String, ? extends ScriptCommand>> tablesByName = new Hashtable<String, Hashtable<String, ? extends ScriptCommand>>();
    /**
     * This can be set to any value through setSelectedName, even one that has no table.
     */
    private String selectedName;
    /**
     * Insertion order is kept, and getNames returns the names in that order.
     */
    private Vector<String> names;

    /**
     * initDefaults must run first so that names and selectedName are set before any getter is
     * used.
     */
    public ProtocolRegistry() {
        initDefaults();
        registerProtocols();
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // This works the same way as the other helper but with its own five masks; for example,
        // index 6 gives 6 % 5 = 1, which selects mask 53.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String getSelectedName() {
        return selectedName;
    }

    @Override
    public String[] getNames() {
        int i;
        // The names are copied into a fresh array, so callers who change it leave the registry
        // untouched.
        String[] array = new String[names.size()];
        for (i = 0; i < names.size(); i++) {
            array[i] = names.get(i);
        }
        return array;
    }

    @Override
    public Hashtable<String, ? extends ScriptCommand> getSelectedTables() {
        // This returns null when the selected name has no table and throws NullPointerException
        // when selectedName is null.
        return tablesByName.get(selectedName);
    }

    @Override
    public Hashtable<String, ? extends ScriptCommand> getTables(String s) {
        return tablesByName.get(s);
    }

    @Override
    public void initDefaults() {
        // A new list replaces the old one, so calling this again drops names added by addName or
        // addProtocol while their tables stay in tablesByName.
        this.names = new Vector<String>();
        // STRINGS[13] comes first and is also the initial selection; its table is the base table
        // built first in registerProtocols.
        this.names.add(STRINGS[13]);

        this.names.add(STRINGS[9]);
        this.names.add(STRINGS[12]);
        this.names.add(STRINGS[11]);
        this.names.add(STRINGS[5]);
        this.names.add(STRINGS[8]);
        this.names.add(STRINGS[3]);
        this.names.add(STRINGS[6]);
        this.names.add(STRINGS[7]);
        this.names.add(STRINGS[1]);
        this.names.add(STRINGS[2]);
        this.names.add(STRINGS[10]);
        this.names.add(STRINGS[4]);

        selectedName = STRINGS[13];

    }

    @Override
    public void registerProtocols() {

        // This base table is copied into most of the later tables. A put with a key that is
        // already present replaces the earlier handler.
        Hashtable<String, ChannelResponseReader> table = new Hashtable<String, ChannelResponseReader>();
        ChannelResponseReader r = new CscaStatusCommand();
        table.put(r.getKey(), r);
        r = new CscaQueryCommand();
        table.put(r.getKey(), r);
        r = new FileSendCommand();
        table.put(r.getKey(), r);
        r = new CscaResetCommand();
        table.put(r.getKey(), r);
        r = new DeviceCommandHandler();
        table.put(r.getKey(), r);
        r = new SimlockSignatureTask();
        table.put(r.getKey(), r);
        r = new CscaCommand();
        table.put(r.getKey(), r);
        // The base table itself is stored, so changes made through getTables(STRINGS[13]) are seen
        // here.
        tablesByName.put(STRINGS[13], table);

        // The copy constructor gives a shallow copy: the handler objects are shared, but adding to
        // scriptTable leaves table unchanged.
        Hashtable<String, ChannelResponseReader> scriptTable = new Hashtable<String, ChannelResponseReader>(table);
        r = new ScriptRowExecutor();
        scriptTable.put(r.getKey(), r);
        r = new ResponseEntryHandler();
        scriptTable.put(r.getKey(), r);
        r = new SfaTransferHandler();
        scriptTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[9], scriptTable);

        // Indices 17, 15 and 16 each get their own copy of scriptTable, so a later change to one
        // of these tables does not reach the others.
        Hashtable<String, ChannelResponseReader> scriptTableCopy = new Hashtable<String, ChannelResponseReader>(scriptTable);
        tablesByName.put(STRINGS[17], scriptTableCopy);

        tablesByName.put(STRINGS[15], new Hashtable<String, ChannelResponseReader>(scriptTable));

        tablesByName.put(STRINGS[16], new Hashtable<String, ChannelResponseReader>(scriptTable));

        // This table starts empty rather than from the base, so it holds only the two memory-stick
        // handlers.
        Hashtable<String, ChannelResponseReader> memoryTable = new Hashtable<String, ChannelResponseReader>();
        r = new MemoryStickSelectHandler();
        memoryTable.put(r.getKey(), r);
        r = new MemoryStickWriteHandler();
        memoryTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[6], memoryTable);

        // These are new instances of three base handler types, not the same objects held in table.
        Hashtable<String, ChannelResponseReader> minimalTable = new Hashtable<String, ChannelResponseReader>();
        r = new CscaStatusCommand();
        minimalTable.put(r.getKey(), r);
        r = new FileSendCommand();
        minimalTable.put(r.getKey(), r);
        r = new CscaResetCommand();
        minimalTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[7], minimalTable);

        Hashtable<String, ChannelResponseReader> addrBindingTable = new Hashtable<String, ChannelResponseReader>();
        r = new AddressInitCommand();
        addrBindingTable.put(r.getKey(), r);
        r = new AddressCloseCommand();
        addrBindingTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[2], addrBindingTable);

        // The flash, serial and session tables each extend their own copy of the base table.
        Hashtable<String, ChannelResponseReader> flashLookupTable = new Hashtable<String, ChannelResponseReader>(table);
        r = new FlashLookupCommand();
        flashLookupTable.put(r.getKey(), r);
        r = new FlashHeaderCommand();
        flashLookupTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[10], flashLookupTable);


        Hashtable<String, ChannelResponseReader> serialTable = new Hashtable<String, ChannelResponseReader>(table);
        r = new ResponseHandler();
        serialTable.put(r.getKey(), r);
        r = new SerialCommand();
        serialTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[4], serialTable);

        Hashtable<String, ChannelResponseReader> sessionTable = new Hashtable<String, ChannelResponseReader>(table);
        r = new ResponseSessionCommand();
        sessionTable.put(r.getKey(), r);
        // This is a new CscaStatusCommand; if its key matches the one copied from table, it
        // replaces that entry in this table only.
        r = new CscaStatusCommand();
        sessionTable.put(r.getKey(), r);
        tablesByName.put(STRINGS[1], sessionTable);

        // Each of the five device tables triggers a service lookup at registration time, pairing
        // the protocol with the capabilities object that decides which handlers buildTable adds.
        tablesByName.put(STRINGS[12],
                buildTable(table, getProtromProtocol(), new ProtromCapabilities()));

        tablesByName.put(STRINGS[11],
                buildTable(table, getA2Protocol(), new A2Capabilities()));

        tablesByName.put(STRINGS[5],
                buildTable(table, getS1Protocol(), new S1Capabilities()));

        tablesByName.put(STRINGS[8],
                buildTable(table, getHTCProtocol(), new HTCCapabilities()));

        tablesByName.put(STRINGS[3],
                buildTable(table, getBHQProtocol(), new BHQCapabilities()));
    }

    /**
     * The result starts from a copy of table and adds handlers bound to sfProtocol. Five handlers
     * are always added, and three depend on sfCapabilities: TA lookup when CapabilityChecks allows
     * it, the authenticator when either authentication capability is present, and baud-rate when
     * SETBAUDRATE is present. Later puts override any base entry that has the same key.
     */
    private Hashtable<String, ChannelResponseReader> buildTable(
            final Hashtable<String, ChannelResponseReader> table,
            final GenericProtocol sfProtocol, final Capabilities sfCapabilities) {

        Hashtable<String, ChannelResponseReader> localTable = new Hashtable<String, ChannelResponseReader>(table);

        // This check goes through CapabilityChecks, while the checks further down query
        // sfCapabilities.supports directly.
        if (CapabilityChecks.supportsTaLookup(sfCapabilities)) {
            ChannelResponseReader taLookupCommand = new TaLookupCommand(sfProtocol);
            localTable.put(taLookupCommand.getKey(), taLookupCommand);
        }

        ChannelResponseReader c = new ProtocolFileSender(sfProtocol);
        localTable.put(c.getKey(), c);

        c = new TrimAreaReadOperation(sfProtocol);
        localTable.put(c.getKey(), c);

        c = new TaFileSendCommand(sfProtocol);
        localTable.put(c.getKey(), c);

        c = new GdfsUnitReadOperation(sfProtocol);
        localTable.put(c.getKey(), c);

        c = new FreeSpaceChecker(sfProtocol);
        localTable.put(c.getKey(), c);

        // One authenticator is added when either capability is supported; for example, a protocol
        // with only PART96AUTHENTICATION still gets it.
        if (sfCapabilities.supports(Capability.PART22AUTHENTICATION)
                || sfCapabilities.supports(Capability.PART96AUTHENTICATION)) {
            c = new ProtocolAuthenticator(sfProtocol);
            localTable.put(c.getKey(), c);
        }

        if (sfCapabilities.supports(Capability.SETBAUDRATE)) {
            c = new BaudRateHandler(sfProtocol);
            localTable.put(c.getKey(), c);
        }

        return localTable;
    }

    /**
     * FrameworkUtil.getBundle returns null for a class not loaded from an OSGi bundle, so this
     * lookup needs an OSGi runtime. The cast fails with ClassCastException if the service under
     * STRINGS[18] is of another type.
     */
    private A2Protocol getA2Protocol() {
        BundleContext context = FrameworkUtil.getBundle(getClass())
                .getBundleContext();
        ProtocolServiceUtilityImpl s = new ProtocolServiceUtilityImpl(context);
        return (A2Protocol) s.getProtocolService(STRINGS[18]);
    }

    /**
     * This follows the same lookup pattern as getA2Protocol, using the id at STRINGS[19].
     */
    private ProtromProtocol getProtromProtocol() {
        BundleContext context = FrameworkUtil.getBundle(getClass())
                .getBundleContext();
        ProtocolServiceUtilityImpl s = new ProtocolServiceUtilityImpl(context);
        return (ProtromProtocol) s.getProtocolService(STRINGS[19]);
    }

    /**
     * This follows the same lookup pattern, using the id at STRINGS[14].
     */
    private S1Protocol getS1Protocol() {
        BundleContext context = FrameworkUtil.getBundle(getClass())
                .getBundleContext();
        ProtocolServiceUtilityImpl s = new ProtocolServiceUtilityImpl(context);
        return (S1Protocol) s.getProtocolService(STRINGS[14]);
    }

    /**
     * This follows the same lookup pattern, using the id at STRINGS[0].
     */
    private HTCProtocol getHTCProtocol() {
        BundleContext context = FrameworkUtil.getBundle(getClass())
                .getBundleContext();
        ProtocolServiceUtilityImpl s = new ProtocolServiceUtilityImpl(context);
        return (HTCProtocol) s.getProtocolService(STRINGS[0]);
    }

    /**
     * This follows the same lookup pattern, using the id at STRINGS[20].
     */
    private BHQProtocol getBHQProtocol() {
        BundleContext context = FrameworkUtil.getBundle(getClass())
                .getBundleContext();
        ProtocolServiceUtilityImpl s = new ProtocolServiceUtilityImpl(context);
        return (BHQProtocol) s.getProtocolService(STRINGS[20]);
    }

    @Override
    public void removeProtocol(String name) {
        // Only listed names are removed, so the tables stored under indices 17, 15 and 16 cannot
        // be dropped this way. selectedName is left unchanged, so removing the selected name makes
        // getSelectedTables return null.
        if (names.indexOf(name) != -1) {
            tablesByName.remove(name);
            names.remove(name);
        }
    }

    @Override
    public void setSelectedName(String name) {
        selectedName = name;
    }

    @Override
    public boolean isDefault(String name) {
        // The constant is the receiver, so a null name returns false instead of throwing.
        return DEFAULT_NAME.equals(name);
    }

    @Override
    public boolean hasTables(String name) {
        // This is true for tables that have no entry in names (indices 17, 15, 16) and false for
        // names added only by addName.
        return tablesByName.containsKey(name);
    }

    public static String getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    public boolean addName(String name) {
        // Only the list changes, so a name added here has no table until addProtocol or another
        // put supplies one.
        if (names.indexOf(name) == -1) {
            names.add(name);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addProtocol(String name, Hashtable<String, ? extends ScriptCommand> table) {
        // The duplicate check looks only at names, so an unlisted key that already has a table,
        // such as STRINGS[17], is accepted and its table replaced. If table is null, Hashtable.put
        // throws NullPointerException after the name has already been added to names.
        if (names.indexOf(name) == -1) {
            names.add(name);
            tablesByName.put(name, table);
            return true;
        } else {
            return false;
        }
    }


}
