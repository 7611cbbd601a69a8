/*
 * A worker thread started by StartRefreshListener that names itself and runs
 * DraggableWindow.handleStopStatic for the listener's window. This keeps that handling off the
 * thread that delivered the action event.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

final class RefreshThread extends Thread {
   /**
    * The window is reached through owner.owner.
    */
   final StartRefreshListener owner;
   private static final String THREAD_NAME = decode("");

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 105;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 56;
               break;
            case 3:
               key = 55;
               break;
            default:
               key = 90;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   RefreshThread(StartRefreshListener listener) {
      super();
      owner = listener;
   }
   @Override
   public void run() {
      // The name is set inside run, so it applies to this thread rather than the caller's.
      setName(THREAD_NAME);
      DraggableWindow.handleStopStatic(owner.owner);
   }
}
