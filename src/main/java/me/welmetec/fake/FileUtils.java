/*
 * Recursive file helpers: delete removes a tree depth-first, copyFile mirrors a file or directory
 * tree to a target path, and copyStream writes an input stream to a file. Copy failures are logged
 * as warnings through a FileUtils sub-logger and not thrown. Both copy methods close their own
 * streams, including the caller's input stream in copyStream.
 */
package me.welmetec.fake;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileUtils {

    private static final Logger LOGGER = new PrefixedLogger("TFake").subLogger("FileUtils");

    /**
     * Children go first because File.delete does not remove a non-empty directory; the result of
     * each delete is not checked.
     */
    private static void delete(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Directories are recreated with mkdir, so the parent of out must already exist, then walked
     * child by child; plain files are copied in 1024-byte chunks.
     */
    private static void copyFile(File in, File out) {
        if (in.isDirectory()) {
            if (!out.exists()) out.mkdir();
            for (File child : in.listFiles()) {
                copyFile(child, new File(out, child.getName()));
            }
            return;
        }
        InputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            fos.close();
            fis.close();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Failed at copy file " + out.getName() + "!", e);
        } finally {
            // Closing an already closed stream does nothing, so this second close only matters
            // when an exception skipped the closes above; errors here are dropped.
            try {
                if (fos != null) fos.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Takes ownership of fis: it is closed on success and on failure, so the caller must not read
     * from it afterwards.
     */
    public static void copyStream(InputStream fis, File out) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            fos.close();
            if (fis != null) fis.close();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Failed at copy file " + out.getName() + "!", e);
        } finally {
            try {
                if (fos != null) fos.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
            }
        }
    }

}
