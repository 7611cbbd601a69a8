package com.sonyericsson.cs.ma3.serviceclient.core.request;

import java.io.IOException;
import java.sql.SQLException;

import com.sonyericsson.cs.ma3.client.errors.ClientException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;

/**
 * All possible tasks that can be executed in the RequestProcessor
 * have the methods defined in this class.
 */
abstract public class Task {

    /**
     * Execute the action defining the task.
     *
     * @throws IdentifierRequest
     * @throws SQLException
     * @throws ClientException
     * @throws BaseServiceException
     * @throws ClientException3
     * @throws InterruptedException
     * @throws IOException
     * @throws CacheException
     * @throws ScriptException
     */
    abstract public void execute() throws IdentifierRequest,
            SQLException, ClientException, BaseServiceException,
            ClientException3, InterruptedException, IOException,
            CacheException, ScriptException;

    /**
     * Defaults to moving the context to state 15.
     */
    public void fail() {
        context.setNextState(15);
    }

    /**
     * Control flag; while it is zero the tasks take their normal path.
     */
    public static int gateFlag = 0;

    /** The context in which this request is being executed. */
    protected RequestProcessor context = null;

    /**
     * Create the task
     *
     * @param context The context to execute the task in.
     */
    protected Task(final RequestProcessor context) {
        this.context = context;
    }
}
