/*
 * A worker thread started by StartWorkListener that names itself, then calls the window's
 * startWork and handlePlayStatic in turn. Both calls run on this thread instead of the event
 * thread.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

final class StartWorkThread extends Thread {
   final StartWorkListener owner;
   private static final String THREAD_NAME = decode("");

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 106;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   StartWorkThread(StartWorkListener listener) {
      super();
      owner = listener;
   }
   @Override
   public void run() {
      setName(THREAD_NAME);
      // startWork returns before handlePlayStatic is called, so the play handling sees the work
      // already started.
      owner.owner.startWork();
      DraggableWindow.handlePlayStatic(owner.owner);
   }
}
