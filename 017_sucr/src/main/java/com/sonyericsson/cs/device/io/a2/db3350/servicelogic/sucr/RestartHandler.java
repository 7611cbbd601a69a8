/*
 * Restart step that SoftwareUpdateLogic hands to ServiceContext.openChannel: execute asks the
 * owner's A2 protocol to enable USB high speed on the owner's current channel, and rethrows any
 * IOException as a ServiceException carrying only its message.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.sucr;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class RestartHandler
  implements RestartOperation
{
  final SoftwareUpdateLogic owner;
  
  RestartHandler(SoftwareUpdateLogic owner)
  {
    this.owner = owner;
  }
  
  public void execute() throws ServiceException
  {
    try
    {
      SoftwareUpdateLogic.getA2Protocol(owner).enableUSBHighSpeed(SoftwareUpdateLogic.getChannel(owner));
    }
    catch (IOException e)
    {
      throw new ServiceException(e.getMessage());
    }
  }
}
