package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import java.io.IOException;

/**
 * Handles exception mapping/wrapping and rethrowing.
 */
public abstract class ExceptionHelper
{
    /**
     * Rethrow the cause of a {@link ChainedException}; any other exception is thrown
     * wrapped in an {@link IOWrapperException}.
     * 
     * @param ioEx An exception to be rethrown to the user.
     * @throws IOWrapperException
     * @throws StatusException
     * @throws FlaggedException
     * @throws CodedException
     */
    public static void rethrow(IOException ioEx) throws IOWrapperException, StatusException, FlaggedException, CodedException
    {
        if (ioEx instanceof ChainedException)
        {
            ((ChainedException)ioEx).rethrowCause();

            if (!FlaggedException.debugMode)
            {
                return;
            }
        }
        
        /* Wrap any other IOException */
        throw new IOWrapperException(ioEx);
    }


    /**
     * Wrap the given exception and throw it.
     * 
     * @param messageEx Wrapping cause.
     * @throws StatusException
     */
    public static void throwAsStatusException(MessageException messageEx) throws StatusException
    {
        throw new StatusException(messageEx);
    }
    
    /**
     * Wrap the given exception and throw it.
     * 
     * @param ioEx Wrapping cause.
     * @throws IOFailureException
     */
    public static void throwAsIOFailureException(IOException ioEx) throws IOFailureException
    {
        throw new IOFailureException(ioEx);
    }

    /**
     * Wrap the given exception and throw it.
     * 
     * @param messageEx Wrapping cause.
     * @throws WrapperException
     */
    public static void throwAsWrapperException(MessageException messageEx) throws WrapperException
    {
        throw new WrapperException(messageEx);
    }
}
