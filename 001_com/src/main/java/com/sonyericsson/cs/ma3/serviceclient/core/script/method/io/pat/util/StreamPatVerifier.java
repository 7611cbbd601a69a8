package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.MessageBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ParseException2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a PAT file to the device and checks the responses.
 */
public class StreamPatVerifier{
    public static int failureCount = 0;

    private TagProvider reporter;

    private DeviceConnection2 channel;

    /**
     * Constructor.
     * 
     * @param reporter How to report status
     * @param channel The channel
     */
    public StreamPatVerifier(TagProvider reporter, DeviceConnection2 channel){
        super();

        this.reporter = reporter;
        this.channel = channel;
    }

    /**
     * Verify the specified PAT file.
     * 
     * @param in The stream representing the PAT file to verify
     * @param length The length of the stream
     * @param targetId The PAT target id
     * @param blockSize Size of the chunks the file is sent in
     * @param platform The PAT platform
     * @param model The PAT model
     * @param registeredModel The PAT registered model
     * @param version The PAT version
     * @param mcc MCC code
     * @param mnc MNC code
     * @param language Default language
     * @return Verification result
     * @throws Exception If verification could not be done
     */
    public boolean verify(InputStream in, long length, String targetId, String blockSize, String platform,
            String model, String registeredModel, String version, String mcc, String mnc, String language)
            throws Exception{
        try{
            log.logDebug(strings[4] + length, this.reporter);

            byte[] bytes = readBytes(in, length);

            Packet packet = MessageBuilder.newCompositeMessage(targetId,
                bytes.length,
                blockSize,
                MessageBuilder.decodePaddedHex(bytes),
                platform,
                model,
                registeredModel,
                version,
                mcc,
                mnc,
                language,
                this.reporter);

            byte[] b;
            int offset = 0;

            this.channel.isOpen();

            this.channel.writeBytes(packet.toBytes());
            Packet response = Packet.read(this.channel, 1000, reporter);

            while((b = copyChunk(bytes, new Integer(blockSize).intValue(), offset)) != null){
                offset += b.length;

                if(MessageBuilder.sameKind(packet, response)){
                    packet = MessageBuilder.newRawMessage(b);

                    this.channel.writeBytes(packet.toBytes());

                    response = Packet.read(this.channel, 1000, this.reporter);
                }else{
                    StreamPatVerifier.log.logError(strings[0] + response.toString() + strings[3], this.reporter);

                    return false;
                }
            }

            packet = MessageBuilder.newBytesMessage(bytes);
            this.channel.writeBytes(packet.toBytes());
            response = Packet.read(this.channel, 1000, this.reporter);

            if(!MessageBuilder.sameKind(packet, response)){
                StreamPatVerifier.log.logError(StreamPatVerifier.strings[1], this.reporter);

                return false;
            }else{
                return true;
            }
        }catch(IOException exception){
            StreamPatVerifier.log.logError(strings[2] + exception.getMessage() + strings[3], this.reporter);
        }catch(ParseException2 exception){
            StreamPatVerifier.log.logError(strings[2] + exception.getMessage() + strings[3], this.reporter);
        }
        if(Log.debugMode){
            failureCount++;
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
        if(failureCount == 0){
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

    private static Logger2 log;

    private static final String[] strings;

    // Decodes the obfuscated message strings
    static {
        String[] encodedStrings = {"", "", "", "", ""};
        String[] decodedStrings = new String[5];
        for(int decodeId = 0; decodeId < encodedStrings.length; decodeId++){
            char[] encodedChars = encodedStrings[decodeId].toCharArray();
            for(int decodeIndex = 0; decodeIndex < encodedChars.length; decodeIndex++){
                int mask;
                switch(decodeIndex % 5){
                case 0:
                    mask = 28;
                    break;

                case 1:
                    mask = 123;
                    break;

                case 2:
                    mask = 13;
                    break;

                case 3:
                    mask = 79;
                    break;

                default:
                    mask = 55;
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
