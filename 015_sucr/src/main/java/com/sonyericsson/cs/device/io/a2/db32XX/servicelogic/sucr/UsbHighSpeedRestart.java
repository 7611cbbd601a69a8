/*
 * Restart operation that ContentRefreshLogic hands to openChannel; it enables USB high speed on
 * whatever channel its owner holds when execute runs.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbHighSpeedRestart implements RestartOperation {

  final ContentRefreshLogic owner;

  UsbHighSpeedRestart(ContentRefreshLogic logic) {
    owner = logic;
  }

  public void execute() throws ServiceException {
    try {
      ContentRefreshLogic.getA2Protocol(owner).enableUSBHighSpeed(ContentRefreshLogic.getChannel(owner));
    } catch (IOException e) {
      // Only the message is carried over; the original exception is not attached.
      throw new ServiceException(e.getMessage());
    }
  }
}
