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
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.MemoryBlock;

import java.util.List;

public class UnsupportedServiceHandler implements ItemStore {

    private static final String[] messages = new String[] { decode(""),
            decode(""), decode(""), decode(""),
            decode("") };

    private static Logger logger = LoggerFactory.getLogger();

    // Reverses the XOR encoding applied to the embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public MemoryBlock find(int serviceId, long serviceVersion, long timeout, long recordId,
            LogContext logContext) throws CodedException, IOWrapperException, FlaggedException,
            StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        logger.log(ErrorCode.EC_F2_0F1, messages[0], logContext);
        throw new BaseException(messages[0]);
    }

    @Override
    public List<MemoryBlock> findAll(int serviceId, long timeout, LogContext logContext)
            throws StatusException, CodedException, IOWrapperException, FlaggedException,
            BaseException {
        ProtocolStartup.initAll();
        logger.log(ErrorCode.EC_F2_0F2, messages[1], logContext);
        throw new BaseException(messages[1]);
    }

    @Override
    public void update(int serviceId, MemoryBlock item, long serviceVersion, LogContext logContext)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        logger.log(ErrorCode.EC_F2_0F3, messages[2], logContext);
        throw new BaseException(messages[2]);
    }

    @Override
    public void cancel(int serviceId, long timeout, LogContext logContext) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException {
        ProtocolStartup.initAll();
        logger.log(ErrorCode.EC_F2_0F0, messages[3], logContext);
        throw new BaseException(messages[3]);
    }

    @Override
    public void submit(int timeout, long serviceId, long unused1, long unused2, long unused3,
            long unused4, long unused5, LogContext logContext) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        logger.log(ErrorCode.EC_F2_0EF, messages[4], logContext);
        throw new BaseException(messages[4]);
    }

}
