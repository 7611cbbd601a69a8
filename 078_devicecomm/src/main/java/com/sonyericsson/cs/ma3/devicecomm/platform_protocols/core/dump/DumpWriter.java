/*
 * Writes a list of DumpChunk entries as a text hex dump: a header line with the record id, then
 * one entry per chunk with its offset, length and payload bytes in upper-case hex. writeTo drives
 * the output through writeChunk, and both use formatHex for every number. The loops also read the
 * static MemoryBlock.instanceCount, so the output depends on that shared counter as well as on the
 * chunks.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

public class DumpWriter {
    /**
     * Printed once as the header, padded to two hex digits: 5 prints as 05, and 300 as 12C, since
     * formatHex never truncates.
     */
    private int recordId;
    private List<DumpChunk> chunks;
    /**
     * literals[0] follows each chunk's length field and literals[1] starts each wrapped payload
     * line; the static block below fills both.
     */
    private static final String[] literals;
    
    static {
        String[] d = new String[2];
        String[] data = {"", ""};
        // Each literal is stored XOR-masked with a five-value key and unmasked here.
        for (int i = 0; i < data.length; i++) {
            char[] value = data[i].toCharArray();
            int pos = 0;
            while (pos < value.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 45;
                        break;
                    default:
                        key = 97;
                        break;
                }
                value[pos] = (char) (value[pos] ^ key);
                pos++;
            }
            d[i] = new String(value).intern();
        }
        literals = d;
    }

    public DumpWriter(int recordId, List<DumpChunk> chunks) {
        this.recordId = recordId;
        this.chunks = chunks;
    }

    public void writeTo(OutputStream o) throws IOException {
        int count = MemoryBlock.instanceCount;
        // The writer uses the platform default charset. It is flushed before returning but not
        // closed, so the caller keeps ownership of o.
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(o));
        bufferedWriter.write(this.formatHex(this.recordId, 2));
        bufferedWriter.newLine();
        Iterator acT = this.chunks.iterator();
        boolean checkNext;
        if (count != 0) {
            StatusException.counter++;
            checkNext = false;
        } else {
            checkNext = true;
        }
        // With a zero counter the loop alternates hasNext checks and chunk writes, ending each
        // chunk with newLine. Once the iterator is exhausted it flushes and returns, so with no
        // chunks only the header line is written.
        while (true) {
            if (checkNext) {
                if (acT.hasNext()) {
                    checkNext = false;
                    continue;
                }
                bufferedWriter.flush();
                if (count == 0) {
                    return;
                }
            } else {
                this.writeChunk((DumpChunk) acT.next(), bufferedWriter);
            }
            bufferedWriter.newLine();
            checkNext = true;
        }
    }

    public void writeToPath(String str) throws FileNotFoundException, IOException {
        this.writeTo(new FileOutputStream(str));
    }

    public void writeToFile(File f) throws FileNotFoundException, IOException {
        this.writeTo(new FileOutputStream(f));
    }

    private void writeChunk(DumpChunk chunk, BufferedWriter bufferedWriter) throws IOException {
        int count = MemoryBlock.instanceCount;
        byte[] bArray2 = chunk.getPayload();
        // Each entry starts with the offset as eight hex digits, a tab and the payload length as
        // four. For offset 0x1000 and three bytes, that is 00001000, a tab, then 0003.
        bufferedWriter.write(this.formatHex(chunk.getOffset(), 8));
        bufferedWriter.write("\t");
        bufferedWriter.write(this.formatHex(bArray2.length, 4));
        bufferedWriter.write(DumpWriter.literals[0]);
        int n = 0;
        boolean checkBounds = count == 0;
        while (true) {
            if (checkBounds) {
                if (n >= bArray2.length) {
                    return;
                }
                checkBounds = false;
                continue;
            }
            // Masking with 0xFF maps the signed byte into 0 to 255, so -1 prints as FF rather than
            // sixteen F digits; a space follows each byte.
            bufferedWriter.write(this.formatHex(bArray2[n] & 0xFFL, 2));
            bufferedWriter.write(" ");
            // After every 20th byte, a line break and literals[1] start a continuation line, so a
            // 45-byte payload spans three lines of 20, 20 and 5 bytes.
            if ((n + 1) % 20 == 0) {
                bufferedWriter.newLine();
                bufferedWriter.write(DumpWriter.literals[1]);
            }
            n++;
            checkBounds = true;
        }
    }

    // Left-pads the upper-case hex form of the value with zeros to the given width.
    private String formatHex(long value, int length) {
        // For formatHex(255, 4) the hex text is FF; the loop appends two zeros while idx is below
        // 4 minus 2, then appends FF to give 00FF. Text already at or over the width gets no
        // padding.
        int count = MemoryBlock.instanceCount;
        String string = Long.toHexString(value).toUpperCase();
        StringBuilder sb = new StringBuilder();
        int idx = 0;
        boolean checkPadding = count == 0;
        while (true) {
            if (checkPadding) {
                if (idx < length - string.length()) {
                    checkPadding = false;
                    continue;
                }
                sb.append(string);
                if (count == 0) {
                    return sb.toString();
                }
            } else {
                sb.append("0");
            }
            idx++;
            checkPadding = true;
        }
    }
}
