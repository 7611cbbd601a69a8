package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.DeletedScriptsHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.GetProductIdFormulaOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.StartUpDataHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Implementation of the {@link ServiceApi} information.
 */
/* package */class ProdIdentificationFormulaService implements ServiceApi {

    /** Stored logger. */
    private static LoggerInterface log;

    /**
     * The id of the latest script library.
     */
    private long lastId;

    private static final String[] messages;

    static {
        // Decodes the obfuscated string constants in order.
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] astring = new String[7];
        for(int index = 0; index < encoded.length; index++) {
            final char[] ac = encoded[index].toCharArray();
            final int length = ac.length;
            int j = 0;
            while(j < length) {
                final char key;
                switch(j % 5)
                {
                case 0:
                    key = 'i';
                    break;

                case 1:
                    key = 'e';
                    break;

                case 2:
                    key = '\021';
                    break;

                case 3:
                    key = '~';
                    break;

                default:
                    key = 'p';
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
                j++;
            }
            astring[index] = (new String(ac)).intern();
        }
        messages = astring;
        log = LoggingHandler.createLogger();
    }

    /**
     * Sends a request to the server without a progress monitor.
     * 
     * @param aCommand
     *        command to send to the server
     * @return the response from the server
     * @throws BackendException
     *         the backend exception
     */
    @Override
    public ServerResponse sendRequest(final StartUpDataHandler aCommand) throws BackendException {
        return RequestDispatcher.sendRequestNoMonitor(aCommand);
    }

    /**
     * Sends a request to the server.
     * 
     * @param aCommand
     *        the command to send
     * @return the response from the server
     * @throws BackendException
     *         the backend exception
     */
    @Override
    public ServerResponse sendCommand(final ServerInfoHandler aCommand) throws BackendException {
        return RequestDispatcher.sendRequest(aCommand, null);
    }

    /**
     * Sends the request to the server and checks its response.
     * 
     * @param aRequest
     *        the request to send
     * @throws BackendException
     *         if the response reports an error
     */
    private void checkResponse(final DeletedScriptsHandler aRequest) throws BackendException {
        final String str = aRequest.handleResponse(RequestDispatcher.sendRequestNoMonitor(aRequest));
        if(str != null) {
            log.debug(messages[0] + str);
            throw new BackendException(str, -1);
        }
    }

    /**
     * Get synchronized product identification formula.
     * 
     * @return product identification formula
     * @throws BackendException
     *         if fail to deliver request
     * @throws ServiceException2
     *         if there is an error synchronizing data
     */
    @Override
    public DataProdIdentificationFormula[] getIdentifications() throws BackendException, ServiceException2 {
        int i = RequestDispatcher.flag;
        /**
         * For doing the actual request communication with the backend.
         */
        final GetProductIdFormulaOperation xGetIdRequest =
                new GetProductIdFormulaOperation();
        final String str =
                xGetIdRequest.handleResponse(RequestDispatcher.sendRequestNoMonitor(xGetIdRequest));
        if(str != null) {
            log.error(ErrorCodes2.EC_08_02B, messages[3] + str);
            final IStatus x = new Status(IStatus.ERROR, messages[1], str);
            throw new ServiceException2(x,
                    CoreMessages.ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_CALL,
                    ErrorCodes2.EC_08_02B);
        }
        final DataProdIdentificationFormula[] formulas = xGetIdRequest.getFormulas();
        log.debug(messages[2] + formulas.length + messages[6]);
        int k = 0;
        boolean flag = i == 0;
        while(true)
        {
            DataProdIdentificationFormula[] result;
            if(flag)
            {
                if(k < formulas.length)
                {
                    flag = false;
                    continue;
                }
                result = xGetIdRequest.getFormulas();
                if(i == 0)
                    return result;
            } else
            {
                result = formulas;
            }
            final DataProdIdentificationFormula formula = result[k];
            log.trace(messages[5] + formula.aName
                    + messages[4] + formula.aTextFormula + "");
            k++;
            flag = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long[] getIdsSince(final long aTimeStamp) throws BackendException {
        final DeletedScriptsHandler xReq = new DeletedScriptsHandler(aTimeStamp);
        checkResponse(xReq);
        lastId = xReq.getLastDeletedTimeStamp();
        return xReq.getDeletedScriptIds();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLatestId() {
        return lastId;
    }
}
