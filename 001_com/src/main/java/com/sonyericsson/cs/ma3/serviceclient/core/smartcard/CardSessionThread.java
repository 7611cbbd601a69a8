/*
 * Runs one session task on its own thread while a DelayTicker keeps a progress dialog moving, then
 * closes the dialog and reports the outcome. run starts the ticker, calls the task's pushPage and
 * interrupts the ticker. Its finally block closes the dialog and, unless CardException.disabled is
 * set, shows an error or success message through the session's message view. Log and message texts
 * come from a static table built once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ProgressDialog;

public final class CardSessionThread
    extends Thread
{

    private ProgressDialog channel;
    private SessionClient task;    
	private static Logger2 log = Log.getDefaultLogger();
    /**
     * Index 4 is logged on construction, 1 when run starts and 0 with a caught exception; 2 and 3
     * are the failure and success messages.
     */
    private static final String[] strings = new String[]{
            unscrambleString("".toCharArray()),
            unscrambleString("".toCharArray()),
            unscrambleString("".toCharArray()),
            unscrambleString("".toCharArray()),
            unscrambleString("".toCharArray())
    };

    
    public CardSessionThread(final SessionClient task, final ProgressDialog channel)
    {
    	log.logDebug(strings[4]);
        this.task=task;
        this.channel=channel;

    }

   
   

    @Override
    public void run() {
             
    	 log.logDebug(strings[1]+Thread.currentThread().getName());

        // Stays false if pushPage throws, so any exception is reported to the user as a failure.
        boolean result = false;
        try
        {
        	DelayTicker timer = new DelayTicker(channel,99,200,7);
        	timer.start();
            result = task.pushPage();
            timer.interrupt();
        }catch(Exception e)
        {
        	log.logVerbose(IdConstants.CARD_SESSION_ERROR,strings[0],e);
        }finally
        {
        	// The finally block runs on both paths, so the dialog is closed even after an
        	// exception.
        	channel.close();
           if( !CardException.disabled ){
           if (!result) ServiceClientManager.getSession().getMessageView().showError(FormattedMessage.verboseOnly(strings[2]));
           else ServiceClientManager.getSession().getMessageView().showSuccess(FormattedMessage.verboseOnly(strings[3]));
           }
        }
        
    }

	/**
	 * XORs each char with a key picked by position mod 5 (13, 77, 43, 27, 62), so position 6 uses
	 * 77. It changes the passed array in place and interns the result.
	 */
	private static String unscrambleString(char[] chars)
	{
		int masker = 0;
		for(int pos = 0; pos < chars.length;pos++, masker = 0)
		{
			switch(pos%5)
			{
				case 0: masker = 13;break;
				case 1: masker = 77;break;
				case 2: masker = 43;break;
				case 3: masker = 27; break;
				default: masker = 62;break;
			}
			chars[pos]^= masker;
		}
		return new String(chars).intern();
	}

	}
