package com.sonyericsson.cs.proxy;

import java.io.File;
import java.io.IOException;

/**
 * The FileTreeWalker recursively visits files and directory.
 */
class FileTreeWalker {

 /**
     * Walks the file tree and calls the onDirectory and onFile methods for
     * directories and files respectively. This method returns when the walk is
     * complete or an error is thrown.
     *
     * @param path
     *            the root of the tree.
     * @throws IOException on an io exception.
     */
   public final void walk(File path) throws IOException {
      if (path.isDirectory()) {
         onDirectory(path);
         File[] foundStuff = path.listFiles();
         if (foundStuff != null) {
            for (File file : foundStuff) {
               walk(file);
            }
         }
      } else {
         onFile(path);
      }
   }

   /**
    * Called from walk when a directory is found.
    *
    * @param file
    *             the directory that was found.
    */
   public void onDirectory(File file) {
   }

   /**
    * Called from walk when a file is found.
    *
    * @param file the file that was found.
    */
   public void onFile(File file){
   }
}
