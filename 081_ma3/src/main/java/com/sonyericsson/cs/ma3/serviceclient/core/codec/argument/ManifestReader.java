/*
 * Parses a line-based byte stream into a list of header lines and a table of named sections, then
 * checks that opening and closing lines balance. read() pulls bytes one at a time, cuts them into
 * lines, normalises each line and routes it to headerLines or to the section currently open. When
 * no bytes remain available, read() checks and strips the first and last header lines and calls
 * validate(), which runs checkNesting() over the header and over each section. All keywords and
 * message texts come from the strings table that the static initializer fills. The constructor
 * only creates empty collections, so read() must run before the getters return anything useful.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.device.protocol.LocalIoException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ManifestReader {
    /**
     * Set from the table at construction; every error message built here starts with it.
     */
    private String source = ( strings[0] );
    /**
     * Lines found outside any section, in input order; once read() completes, the first and last
     * are removed.
     */
    private Vector<String> headerLines = null;
    /**
     * Section bodies keyed by the second word of their opening line; each name may appear only
     * once.
     */
    private Hashtable<String, Vector<String>> sections = null;
    private InputStream input = null;
    private static final String[] strings;

    public ManifestReader( InputStream input ) {
        this.input = input;
        this.headerLines = new Vector<String>();
        this.sections = new Hashtable<String, Vector<String>>();
    }

    public void read() throws LocalIoException {
        int mode = ArgumentCodec.mode;
        // Prefix shared by every error this method raises.
        String prefix = (new StringBuilder()).append(source)
                .append(strings[7]).toString();
        try {
            StringBuffer buffer = new StringBuffer();
            boolean inSection = false;
            String sectionName = "";
            Vector<String> section = null;
            for (;;) {
                int count;
                // End of input is detected through available() rather than by read() returning -1.
                if (input.available() <= 0) {
                    // headerLines.get(0) requires that at least one header line was stored before
                    // input ran out.
                    count = headerLines.get(0).toLowerCase()
                            .startsWith(strings[4]) ? 1 : 0;
                    if (mode == 0) {
                        // Input exhausted: check and strip the first and last header lines, then validate
                        if (count == 0)
                            throw new LocalIoException(
                                    (new StringBuilder(String
                                            .valueOf(prefix)))
                                            .append(strings[11])
                                            .append(strings[4])
                                            .append("").toString());
                        headerLines.remove(0);
                        if (!headerLines.get(headerLines.size() - 1)
                                .toLowerCase().startsWith(strings[2]))
                            throw new LocalIoException(
                                    (new StringBuilder(String
                                            .valueOf(prefix)))
                                            .append(strings[9])
                                            .append(strings[2])
                                            .append("").toString());
                        // Removing the trailing line matters: its first word may equal the closing
                        // token that checkNesting counts, which would push the header depth below
                        // zero.
                        headerLines.remove(headerLines.size() - 1);
                        validate();
                        return;
                    }
                } else
                    count = 1;
                // One byte per iteration; lines are built up byte by byte in buffer.
                byte[] bytes = new byte[count];
                input.read(bytes);
                // Carriage returns are dropped, so CR LF endings give the same lines as bare LF.
                if (bytes[0] == 13 && mode == 0)
                    continue;
                // A line ends at a line feed or when this was the last available byte; on the
                // mode-0 path the byte that ends the line is not appended.
                if (bytes[0] == 10 || input.available() <= 0) {
                    String rawLine = buffer.toString();
                    if (rawLine != null
                            && rawLine.length() > 0
                            && rawLine.indexOf("") != -1) {
                        rawLine = rawLine.substring(0, rawLine.indexOf(""));
                    }
                    if (rawLine != null && rawLine.length() > 0) {
                        // Tabs become spaces before trimming, so the later split on spaces also
                        // separates tab-separated words, and every stored line is non-empty with
                        // no outer whitespace.
                        String line = rawLine.replace('\t', ' ');
                        line = line.trim();
                        if (line.length() > 0) {
                            // Opening line of a section: its second word is the name, so an opener
                            // followed by "alpha" stores the body under "alpha"; any further words
                            // are ignored.
                            if (line.toLowerCase().startsWith(strings[12])) {
                                String[] words = ( split( line, " ") );
                                if (words.length < 2)
                                    throw new LocalIoException(
                                            (new StringBuilder(String
                                                    .valueOf(prefix)))
                                                    .append(strings[8])
                                                    .append(line).toString());
                                // A repeated name is rejected rather than overwriting the earlier
                                // section.
                                if (sections.containsKey(words[1]))
                                    throw new LocalIoException(
                                            (new StringBuilder(String
                                                    .valueOf(prefix)))
                                                    .append(strings[3])
                                                    .append(words[1])
                                                    .append(strings[13])
                                                    .toString());
                                // Sections cannot nest: an opener seen while another section is
                                // still open fails.
                                if (inSection || mode != 0)
                                    throw new LocalIoException(
                                            (new StringBuilder(String
                                                    .valueOf(prefix)))
                                                    .append(strings[12])
                                                    .append(strings[5])
                                                    .append(strings[10])
                                                    .append(strings[6])
                                                    .toString());
                                inSection = true;
                                sectionName = words[1];
                                section = new Vector<String>();
                            } else {
                                // A closing line stores the collected body under its name; on the
                                // mode-0 path the closing line itself goes into neither
                                // collection.
                                boolean sectionEnd = line.toLowerCase()
                                        .startsWith(strings[10]);
                                if (sectionEnd) {
                                    inSection = false;
                                    section.trimToSize();
                                    sections.put(sectionName, section);
                                }
                                if (!sectionEnd || mode != 0) {
                                    // Text before the first section and between sections goes to
                                    // headerLines.
                                    if (!inSection) {
                                        headerLines.add(line);
                                        if (mode != 0)
                                            section.addElement(line);
                                    } else
                                        section.addElement(line);
                                }
                            }
                        }
                    }
                    // Fresh buffer for the next line.
                    buffer = new StringBuffer();
                    if (mode == 0)
                        continue;
                }
                buffer.append((char) bytes[0]);
            }
        } catch (IOException ioexception) {
            // Any IOException from available() or read() is rethrown with the prefix and the
            // original exception's text.
            throw new LocalIoException((new StringBuilder(String
                    .valueOf(prefix))).append(strings[1]).append(
                    ioexception).toString());
        }
    }

    /**
     * Checks headerLines first and then each section body in the Hashtable's enumeration order;
     * the first unbalanced list stops validation with its exception. The loop alternates between
     * testing hasMoreElements and checking the next body.
     */
    private void validate() throws LocalIoException {
        int mode = ArgumentCodec.mode;
        checkNesting(headerLines);
        Enumeration<Vector<String>> enumeration = sections.elements();
        boolean checkMore = mode == 0;
        while (true) {
            if (checkMore) {
                if (!enumeration.hasMoreElements())
                    return;
                checkMore = false;
                continue;
            }
            checkNesting(enumeration.nextElement());
            checkMore = true;
        }
    }

    /**
     * Walks the lines in order and tracks depth: plus one when the first word equals strings[18]
     * ignoring case, minus one when it equals strings[2]. For example, opener, closer, closer
     * gives depths 1, 0, -1 and fails at index 2, while opener, opener, closer ends at depth 1 and
     * fails after the loop with opened 2 and closed 1.
     */
    private void checkNesting( List<String> list ) throws LocalIoException {
        int mode = ArgumentCodec.mode;
        String prefix = (new StringBuilder()).append(source)
                .append(strings[19]).toString();
        int size = list.size();
        String line = "";
        int depth = 0;
        int opened = 0;
        int closed = 0;
        int index = 0;
        boolean checkIndex = mode == 0;
        // checkIndex makes the loop alternate between the bounds test and handling
        // list.get(index).
        while (true) {
            if (!checkIndex)
                line = list.get(index);
            else if (index < size) {
                checkIndex = false;
                continue;
            } else if (mode == 0) {
                // Overall balance is checked only after the last line; a non-zero depth reports
                // both counts.
                if (depth != 0)
                    throw new LocalIoException(
                            (new StringBuilder(String.valueOf(prefix)))
                                    .append(strings[20]).append(strings[18])
                                    .append(strings[15]).append(strings[2])
                                    .append(strings[14]).append(opened)
                                    .append(strings[15]).append(closed)
                                    .toString());
                return;
            }
            // Lines stored by read() are trimmed and non-empty, so words[0] exists.
            String[] words = (split(line, " "));
            boolean isOpen = words[0].equalsIgnoreCase(strings[18]);
            if (isOpen) {
                opened++;
                depth++;
            }
            // On the mode-0 path a line that opened cannot also close.
            if ((!isOpen || mode != 0)
                    && words[0].equalsIgnoreCase(strings[2])) {
                closed++;
                depth--;
            }
            // Depth is checked on each line, so a closer that comes before its opener fails at
            // once with its zero-based index, even if the totals would balance.
            if (depth < 0)
                throw new LocalIoException(
                        (new StringBuilder(String.valueOf(prefix)))
                                .append(strings[21]).append(strings[2])
                                .append(strings[16]).append(index)
                                .append(strings[17]).append(strings[18])
                                .append(strings[6]).toString());
            index++;
            checkIndex = true;
        }
    }

    /**
     * Returns the field itself, so changes the caller makes show up in this reader.
     */
    public Vector<String> getHeaderLines() {
        return headerLines;
    }

    /**
     * Returns the live table, with the same sharing as getHeaderLines().
     */
    public Hashtable<String, Vector<String>> getSections() {
        return sections;
    }

    /**
     * Splits on any of the delimiter characters. Runs of delimiters collapse, so "a  b" gives
     * {"a", "b"} and never empty strings. The array is sized by countTokens() before any token is
     * read.
     */
    private static String[] split( String string, String delimiters ) {
        int mode = ArgumentCodec.mode;
        StringTokenizer stringtokenizer = new StringTokenizer(string,
                delimiters);
        String[] words = new String[stringtokenizer.countTokens()];
        int i = 0;
        boolean checkMore = mode == 0;
        while (true) {
            if (checkMore) {
                if (stringtokenizer.hasMoreElements()) {
                    checkMore = false;
                    continue;
                }
                if (mode == 0)
                    return words;
            }
            words[i++] = (String) stringtokenizer.nextElement();
            checkMore = true;
        }
    }

    static {
        // Encoded string table, each entry XOR-decoded with a five-byte key on class load
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cs = encoded[n].toCharArray();
            int pos = 0;
            while (pos < cs.length) {
                int key;
                // The key cycles every five characters: at pos 7, 7 % 5 = 2 selects the case 2
                // key, and positions 0, 5 and 10 share one key.
                switch (pos % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 18;
                }
                cs[pos] = (char) (cs[pos] ^ key);
                pos++;
            }
            // Interned, so equal entries share one String instance.
            decoded[n] = new String(cs).intern();
        }
        // Assigned only after every entry is processed, and class initialization finishes before
        // any constructor reads strings[0].
        strings = decoded;
    }
}
