/*
 * Converts DeviceUpdateContext to stored integer codes and back: BEFORE is 1, AFTER is 0 and
 * TARGET is 2, while other constants give -1 and unknown codes give null.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

class UpdateContextMapper
{
	static int toCode(DeviceUpdateContext context)
	{
		switch (context)
		{
			case BEFORE:
				return 1;

			case AFTER:
				return 0;

			case TARGET:
				return 2;

			default:
				break;
		}
		return -1;
	}

	static DeviceUpdateContext fromCode(int code)
	{
		switch (code)
		{
			case 1:
				return DeviceUpdateContext.BEFORE;

			case 0:
				return DeviceUpdateContext.AFTER;

			case 2:
				return DeviceUpdateContext.TARGET;
		}
		return null;
	}
}
