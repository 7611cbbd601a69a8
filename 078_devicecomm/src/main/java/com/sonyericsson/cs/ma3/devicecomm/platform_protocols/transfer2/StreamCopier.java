package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
  private static final String MESSAGE;

  static {
    // The text is decoded by XOR with a five-character repeating key.
    char[] array = "".toCharArray();
    for (int position = 0; position < array.length; position++) {
      char c2;
      switch (position % 5) {
        case 0: {
          c2 = '\u0016';
          break;
        }
        case 1: {
          c2 = '\u000b';
          break;
        }
        case 2: {
          c2 = '7';
          break;
        }
        case 3: {
          c2 = 'd';
          break;
        }
        default: {
          c2 = '~';
          break;
        }
      }
      array[position] = (char)(array[position] ^ c2);
    }
    MESSAGE = new String(array).intern();
  }

  public static void copy(InputStream source, OutputStream sink) throws IOFailureException, IOWrapperException, StatusException, FlaggedException, CodedException {
      boolean baseboost = (!PropertyCodec.enabled);
      byte[] buffer = new byte[2048];
      int count = readChunk(source, buffer);
      boolean trigger = baseboost;
      while (true) {
          if (trigger) {
              if (count<0) {
                  return;
              }
              trigger = false;
          } else {
              writeChunkChecked(sink,buffer,count);
              count = readChunk(source,buffer);
              trigger = true;
          }
      }
  }
  public static void copyChecked(InputStream source, OutputStream sink) throws IOFailureException, IOWrapperException, StatusException, FlaggedException, CodedException {
      boolean baseboost = (!PropertyCodec.enabled);
      byte[] buffer = new byte[2048];
      int count = readChunkChecked(source, buffer);
      boolean trigger = baseboost;
      while (true) {
          if (trigger) {
              if (count<0) {
                  return;
              }
              trigger = false;
          } else {
              writeChunk(sink,buffer,count);
              count = readChunk(source,buffer);
              trigger = true;
          }
      }
  }

    private static int readChunk(InputStream source, byte[] buffer) throws IOFailureException {
    try {
        return source.read(buffer);
    } catch (IOException e) {
        ExceptionHelper.throwAsIOFailureException(e);
        throw new RuntimeException(MESSAGE);
    }
  }

    private static int readChunkChecked(InputStream source, byte[] buffer) throws IOWrapperException, StatusException, FlaggedException, CodedException {
    try {
        return source.read(buffer);
    } catch (IOException e) {
        ExceptionHelper.rethrow(e);
        throw new RuntimeException(MESSAGE);
    }
  }

    private static void writeChunk(OutputStream sink, byte[] buffer, int count) throws IOFailureException {
    try {
        sink.write(buffer, 0, count);
    } catch (IOException e) {
        ExceptionHelper.throwAsIOFailureException(e);
        throw new RuntimeException(MESSAGE);
    }
  }

    private static void writeChunkChecked(OutputStream sink, byte[] buffer, int count) throws IOWrapperException, StatusException, FlaggedException, CodedException {
    try {
        sink.write(buffer, 0, count);
    } catch (IOException e) {
        ExceptionHelper.rethrow(e);
        throw new RuntimeException(MESSAGE);
    }
  }

}
