package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;

import java.io.IOException;

/**
 * {@link IOException} that carries one of the checked exceptions of this package as its cause.
 */
public class ChainedException extends IOException
{
    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    private static final long serialVersionUID = -7461277956171054687L;

    private static final String prefix = "";

    /**
     * Wrap a {@link StatusException}.
     *  
     * @param statusException Exception to carry over.
     */
    public ChainedException(StatusException statusException)
    {
        initCause(statusException);
    }
    
    /**
     * Wrap a {@link IOWrapperException}.
     *  
     * @param ioWrapperException Exception to carry over.
     */
    public ChainedException(IOWrapperException ioWrapperException)
    {
        initCause(ioWrapperException);
    }
    
    /**
     * Wrap a {@link FlaggedException}.
     *  
     * @param flaggedException Exception to carry over.
     */
    public ChainedException(FlaggedException flaggedException)
    {
        initCause(flaggedException);
    }
    
    /**
     * Wrap a {@link CodedException}.
     *  
     * @param codedException Exception to carry over.
     */
    public ChainedException(CodedException codedException)
    {
        initCause(codedException);
    }
    
    /**
     * Rethrow the cause of this instance.
     * 
     * @throws StatusException
     * @throws IOWrapperException
     * @throws FlaggedException
     * @throws CodedException
     */
    public void rethrowCause() throws StatusException, IOWrapperException, FlaggedException, CodedException
    {
        if (getCause() instanceof StatusException)
        {
            throw (StatusException)getCause();
        }
        else if (getCause() instanceof IOWrapperException)
        {
            throw (IOWrapperException)getCause();
        }
        else if (getCause() instanceof FlaggedException)
        {
            throw (FlaggedException)getCause();
        }
        else if (getCause() instanceof CodedException)
        {
            throw (CodedException)getCause();
        }
        else
        {
            String prefix = ChainedException.prefix;
            String text = prefix + getClass();
            LOGGER.log(ErrorCode.EC_F2_121, text);
            throw new RuntimeException(text);
        }
    }
}
