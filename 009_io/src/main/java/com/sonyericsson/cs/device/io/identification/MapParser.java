/*
 * Reads a text memory map line by line. Section blocks become Section objects holding MemoryRange
 * lists, and entry lines become DeviceInfo records; each entry is then paired with every section
 * whose name matches its serial number. parse drives a single LineNumberReader, and parseSection
 * reads further lines from that same reader, so the outer loop resumes after a section's last
 * line. Read failures and malformed values are reported as IdentificationProtocolException,
 * usually with the reader's current line number appended, and a map that yields no pairs is
 * rejected as well.
 */
package com.sonyericsson.cs.device.io.identification;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MapParser parses memory maps.
 */
public class MapParser {

    /**
     * These are message texts, line prefixes and labels, set once in the static initializer
     * through decode. Error messages are built by appending the offending token, a token count or
     * the reader's line number to them.
     */
    public static final String marker;
    private static final String BAD_VERSION_MINOR;
    private static final String BAD_VERSION_MAJOR;
    private static final String ENTRY_TOKENS_ERROR;
    private static final String LINE_SEPARATOR;
    private static final String COUNT_MISMATCH;
    private static final String MESSAGE_SEPARATOR;
    private static final String NO_MESSAGE;
    private static final String READ_ERROR;
    private static final String NO_MAPPINGS;
    private static final String ENTRY_PREFIX;
    private static final String SECTION_PREFIX;
    private static final String MISSING_MARKER;
    private static final String UNEXPECTED_END;
    private static final String SECTION_TOKENS_ERROR;
    private static final String BAD_SIZE_UNIT;
    private static final String BAD_ADDRESS;
    private static final String BAD_SIZE;
    private static final String ADDRESS_PREFIX;

    /**
     * Constructor.
     */
    public MapParser() {
    }

    /**
     * Parses <code>InputStream</code> checking for Section and DeviceInfo
     * definitions and when found extracts them from the provided stream and
     * returns a list of Mapping objects describing the entities.
     * 
     * @param in
     *            the stream with the map
     * @return a Mappings object list
     * @throws IdentificationProtocolException
     */
    public Mappings parse(final InputStream in)
            throws IdentificationProtocolException {
        // The reader decodes with the platform default charset. The line count it keeps is what
        // the error messages report, and it is passed to parseSection and parseEntry so they
        // continue from the same position.
        final LineNumberReader rd = new LineNumberReader(
                new BufferedReader(new InputStreamReader(in)));
        String line;
        final Vector<Section> sections = new Vector<Section>();
        final Vector<DeviceInfo> infos = new Vector<DeviceInfo>();
        try {
            // A line that starts with neither prefix is ignored. The section prefix is tested
            // first, so a line that would match both is handled as a section.
            while ((line = rd.readLine()) != null) {

                if (line.startsWith(SECTION_PREFIX)) {
                    // parseSection consumes lines up to and including the section's end line, or
                    // up to end of stream.
                    final Section section = parseSection(line, rd);
                    sections.add(section);
                    continue;
                }

                if (line.startsWith(ENTRY_PREFIX)) {
                    // An entry occupies only this one line, so no further lines are consumed here.
                    final DeviceInfo info = parseEntry(line, rd);
                    infos.add(info);
                }
            }
        } catch (final IOException e) {
            final String msg = e.getMessage();
            // The message is READ_ERROR followed by either the separator and the exception's
            // message, or the no-message text when the exception has none.
            String text = READ_ERROR;
            if (msg != null) {
                text += MESSAGE_SEPARATOR + msg;
            } else {
                text += NO_MESSAGE;
            }
            throw new IdentificationProtocolException(text);
        }

        // match throws when the number of entries differs from the number of sections.
        final Mappings mappings = match(infos, sections);
        // This is reached by empty input, or by entries whose serial numbers match no section
        // name.
        if (mappings.count() < 1) {
            throw new IdentificationProtocolException(NO_MAPPINGS);
        }
        return mappings;
    }

