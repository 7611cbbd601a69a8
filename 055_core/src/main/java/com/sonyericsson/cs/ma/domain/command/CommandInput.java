package com.sonyericsson.cs.ma.domain.command;

/**
 * Input of a command, given to a {@link com.sonyericsson.cs.ma.fc.core.resolve.Resolver}.
 */
public interface CommandInput {

}
