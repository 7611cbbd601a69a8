package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;

public class UnsupportedDataSource implements BlockStore {

    private static Logger logger = LoggerFactory.getLogger();

    private static final String message = decode("");

    // Reverses the XOR encoding applied to the embedded string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public byte[] readBlock(long timeout, long id, long bytesToReadAtATime, LogContext logContext)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        logger.log(ErrorCode.EC_F2_0F1, message, logContext);
        throw new BaseException(message);
    }

    @Override
    public void writeBlock(long timeout, long itemId, byte[] data, long dataOffset,
            LogContext logContext) throws CodedException, IOWrapperException, FlaggedException,
            StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        logger.log(ErrorCode.EC_F2_0F1, message, logContext);
        throw new BaseException(message);
    }

}