    static {
        // Every constant is filled here through decode, before any instance of the class can be
        // created.
        marker = decode("");
        BAD_VERSION_MINOR = decode("");
        BAD_VERSION_MAJOR = decode("");
        ENTRY_TOKENS_ERROR = decode("");
        LINE_SEPARATOR = decode("");
        COUNT_MISMATCH = decode("");
        MESSAGE_SEPARATOR = decode("");
        NO_MESSAGE = decode("");
        READ_ERROR = decode("");
        NO_MAPPINGS = decode("");
        ENTRY_PREFIX = decode("");
        SECTION_PREFIX = decode("");
        MISSING_MARKER = decode("");
        UNEXPECTED_END = decode("");
        SECTION_TOKENS_ERROR = decode("");
        BAD_SIZE_UNIT = decode("");
        BAD_ADDRESS = decode("");
        BAD_SIZE = decode("");
        ADDRESS_PREFIX = decode("");
    }

    // Reverses the XOR encoding of the embedded strings.
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
        // index 7 uses the third key. Because XOR with the same key undoes itself, applying this
        // routine twice returns the input. The result is interned.
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 58;
            }
            chars[j] = ((char) (chars[j] ^ key));
        }
        return new String(chars).intern();
    }

    /**
     * Receives the header line that parse has already read; the section name is its second
     * whitespace-separated token. It then expects a marker line and reads range lines after it,
     * appending each line's ranges in file order.
     */
    private Section parseSection(final String first,
            final LineNumberReader rd) throws IdentificationProtocolException {

        // Reads the section line by line until its end marker; the lines in
        // between are parsed for memory ranges.

        /*
         * create a section object
         */
        Section section = null;
        section = new Section();

        // Parse name of section
        StringTokenizer st = new StringTokenizer(first);
        // A header with fewer than two tokens is rejected. The message gives the token count and
        // the header's own line number, since the reader has just counted that line.
        if (st.countTokens() < 2) {
            throw new IdentificationProtocolException(SECTION_TOKENS_ERROR
                    + st.countTokens() + LINE_SEPARATOR + rd.getLineNumber());
        }
        // The first token is the section prefix. Any tokens after the name are ignored.
        st.nextToken();
        section.setName(st.nextToken());

        // The line after the name must contain the start marker.
        String line;
        try {
            // End of stream directly after the header is an error.
            if ((line = rd.readLine()) == null) {
                throw new IdentificationProtocolException(
                        UNEXPECTED_END + rd.getLineNumber());
            }

            if (line.indexOf("") == -1) {
                throw new IdentificationProtocolException(
                        MISSING_MARKER + rd.getLineNumber());
            }

            // If the stream ends before an end-marker line, the loop simply exits and the section
            // is returned with the ranges read so far.
            while ((line = rd.readLine()) != null) {
                if (line.indexOf("") > -1) {
                    break;
                }

                try {
                    section.addRanges(parseRanges(line));

                } catch (final IdentificationProtocolException t) {
                    // Range errors are re-thrown with the number of the line that failed appended.
                    throw new IdentificationProtocolException(t.getMessage()
                            + LINE_SEPARATOR + rd.getLineNumber());
                }
            }

        } catch (final IOException e) {
            final String msg = e.getMessage();
            String text = READ_ERROR;
            if (msg != null) {
                text += MESSAGE_SEPARATOR + msg;
            } else {
                text += NO_MESSAGE;
            }
            throw new IdentificationProtocolException(text);
        } catch (final IdentificationProtocolException t) {
            // This catch also receives the exceptions thrown earlier in this try block, and passes
            // them on with the same message.
            throw new IdentificationProtocolException(t.getMessage());

        }
        return section;
    }

    /**
     * Scans every token of one line. Each token starting with the address prefix begins a pair: a
     * hexadecimal address taken from its characters after the first two, then a size token of
     * decimal kilobytes ending in a one-character unit. Other tokens are skipped, so a line with
     * no address tokens yields an empty array. For example, an address tail of 1F00 gives 7936,
     * and a size of 64 gives 65536 bytes.
     */
    private MemoryRange[] parseRanges(String line)
            throws IdentificationProtocolException {

        Vector<MemoryRange> ranges = new Vector<MemoryRange>();
        StringTokenizer st = new StringTokenizer(line);
        outer: while (true) {
            if (!st.hasMoreTokens()) {
                break;
            }

            String token = st.nextToken();

            if (token.startsWith(ADDRESS_PREFIX)) {
                long add = 0, siz = 0;
                try {
                    // Long.parseLong with radix 16 rejects non-hex characters and values above
                    // Long.MAX_VALUE; either case becomes BAD_ADDRESS.
                    add = Long.parseLong(
                            token.substring(2, token.length()),
                            16);

                } catch (final NumberFormatException t) {
                    throw new IdentificationProtocolException(BAD_ADDRESS
                            + token + "");

                }

                // The size must be the token that directly follows the address token.
                token = st.nextToken();
                String eh = token.substring(token.length() - 1);
                // The last character must match the expected unit, compared ignoring case.
                if (!"".equalsIgnoreCase(eh)) {
                    throw new IdentificationProtocolException(BAD_SIZE_UNIT + token
                            + "");
                }

                // Drop the trailing unit character
                String sintent = token.substring(0,
                        token.length() - 1);
                try {
                    // The digits are parsed as a decimal int, so a value outside the int range is
                    // reported as BAD_SIZE.
                    siz = Integer.parseInt(sintent);

                } catch (final NumberFormatException t) {
                    throw new IdentificationProtocolException(BAD_SIZE + token
                            + "");

                }

                // Multiplying by 1024L is done in long arithmetic, so converting kilobytes to
                // bytes cannot overflow int.
                MemoryRange memRange = new MemoryRange(add, siz * 1024L);

                ranges.add(memRange);
                continue outer;
            }
        }
        MemoryRange[] result = new MemoryRange[ranges.size()];
        ranges.toArray(result);
        return result;

    }

    /**
     * An entry is one line of at least six whitespace tokens: prefix, firmware, major version,
     * minor version, product and serial number. Tokens after the sixth are ignored. The version
     * tokens are hexadecimal with their first two characters dropped, so a token ending in 1A
     * gives 26.
     */
    private DeviceInfo parseEntry(String first, LineNumberReader rd)
            throws IdentificationProtocolException {

        StringTokenizer st = new StringTokenizer(first);
        // Having six tokens guarantees that the nextToken calls below cannot run out.
        if (st.countTokens() < 6) {
            throw new IdentificationProtocolException(ENTRY_TOKENS_ERROR
                    + st.countTokens() + LINE_SEPARATOR + rd.getLineNumber());
        }

        // Skip the first token
        st.nextToken();

        DeviceInfo info = new DeviceInfo();

        // Firmware.
        String tmp = st.nextToken();
        info.setFirmware(tmp);

        // Major version, expect Hex
        tmp = st.nextToken();
        try {
            // Integer.parseInt with radix 16 rejects non-hex text and values beyond the int range;
            // the message includes the token and the line number.
            info.setVersionMajor(Integer.parseInt(
                    tmp.substring(2, tmp.length()), 16));

        } catch (final NumberFormatException t) {
            throw new IdentificationProtocolException(BAD_VERSION_MAJOR + tmp
                    + LINE_SEPARATOR + rd.getLineNumber());

        }

        // Minor version, expect Hex
        tmp = st.nextToken();
        try {
            info.setVersionMinor(Integer.parseInt(
                    tmp.substring(2, tmp.length()), 16));

        } catch (final NumberFormatException t) {
            throw new IdentificationProtocolException(BAD_VERSION_MINOR + tmp
                    + LINE_SEPARATOR + rd.getLineNumber());
        }

        // Product.
        tmp = st.nextToken();
        info.setProduct(tmp);

        // Serial number
        tmp = st.nextToken();
        info.setSerialNumber(tmp);
        return info;
    }

    /**
     * Requires exactly as many entries as sections, then pairs each entry with every section whose
     * name equals its serial number, ignoring case. Equal counts do not make the pairing
     * one-to-one: a repeated section name gives one entry several mappings, and an unmatched entry
     * gets none. Mappings are added in entry order.
     */
    private Mappings match(final Vector<DeviceInfo> infos,
            final Vector<Section> sections) throws IdentificationProtocolException {
        if (infos.size() != sections.size()) {
            throw new IdentificationProtocolException(COUNT_MISMATCH);
        }
        final Mappings mappings = new Mappings();

        for (int i = 0; i < infos.size(); i++) {
            DeviceInfo info = infos.get(i);
            String sn = info.getSerialNumber();
            for (int j = 0; j < sections.size(); j++) {
                Section sect = sections.get(j);
                if (sect.getName().equalsIgnoreCase(sn)) {
                    Mapping mapping = new Mapping();
                    mapping.setInfo(info);
                    mapping.setSection(sect);
                    mappings.addEntry(mapping);
                }
            }
        }
        return mappings;
    }
}
