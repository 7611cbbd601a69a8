package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.MessageBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ParseException2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ResultException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Sends PAT files packed in a ZIP stream to the device and checks the responses.
 */
public class ZipPatVerifier{
    private TagProvider reporter;

    private DeviceConnection2 channel;

    /**
     * Constructor.
     * 
     * @param reporter How to report status
     * @param channel The channel
     */
    public ZipPatVerifier(TagProvider reporter, DeviceConnection2 channel){
        super();

        this.reporter = reporter;
        this.channel = channel;
    }

    /**
     * Verify the PAT files in the specified ZIP stream.
     * 
     * @param source The ZIP stream providing the pat files to verify
     * @return <code>true</code> if the pat files verify ok, <code>false</code> if not.
     * @throws Exception If verification could not be done
     */
    public boolean verifyZip(InputStream source) throws Exception{
        ScriptResult result = new ScriptResult(new ZipInputStream(source), this.reporter);

        try{
            while(result.nextEntry()){
                String name = result.getEntryName();

                ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[3] + name, this.reporter);

                if(!result.isDirectory() && !verifyEntry(result)){
                    ZipPatVerifier.log.logError(ZipPatVerifier.strings[1] + name, this.reporter);

                    return false;
                }
            }

            return true;
        }catch(IOException exception){
            ZipPatVerifier.log.logError(ZipPatVerifier.strings[0] + exception.getMessage() + ZipPatVerifier.strings[2],
                this.reporter);
        }catch(ResultException exception){
            ZipPatVerifier.log.logError(ZipPatVerifier.strings[0] + exception.getMessage() + ZipPatVerifier.strings[2],
                this.reporter);
        }catch(ParseException2 exception){
            ZipPatVerifier.log.logError(ZipPatVerifier.strings[0] + exception.getMessage() + ZipPatVerifier.strings[2],
                this.reporter);
        }
        return false;
    }

    /**
     * @param source The source of the pat file to verify
     * @param length The length of the source
     * @return Verification result
     * @throws Exception If verification could not be done
     */
    public boolean verifyStream(InputStream source, long length) throws Exception{
        try{
            ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[5] + length, this.reporter);

            byte[] bytes = readBytes(source, length);

            Packet packet = MessageBuilder.newLongMessage(bytes.length);

            byte[] b;
            int offset = 0;

            this.channel.isOpen();

            this.channel.writeBytes(packet.toBytes());

            Packet response = Packet.read(this.channel, 1000, reporter);

            while((b = copyChunk(bytes, 528, offset)) != null){
                offset += b.length;

                if(MessageBuilder.sameKind(response, packet)){
                    packet = MessageBuilder.newRawMessage(b);

                    this.channel.writeBytes(packet.toBytes());

                    response = Packet.read(this.channel, 1000, this.reporter);
                }else{
                    ZipPatVerifier.log.logError(ZipPatVerifier.strings[6], this.reporter);

                    return false;
                }

            }

            packet = MessageBuilder.newBytesMessage(bytes);
            this.channel.writeBytes(packet.toBytes());
            response = Packet.read(this.channel, 1000, this.reporter);

            if(!MessageBuilder.sameKind(response, packet)){
                ZipPatVerifier.log.logError(ZipPatVerifier.strings[7], this.reporter);

                return false;
            }else{
                return true;
            }

        }catch(IOException exception){
            ZipPatVerifier.log.logError(ZipPatVerifier.strings[9] + exception.getMessage() + ZipPatVerifier.strings[2],
                this.reporter);
        }catch(ParseException2 exception){
            ZipPatVerifier.log.logError(ZipPatVerifier.strings[9] + exception.getMessage() + ZipPatVerifier.strings[2],
                this.reporter);
        }
        return false;
    }

    /**
     * Verify an entry in the ZIP file.
     * 
     * @param result The object from the ZIP reader
     * @return <code>true</code> if the pat file verify ok, <code>false</code> if not.
     * @throws ParseException2 If the pat file is malformed
     * @throws ResultException If something goes wrong
     * @throws IOException If something goes wrong
     * @throws Exception If verification could not be done
     */
    private boolean verifyEntry(ScriptResult result) throws ParseException2,
            ResultException,
            IOException,
            Exception{
        int length = readLength(result);
        ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[5] + length, this.reporter);

        InputStream source = result.getEntryStream();

        if(source != null){
            byte[] bytes = readBytes(source, length);

            Packet packet = MessageBuilder.newLongMessage(bytes.length);

            byte[] b;
            int offset = 0;

            this.channel.isOpen();

            this.channel.writeBytes(packet.toBytes());

            Packet response = Packet.read(this.channel, 1000, this.reporter);

            while((b = copyChunk(bytes, 528, offset)) != null){
                offset += b.length;

                if(MessageBuilder.sameKind(response, packet)){
                    packet = MessageBuilder.newRawMessage(b);

                    this.channel.writeBytes(packet.toBytes());

                    response = Packet.read(this.channel, 1000, this.reporter);
                }else{
                    ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[6], this.reporter);

                    return false;
                }

            }

            packet = MessageBuilder.newBytesMessage(bytes);

            this.channel.writeBytes(packet.toBytes());

            response = Packet.read(this.channel, 1000, this.reporter);

            if(!MessageBuilder.sameKind(response, packet)){
                ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[7], this.reporter);

                return false;
            }else{
                return true;
            }
        }else{
            ZipPatVerifier.log.logDebug(ZipPatVerifier.strings[4], this.reporter);
        }

        return false;
    }

    /**
     * Copy a portion of an array to another array.
     * 
     * @param source The array to copy bytes from
     * @param length The maximum number of bytes to copy
     * @param offset Offset from which to start copying
     * @return The new byte array, or <code>null</code> if the offset is past the end of the source
     */
    private byte[] copyChunk(byte[] source, int length, int offset){
        byte[] result;
        int maxLen = offset;
        int startLen = source.length;
        if(StreamPatVerifier.failureCount == 0){
            if(offset >= startLen){
                return null;
            }
            maxLen = length;
            startLen = source.length - offset;
        }
        result = new byte[Math.min(maxLen, startLen)];
        System.arraycopy(source, offset, result, 0, result.length);
        return result;
    }

    /**
     * Reads the specified number of bytes from an input stream into an array.
     * 
     * @param source The stream to read from
     * @param length The number of bytes to read
     * @return The new array
     * @throws IOException If something goes wrong
     */
    private byte[] readBytes(InputStream source, long length) throws IOException{
        if(length < 0 || length > Integer.MAX_VALUE){
            throw new IOException("Illegal length: " + length);
        }
        int bytesRead = 0;
        int len;
        byte[] target = new byte[(int)length];
        byte[] buf = new byte[32768];

        while((len = source.read(buf)) >= 0){
            if(len > target.length - bytesRead){
                throw new IOException("Stream is longer than the declared length " + length);
            }
            System.arraycopy(buf, 0, target, bytesRead, len);

            bytesRead += len;
        }
        return target;
    }

    /**
     * Reads the length of this object as reported by the ZIP reader.
     * 
     * @param result The object from the ZIP reader
     * @return The actual length
     * @throws ParseException2 If the length is illegal
     * @throws ResultException If the length could not be read
     */
    private int readLength(ScriptResult result) throws ResultException, ParseException2{
        int length = (int)result.getEntrySize();

        if(StreamPatVerifier.failureCount == 0 && length < 0){
            throw new ParseException2(ZipPatVerifier.strings[8]);
        }

        return length;
    }

    private static Logger2 log;

    private static final String[] strings;

    // Decodes the obfuscated message strings
    static {
        String[] encodedStrings = {"", "", "", "", "", "", "", "", "", ""};
        String[] decodedStrings = new String[10];
        for(int decodeId = 0; decodeId < encodedStrings.length; decodeId++){
            char[] encodedChars = encodedStrings[decodeId].toCharArray();
            for(int decodeIndex = 0; decodeIndex < encodedChars.length; decodeIndex++){
                int mask;
                switch(decodeIndex % 5){
                case 0:
                    mask = 46;
                    break;

                case 1:
                    mask = 55;
                    break;

                case 2:
                    mask = 96;
                    break;

                case 3:
                    mask = 69;
                    break;

                default:
                    mask = 8;
                    break;
                }
                encodedChars[decodeIndex] = (char)(encodedChars[decodeIndex] ^ mask);
            }
            decodedStrings[decodeId] = new String(encodedChars).intern();
        }
        strings = decodedStrings;
        log = Log.getDefaultLogger();
    }
}
