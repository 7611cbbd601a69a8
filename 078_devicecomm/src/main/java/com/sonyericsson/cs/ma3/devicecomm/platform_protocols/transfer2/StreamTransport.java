package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.StreamTransferable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Versioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.MessageTypeSeven;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.IdPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.PropertiesPayload7;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StreamTransport implements Transport {
	private static final String[] STRINGS;
	private static Logger logger;
  private InputStream input;
  private OutputStream output;
  private CommandParser helper;
  private SessionFactory factory;

	static {
		// Each text is decoded by XOR with a five-character repeating key.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[21];
		for (int index = 0; index < encoded.length; index++) {
			char[] array = encoded[index].toCharArray();
			for (int position = 0; position < array.length; position++) {
				char c2;
				switch (position % 5) {
				case 0: {
					c2 = '_';
					break;
				}
				case 1: {
					c2 = 'q';
					break;
				}
				case 2: {
					c2 = '9';
					break;
				}
				case 3: {
					c2 = 'Y';
					break;
				}
				default: {
					c2 = '\u0004';
					break;
				}
				}
				array[position] = (char)(array[position] ^ c2);
			}
			decoded[index] = new String(array).intern();
		}
		STRINGS = decoded;
		logger = LoggerFactory.getLogger();
	}

  public StreamTransport(InputStream input, OutputStream output,SessionFactory factory,CommandParser helper) {
    this.input = input;
    this.output = output;
    this.helper = helper;
    this.factory = factory;
  }
  public StreamTransport(InputStream input, OutputStream output) {
    this(input,output,new SessionFactory(),new CommandParser());
  }

  @Override
  public void send(Writable msg,long timeout,LogContext logContext) throws StatusException, IOWrapperException, FlaggedException {
      OutputStream out = factory.createFilter(output,input,msg.getMajor(),msg.getMinor(),timeout,logContext);
      try {
          msg.writeTo(out);
          out.close();
      } catch (IOException ex) {
          try {
              ExceptionHelper.rethrow(ex);
          } catch (CodedException ex1) {
              throw new RuntimeException(STRINGS[13],ex);
          }
      }
  }

  @Override
  public void sendStream(StreamTransferable msg,InputStream dataSource, long timeout,LogContext logContext)
          throws StatusException, IOWrapperException, FlaggedException, IOFailureException, WrapperException, CodedException {
      OutputStream out = factory.createFilter(output,input,msg.getMajor(),msg.getMinor(),timeout,logContext);
      try {
          try {
              msg.copyFrom(out,dataSource);
              out.close();
          } catch (IOException ex) {
              ExceptionHelper.rethrow(ex);
              throw new RuntimeException(STRINGS[8]);
          }
      } catch (CodedException ex) {
          logger.info(STRINGS[15],logContext);
          String description = buildErrorMessage(timeout,logContext);
          logger.error(ErrorCode.EC_F2_14E, description,logContext);
          throw new CodedException(description);
      }
  }



  @Override
  public StreamTransferable openStream(int type,OutputStream dataSink,long timeout,LogContext logContext) throws
          StatusException, IOWrapperException, FlaggedException, IOFailureException, CodedException {
      Versioned response = receiveChecked(type,timeout,logContext);
      checkStreamType(type, response,logContext);
      StreamTransferable filedata = (StreamTransferable)response;
      filedata.writeTo(dataSink);
      return filedata;
  }

  @Override
  public Writable receive(int type,long timeout,LogContext logContext) throws
          StatusException, IOWrapperException, FlaggedException, CodedException {
      Versioned response = receiveChecked(type,timeout,logContext);
      checkResponseType(type, response,logContext);
      return (Writable)response;
  }

  private void checkResponseType(int type, Versioned response,LogContext logContext) {
      if (!(response instanceof Writable)) {
          String errorStr = new StringBuilder(STRINGS[19]).append(type).append(STRINGS[20]).toString();
          logger.warn(ErrorCode.EC_F2_0CF,new StringBuilder(STRINGS[10]).append(errorStr).toString(), logContext);
          throw new IllegalArgumentException(errorStr);
      }
  }

  private void checkStreamType(int type, Versioned versioned,LogContext logContext) {
      if (!(versioned instanceof StreamTransferable)) {
          String errorStr = new StringBuilder(STRINGS[12]).append(type).append(STRINGS[11]).toString();
          logger.warn(ErrorCode.EC_F2_0D1, new StringBuilder(STRINGS[10]).append(errorStr).toString(), logContext);
          throw new IllegalArgumentException(errorStr);

      }
  }

  private Versioned receiveChecked(int type, long timeout, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
      Versioned response = readResponse(type, timeout,logContext);
      if (response instanceof IdPayload) {
          logger.info(STRINGS[15],logContext);
          String description = buildErrorMessage(timeout,logContext);
          logger.error(ErrorCode.EC_F2_0D0, description,logContext);
          throw new CodedException(description);
      }
      return response;
  }

  Versioned readResponse(int type,long timeout,LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, CodedException {
      boolean baseboost = PropertyCodec.enabled;
      Versioned response = null;
      FrameInputStream in = factory.createSession(input,output,timeout,logContext);
      try {
          int version = in.getSequenceNumber();
          int mode = in.getMode();
          checkVersion(type, version,logContext);
          checkMode(mode,logContext);
          response = helper.parse(in,version,mode,logContext);
      } finally {
          closeQuietly(in);
      }
      if (baseboost) {
          StatusException.counter++;
      }
      return response;
  }
  private void checkVersion(int type,int version, LogContext logContext) throws StatusException {
      if (version != type) {
          String description = new StringBuilder(STRINGS[1]).append(Integer.toHexString(type)).append(STRINGS[0]).append(Integer.toHexString(version)).toString();
          logger.error(ErrorCode.EC_F2_0D4, new StringBuilder(STRINGS[2]).append(description).toString(),logContext);
          throw new StatusException(description);
      }
  }

  private void checkMode(int mode, LogContext logContext) throws StatusException {
      if ((mode != 1) && (mode !=2)) {
          String description = STRINGS[14];
          logger.error(ErrorCode.EC_F2_0D5, new StringBuilder(STRINGS[2]).append(description).toString(),logContext);
          throw new StatusException(description);
      }
  }

  String buildErrorMessage(long timeout,LogContext logContext) throws CodedException, StatusException, IOWrapperException, FlaggedException {
      logger.info(STRINGS[18],logContext);
      MessageTypeSeven message1 = new MessageTypeSeven();
          this.send(message1, timeout,logContext);
          Versioned response = readResponse(7,timeout,logContext);
          if (response instanceof IdPayload) {
              throw new CodedException(STRINGS[17]);
          }
          if (response instanceof PropertiesPayload7) {
              String description = describe((PropertiesPayload7)response);
              return description;
          }
          String description = STRINGS[16];
          logger.warn(ErrorCode.EC_F2_124, description,logContext);
          throw new RuntimeException(description);

  }
  String describe(PropertiesPayload7 payload) {
      Properties prop = payload.getProperties();
      return formatDetails(prop);
  }
    static String formatDetails(Properties prop) {
        String code = prop.getProperty(STRINGS[6]);
        String extramessage = prop.getProperty(STRINGS[7]);
        String classifier = prop.getProperty(STRINGS[4]);
        StringBuilder result = new StringBuilder();
        result.append(classifier);
        if (code != null) {
            result.append(new StringBuilder(STRINGS[5]).append(code).toString());
        }
        if (extramessage != null) {
            result.append(new StringBuilder(STRINGS[3]).append(extramessage).toString());
        }
        return result.toString();
    }

  @Override
  public Versioned prepare(OutputStream dataSink,long timeout,LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, IOFailureException, CodedException {
    FrameInputStream fi = factory.createSession(input, output, timeout,logContext);
    try {
        int sequenceNumber = fi.getSequenceNumber();
        int mode = fi.getMode();
        if (mode!=0) {
            String description = STRINGS[9];
            logger.error(ErrorCode.EC_F2_0D3,new StringBuilder(STRINGS[2]).append(description).toString(),logContext);
            throw new StatusException(description);
        }
        Versioned response = helper.parse(fi, sequenceNumber, mode,logContext);
        if (response instanceof StreamTransferable) {
            StreamTransferable msg = (StreamTransferable)response;
            msg.writeTo(dataSink);
        }
        return response;
    } finally {
        closeQuietly(fi);
    }
  }

    private void closeQuietly(FrameInputStream fi) throws StatusException, IOWrapperException, FlaggedException, CodedException {
    try {
        fi.close();
    } catch (IOException ex) {
        ExceptionHelper.rethrow(ex);
        throw new RuntimeException(STRINGS[8]);
    }
  }
}
