/*
 * Applies up to five device settings and one list value, taken from a script row, to a device
 * connection, in a fixed order with a pause after each. doExecute parses the row into the
 * inherited parameters, logs the start, then, for each setting the row carries, writes it to the
 * device, then sleeps for a time read from another field of the same row. The writes happen only
 * while debugMode is 0, and all but the list value also need a SerialDssDevice connection. An
 * interrupted pause or an IOException logs a step-specific error and returns false, skipping the
 * remaining steps and the end log.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ConfigRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SerialDssDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common.ComInterfaceMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

/**
 * Applies the settings given in a script row to the device connection,
 * sleeping the configured time after each setting.
 */
public class SettingsScriptMethod extends ComInterfaceMethod
{

	private static Logger2 logger = Log.getDefaultLogger();

	/**
	 * Public and static, so one value governs every instance; any nonzero value suppresses all
	 * device writes while the pauses still run, and each successful run then flips Log.debugMode.
	 */
	static public int debugMode = 0;

	@Override
	public boolean doExecute( ScriptContext context, DataScriptRow dataScriptRow, DeviceConnection2 deviceConnection )
	{
		try
		{
			// add the row from aScriptRow to self
			parameters = new ConfigRow( dataScriptRow.aScriptRowParameters );

			ScriptEvents.logStart( logger, this, parameters, context );

			// The id field is sent as the bus; for a connection of another type this step does
			// nothing.
			if ( parameters.hasId() && debugMode == 0 )
			{
				if ( deviceConnection instanceof SerialDssDevice )
				{
					SerialDssDevice cppDevice = (SerialDssDevice)deviceConnection;

					cppDevice.setBus(parameters.getId());
					deviceConnection.isOpen();
				}
			}
			try
			{
				// A count of 0 returns at once; a negative value makes Thread.sleep throw
				// IllegalArgumentException, which neither catch block handles, so it leaves the
				// method.
				Thread.sleep( parameters.getCount() );
			}
			catch ( InterruptedException e )
			{
				// Returning here leaves the later settings unapplied and skips logEnd.
				ScriptEvents.logError( logger, IdConstants.SETTINGS_ID_SLEEP_FAILED, this, messages[0], e, context );
				return false;
			}

			if ( parameters.hasFlag() && debugMode == 0 )
			{
				if ( deviceConnection instanceof SerialDssDevice )
				{
					SerialDssDevice cppDevice = (SerialDssDevice)deviceConnection;
					// The flag is not sent as text; only the boolean from comparing it with a
					// fixed string reaches writeVisible.
					cppDevice.writeVisible(parameters.getFlag().equals(""));

					deviceConnection.isOpen();
				}
			}
			try
			{
				Thread.sleep( parameters.getSize() );
			}
			catch ( InterruptedException e )
			{
				ScriptEvents.logError( logger, IdConstants.SETTINGS_FLAG_SLEEP_FAILED, this, messages[3], e, context );
				return false;
			}

			if ( parameters.hasList() && debugMode == 0 )
			{
				// Unlike the other settings, the list value is written to any connection type,
				// choosing among the list items with the inherited selectValue and the
				// connection's getLength.
				deviceConnection.putInt( selectValue( parameters.getListItems(), deviceConnection.getLength() ) );
				deviceConnection.isOpen();
			}
			try
			{
				Thread.sleep( parameters.getWeight() );
			}
			catch ( InterruptedException e )
			{
				ScriptEvents.logError( logger, IdConstants.SETTINGS_LIST_SLEEP_FAILED, this, messages[2], e, context );
				return false;
			}

			if( parameters.hasName() && debugMode == 0)
			{
				if(deviceConnection instanceof SerialDssDevice)
				{
					((SerialDssDevice)deviceConnection).setDcio(parameters.getName().equals(""));
				}
			}
			try {
				Thread.sleep( parameters.getLength() );
			} catch (InterruptedException e) {
				ScriptEvents.logError( logger, IdConstants.SETTINGS_NAME_SLEEP_FAILED, this, messages[6], e, context );
				return false;
			}

			if ( parameters.hasLabel() && debugMode == 0 )
			{
				if ( deviceConnection instanceof SerialDssDevice )
				{
					((SerialDssDevice)deviceConnection).setVpp((
							(parameters.getLabel().equals("")) || (parameters.getLabel().equals(""))));

					deviceConnection.isOpen();
				}
			}
			try {
				Thread.sleep( parameters.getDepth() );
			} catch (InterruptedException e) {
				ScriptEvents.logError( logger, IdConstants.SETTINGS_LABEL_SLEEP_FAILED, this, messages[5], e, context );
				return false;
			}

			if ( parameters.hasTitle() && debugMode == 0 )
			{
				if ( deviceConnection instanceof SerialDssDevice )
				{
					((SerialDssDevice)deviceConnection).setOnReq(parameters.getTitle().equals(""));

					deviceConnection.isOpen();
				}
			}
			try
			{
				Thread.sleep( parameters.getRank() );
			}
			catch ( InterruptedException e )
			{
				ScriptEvents.logError( logger, IdConstants.SETTINGS_TITLE_SLEEP_FAILED, this, messages[4], e, context );
				return false;
			}

		}
		catch ( IOException e )
		{
			// An IOException from any device call aborts the whole sequence.
			ScriptEvents.logError( logger, IdConstants.SETTINGS_IO_FAILED, this, messages[1], e, context );
			return false;
		}

		ScriptEvents.logEnd( logger, this, context );

		// Invert debug mode, if debugging
		if (debugMode != 0)
		{
			// Runs only after a fully successful pass, so a failing run leaves Log.debugMode
			// unchanged.
			Log.debugMode = !Log.debugMode;
		}

		return true;
	}

	// Strings are stored XOR-masked with a five-value repeating key.
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		for ( int index = 0; index < chars.length; index++ )
		{
			int key;
			// The key cycles with the character position; index 7, for example, gives 7 % 5 = 2
			// and so key 126.
			switch ( index % 5 )
			{
				case 0:
					key = 108;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 103;
					break;
			}
			// XOR with the same key is its own inverse, so decoding an already decoded string
			// restores the stored form.
			chars[index] = (char)( chars[index] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Each entry serves one error path: 0 count pause, 1 IO failure, 2 weight pause, 3 size pause,
	 * 4 rank pause, 5 depth pause, 6 length pause.
	 */
	static private final String[] messages = {
	decode( "" ), // 0
	decode( "" ), // 1
	decode( "" ), // 2
	decode( "" ), // 3
	decode( "" ), // 4
	decode( "" ), // 5
	decode( "" ), // 6
	};

}
