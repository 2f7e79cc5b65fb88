/*
 * Helpers for app-private storage: a folder under the files directory, generated temporary JPEG
 * names and recursive deletion. Objects are cached with Java serialization, where writes run on a
 * background thread and reads run on the caller's thread. Content URIs are copied into the files
 * directory under a name derived from their bytes, so identical content resolves to one file.
 */
package com.zenvatia.printicularandroid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvatia.printicularandroid.PrinticularApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class FileUtil {
    public static final String STORE_FOLDER_NAME = "com.galvaren.printicular";

    /**
     * Creates the folder on first use. Returns null only when it is missing and mkdirs fails.
     */
    public static File getAppInternalFolder(Context c) {
        File folder = new File(c.getFilesDir(), STORE_FOLDER_NAME);

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }

        return folder;
    }

    public static File getInternalJpegFile(Context c, @Nullable String filename) {
        if (filename == null) {
            filename = getDefaultJpegFileName();
        }

        File folder = getAppInternalFolder(c);
        return new File(folder, filename);
    }

    //region Helper function to delete files in a folder

    private static String getDefaultJpegFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Random r = new Random();
        // Names follow TEMP_ plus fourteen timestamp digits, an underscore, a random number from 0
        // to 99998, and .jpg. Two calls in the same second collide only if the random numbers
        // match.
        return "TEMP_" + sdf.format(new Date()) + "_" + r.nextInt(99999) + ".jpg";
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Results of delete are ignored.
     */
    public static void deleteFilesRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteFilesRecursive(child);

        fileOrDirectory.delete();
    }

    //endregion

    //region Object caching to internalStorage

    /**
     * Writes the object to file.
     *
     * @param c        Context used to open file, the input can also be the application context.
     * @param object   Object that needs to be written to file, must be cast to implement "Serializable" interface.
     * @param filename Name of the file.
     */
    public static void writeObjectToFile(@NonNull final Context c, @NonNull final Object object, @NonNull final String filename) {
        if (object == null) {
            return;
        }

        // AsyncTask.execute queues the runnable on AsyncTask's serial executor, so writes run in
        // call order. The method returns before the file is written, so an immediate read may
        // still see the previous content.
        AsyncTask.execute(() -> {
            // Holding the object's monitor during serialization keeps out other code that
            // synchronizes on the same object. A ConcurrentModificationException from
            // unsynchronized changes is caught and only printed.
            synchronized (object) {
                ObjectOutputStream outputWriter = null;
                try {
                    FileOutputStream fos = c.openFileOutput(filename, Context.MODE_PRIVATE);
                    outputWriter = new ObjectOutputStream(fos);
                    outputWriter.writeObject(object);
                    // MODE_PRIVATE replaces any existing file. sync forces the bytes to storage
                    // before the stream is closed.
                    fos.getFD().sync();
                } catch (IOException | ConcurrentModificationException e) {
                    e.printStackTrace();
                } finally {
                    if (outputWriter != null) {
                        try {
                            outputWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads an object from file.
     *
     * @param c        Context used to open file, the input can also be the application context.
     * @param filename Name of the file.
     * @return Object, must be cast to the appropriate class implementing "Serializable" interface.
     */
    public static Object readObjectFromFile(@NonNull Context c, @Nullable String filename) {
        // Returns null on any failure. A missing file is only printed; other errors, such as
        // unreadable or incompatible serialized data, are also reported under
        // "failed_to_read_saved_singleton" with the exception class name. The application context
        // must be a PrinticularApplication.
        Object newObject = null;
        ObjectInputStream inputReader = null;
        try {
            FileInputStream fios = c.getApplicationContext().openFileInput(filename);
            inputReader = new ObjectInputStream(fios);
            newObject = inputReader.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            ((PrinticularApplication) c.getApplicationContext()).getAnalyticsTracker().logError("failed_to_read_saved_singleton", e.getClass()
                .getName(), null, null, e.getMessage());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        return newObject;
    }

    /**
     * Deletes the file.
     *
     * @param c        Context used to open file, the input can also be the application context.
     * @param filename Name of the file.
     */
    public static void clearFile(@NonNull Context c, @Nullable String filename) {
        // The boolean returned by deleteFile is ignored, so a missing file is not an error.
        c.deleteFile(filename);
    }

    //endregion

    public static Uri writeUriToFile(Context context, Uri uri) throws IOException, SecurityException {
        String mimeType = context.getContentResolver().getType(uri);
        String extension = "";
        if (mimeType != null) {
            // The extension comes from a substring match on the MIME type, so "image/jpeg" gives
            // ".jpg". A null or unmatched type gives no extension.
            if (mimeType.contains("jpeg")) {
                extension = ".jpg";
            } else if (mimeType.contains("png")) {
                extension = ".png";
            } else if (mimeType.contains("webp")) {
                extension = ".webp";
            }
        }

        // The content is copied to a temporary file first so its bytes can be hashed into the
        // final name.
        File tempFile = FileUtil.writeResponseToDisk(uri, File.createTempFile("tempFile", ".tmp", context.getFilesDir()), context.getContentResolver());

        if (tempFile != null) {
            byte[] bytes = read(tempFile);
            // nameUUIDFromBytes is deterministic: the same bytes always give the same name.
            // Picking the same image twice returns the existing file's Uri, and only the temporary
            // copy is deleted.
            String filename = UUID.nameUUIDFromBytes(bytes) + extension;

            File finalFile = new File(context.getFilesDir(), filename);
            if (finalFile.exists()) {
                tempFile.delete();

                return Uri.fromFile(finalFile);
            } else {
                // The final file is written by reading the URI a second time rather than by
                // renaming the temporary copy.
                finalFile = FileUtil.writeResponseToDisk(uri, finalFile, context.getContentResolver());

                if (finalFile != null) {
                    tempFile.delete();

                    return Uri.fromFile(finalFile);
                } else {
                    throw new IOException("Could not create file");
                }
            }
        } else {
            return null;
        }
    }

    private static File writeResponseToDisk(Uri uri, File file, ContentResolver contentResolver) throws IOException, SecurityException {
        // Copies in 4096-byte chunks until read returns -1, then returns the same File it was
        // given.
        byte[] buf = new byte[4096];
        int len;
        InputStream ins = contentResolver.openInputStream(uri);
        OutputStream out = new FileOutputStream(file);

        while ((len = ins.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        out.flush();

        if (ins != null) ins.close();
        out.close();

        return file;
    }

    public static byte[] read(File file) throws IOException {
        // The buffer is sized from file.length() cast to int and filled by one read call. For an
        // empty file, read on a zero-length buffer returns 0, not -1, so an empty array is
        // returned.
        byte[] buffer = new byte[(int) file.length()];
        InputStream ios = null;

        try {
            ios = new FileInputStream(file);
            if (ios.read(buffer) == -1) {
                throw new IOException(
                    "EOF reached while trying to read the whole file");
            }
        } finally {
            try {
                if (ios != null)
                    ios.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }
}
