package com.sonyericsson.cs.ma3.devicecomm.memorymap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to parse a memory map from a stream.
 *
 * Translates the memory map from a stream into a MemoryMap instance.
 */
public class MapParser {

    /** Public text shared with other classes. */
    public static final String SHARED_STRING;

    /** Texts used for error messages and for recognising lines. */
    private static final String[] strings;

    static {
        SHARED_STRING = decode("");
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Decode an obfuscated text.
     *
     * @param text
     *            the encoded text
     * @return the decoded text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Translates the memory map from a stream into a MemoryMap instance.
     *
     * @param i
     *            the input stream to read from
     * @return the extracted MemoryMap
     * @throws ParseException
     *             if the parse failed
     */
    public MemoryMap parse(final InputStream i) throws ParseException {
        final LineNumberReader r = new LineNumberReader(new BufferedReader(new InputStreamReader(i)));
        final Vector<Section> sect = new Vector<Section>();
        final Vector<SymbolEntry> syms = new Vector<SymbolEntry>();
        String line;
        try {
            do {
                line = r.readLine();
                if (line == null) {
                    break;
                }
                if (line.startsWith(strings[13])) {
                    sect.add(parseSection(line, r));
                    continue;
                }
                if (line.startsWith(strings[14])) {
                    syms.add(parseSymbol(line, r));
                    continue;
                }
            } while (true);
        } catch (IOException e) {
            String errMsg = strings[6];
            if (e.getMessage() != null) {
                errMsg += strings[4] + e.getMessage();
            } else {
                errMsg += strings[2];
            }
            throw new ParseException(errMsg);
        }
        final MemoryMap map = combine(syms, sect);

        if (map.size() < 1) {
            throw new ParseException(strings[12]);
        }
        return map;
    }

    /**
     * Extract a section.
     *
     * @param heading
     *            the section heading
     * @param r
     *            the input reader to read from
     * @return the extracted section
     * @throws ParseException
     *             if the parse failed
     */
    private Section parseSection(final String heading, final LineNumberReader r) throws ParseException {
        final Section section = new Section();
        // Skip the first token, the second one is the section name
        final StringTokenizer tokens = new StringTokenizer(heading);
        final int count = tokens.countTokens();
        if (count < 2) {
            throw new ParseException(strings[1] + tokens.countTokens() + strings[5]
                    + r.getLineNumber());
        }
        tokens.nextToken();
        section.setName(tokens.nextToken());
        try {
            // Read the table heading line
            final String tableHeading = r.readLine();
            if (tableHeading == null) {
                throw new ParseException(strings[3] + r.getLineNumber());

            } else if (tableHeading.indexOf("") == -1) {
                throw new ParseException(strings[0] + r.getLineNumber());

            } else {
                // Check all subsequent lines
                boolean done = false;
                do {
                    final String rangeLine = r.readLine();
                    if (rangeLine == null) {
                        throw new ParseException(strings[3] + r.getLineNumber());
                    }
                    if (rangeLine.indexOf("") > -1) {
                        done = true;
                    } else {
                        try {
                            final Range[] ranges = parseRanges(rangeLine);
                            section.addRanges(ranges);
                        } catch (ParseException e) {
                            throw new ParseException(e.getMessage() + strings[5] + r.getLineNumber());
                        }
                    }
                } while (!done);
                return section;
            }
        } catch (IOException e) {
            String errMsg = strings[6];
            if (e.getMessage() != null) {
                errMsg += strings[4] + e.getMessage();
            } else {
                errMsg += strings[2];
            }
            throw new ParseException(errMsg);
        } catch (ParseException e) {
            throw new ParseException(e.getMessage());
        }
    }

    /**
     * Extract address/size pairs from the given string, separated by white
     * space.
     *
     * @param line
     *            the string to parse
     * @return one or several ranges
     * @throws ParseException
     *             if the parse failed
     */
    private Range[] parseRanges(final String line) throws ParseException {
        final Vector<Range> ranges = new Vector<Range>();
        final StringTokenizer tok = new StringTokenizer(line);
        while (true) {
            if (!tok.hasMoreTokens()) {
                final Range[] result = new Range[ranges.size()];
                ranges.toArray(result);
                return result;
            }
            final String tmp = tok.nextToken();
            if (!tmp.startsWith(strings[9])) {
                continue;
            }
            long address = 0;
            long size = 0;
            try {
                address = Long.parseLong(tmp.substring(2, tmp.length()), 16);
            } catch (NumberFormatException e) {
                throw new ParseException(strings[10] + tmp + "");
            }
            final String sizeStr = tok.nextToken();
            if (!"".equalsIgnoreCase(sizeStr.substring(sizeStr.length() - 1))) {
                throw new ParseException(strings[8] + sizeStr + "");
            }
            try {
                size = Integer.parseInt(sizeStr.substring(0, sizeStr.length() - 1));
            } catch (NumberFormatException e) {
                throw new ParseException(strings[7] + sizeStr + "");
            }
            ranges.add(new Range(address, size * 0x0400));
        }
    }

    /**
     * Convert the given string to a symbol entry.
     *
     * @param line
     *            the string to parse
     * @param r
     *            the input reader the line was read from
     * @return the exctracted symbol entry
     * @throws ParseException
     *             if the parse failed
     */
    private SymbolEntry parseSymbol(final String line, final LineNumberReader r) throws ParseException {
        // Skip the first token
        final StringTokenizer tokens = new StringTokenizer(line);
        final int count = tokens.countTokens();
        if (count < 6) {
            throw new ParseException(strings[16] + tokens.countTokens() + strings[5]
                    + r.getLineNumber());
        }
        tokens.nextToken();
        final SymbolEntry symbol = new SymbolEntry();
        symbol.setName(tokens.nextToken());
        String str = tokens.nextToken();
        int address;
        try {
            address = Integer.parseInt(str.substring(2, str.length()), 16);
            symbol.setAddress(address);
        } catch (NumberFormatException e) {
            throw new ParseException(strings[15] + str + strings[5] + r.getLineNumber());
        }
        str = tokens.nextToken();
        int size;
        try {
            size = Integer.parseInt(str.substring(2, str.length()), 16);
            symbol.setSize(size);
        } catch (NumberFormatException e) {
            throw new ParseException(strings[17] + str + strings[5] + r.getLineNumber());
        }
        symbol.setType(tokens.nextToken());
        symbol.setSource(tokens.nextToken());
        return symbol;
    }

    /**
     * Build a MemoryMap out of the given symbols and memory ranges.
     *
     * @param syms
     *            the symbols to use
     * @param sect
     *            the sections to use
     * @return a MemoryMap instance made up of the given symbols and memory
     *         ranges
     * @throws ParseException
     *             if the parse failed
     */
    private MemoryMap combine(final Vector<SymbolEntry> syms, final Vector<Section> sect) throws ParseException {
        if (syms.size() != sect.size()) {
            throw new ParseException(strings[11]);
        }
        final MemoryMap map = new MemoryMap();
        for (int i = 0; i < syms.size(); i++) {
            final SymbolEntry s = syms.get(i);
            final String name = s.getSection();
            for (int j = 0; j < sect.size(); j++) {
                final Section section = sect.get(j);
                if (section.getName().equalsIgnoreCase(name)) {
                    final Mapping m = new Mapping();
                    m.setSymbol(s);
                    m.setSection(section);
                    map.add(m);
                }
            }
        }
        return map;
    }
}
