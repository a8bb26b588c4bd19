/*
 * Deletes a file, or a directory and everything under it, recursively.
 */
package com.yl.axdh.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFileByName(String fileName) {
        boolean result = false;

        try {
            File f = new File(fileName);

            if (f.isFile()) {
                // For a plain file the result is true whether or not delete succeeded. A path that
                // does not exist returns false.
                f.delete();
                result = true;
            }

            if (f.isDirectory()) {
                File[] fs = f.listFiles();

                if (fs == null || fs.length == 0) {
                    f.delete();
                    result = true;
                } else {
                    for (int i = 0; i < fs.length; i++) {
                        // Only the last child's result is kept. Below, it becomes true if the
                        // directory itself is gone afterwards.
                        result = deleteFileByName(fs[i].getPath());
                    }
                    f.delete();

                    if (!f.exists())
                        result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
        }
        return result;
    }

}
