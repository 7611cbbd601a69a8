/*
 * Wraps the device channel for dongle traffic. handshake writes an opening command and waits up to
 * 15 s for an expected marker. send clears the receive buffer and then writes a packet,
 * readResponse gathers up to 200 single bytes, and escape writes the escape byte and logs the
 * answer. The logger and escape bytes come from DongleActivationService, which creates one
 * instance per getResult, calls handshake first and calls escape in its finally block.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.activation;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelResponseReader;

import java.io.IOException;

class DongleChannel
{
  private final GenericCommunicationChannel channel;
  final DongleActivationService owner;
  private static final String[] strings;

  // String table, XOR-decoded once when the class is loaded
  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  public DongleChannel(DongleActivationService paramDongleActivationService, GenericCommunicationChannel paramGenericCommunicationChannel)
  {
    this.owner = paramDongleActivationService;
    this.channel = paramGenericCommunicationChannel;
  }

  /**
   * Uses the same position % 5 scheme as the service's decode, but with its own five keys.
   */
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 28;
        break;
      case 1:
        j = 122;
        break;
      case 2:
        j = 64;
        break;
      case 3:
        j = 115;
        break;
      default:
        j = 84;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
    }
    return new String(arrayOfChar).intern();
  }

  static void escape(DongleChannel paramDongleChannel)
    throws IOException
  {
    paramDongleChannel.sendEscape();
  }

  private void sendEscape()
    throws IOException
  {
    this.channel.writeBytes(DongleActivationService.getEscapeBytes());
    // Waits up to 1000 ms for at most strings[0].length() characters; the answer is turned into
    // bytes through ISO-8859-1, one byte per character, and logged in hex.
    String str = ChannelResponseReader.readUntil(this.channel, 1000, 0, strings[0].length(), null);
    DongleActivationService.getLogger().debug(strings[1] + ByteUtils.encodeHex(ByteUtils.stringToBytes(str, -1, StandardCharset.ISO_8859_1_CHARSET, false)));
  }

  public void handshake()
    throws ServiceRuntimeException
  {
    boolean bool = DongleActivationService.bypassLoop;
    IOException localIOException = null;
    String str;
    try
    {
      // Stale bytes are dropped so that the read below sees only the answer to this command.
      this.channel.emptyRxBuffer();
      String str1 = strings[7];
      // The command is encoded with the charset named by strings[4].
      this.channel.writeBytes(str1.getBytes(strings[4]));
      // The length limit is the sum of three table string lengths, and strings[5] is passed as the
      // text to stop at.
      String str2 = ChannelResponseReader.readUntil(this.channel, 15000, 0, strings[3].length() + strings[9].length() + strings[3].length(), strings[5]);
      DongleActivationService.getLogger().debug(strings[8] + str2);
      // Only a reply that contains strings[5] counts as success. Any other reply logs strings[2],
      // an I/O error logs strings[6], and both throw DEVICE_COMMUNICATION_FAILED, with a null
      // cause when no I/O error occurred.
      if (str2.contains(strings[5]))
      {
        if (bool) {
          // When bypassLoop is set, a successful handshake toggles this static flag in
          // ScriptCommand.
          ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        return;
      }
      str = strings[2];
    }
    catch (IOException localIOException1)
    {
      localIOException = localIOException1;
      str = strings[6];
    }
    DongleActivationService.getLogger().error(ErrorCodes2.EC_01_001, str, localIOException);
    throw new ServiceRuntimeException(ServiceResultType.DEVICE_COMMUNICATION_FAILED, str, localIOException);
  }

  public byte[] readResponse()
    throws IOException
  {
    boolean bool = DongleActivationService.bypassLoop;
    // The buffer is always 200 bytes long; positions that are never read stay 0, so callers get
    // 200 bytes whatever the reply length.
    byte[] arrayOfByte = new byte[200];
    // The 500 ms timeout applies to each single-byte read and stays set on the shared channel
    // after this method returns.
    this.channel.setReadTimeout(500L);
    for (int i = 0; i < arrayOfByte.length; i++) {
      try
      {
        arrayOfByte[i] = this.channel.readBytes(1)[0];
      }
      catch (IOException localIOException)
      {
        // a failed read ends the response
        if (!bool) {
          return arrayOfByte;
        }
      }
    }
    return arrayOfByte;
  }

  public boolean send(byte[] paramArrayOfByte)
    throws IOException
  {
    // Clearing the receive buffer first means a following readResponse sees only the reply to this
    // packet.
    this.channel.emptyRxBuffer();
    // This result reaches exchangeStep, which returns null when it is false.
    return this.channel.writeBytes(paramArrayOfByte);
  }
}
