/*
 * Handles app-private files: a folder for JPEGs, Java-serialized objects saved through Context
 * file APIs, and copies of content URIs in the cache. writeObjectToFile serializes on a background
 * thread while holding the object's monitor, and readObjectFromFile reads the result back on the
 * calling thread, returning null on any failure. writeUriToFile copies a URI to a temp file,
 * hashes the bytes into a name-based UUID, and keeps one cached copy per distinct content, relying
 * on writeResponseToDisk and read.
 */
package com.zenvatia.printicularandroid.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import com.zenvatia.printicularandroid.PrinticularApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.Random
import java.util.UUID

object FileUtilKotlin {
    const val STORE_FOLDER_NAME = "com.galvaren.printicular"

    fun getAppInternalFolder(context: Context): File? {
        // The folder sits under filesDir; null is returned only if it is missing and mkdirs fails.
        val folder = File(context.filesDir, STORE_FOLDER_NAME)
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null
            }
        }
        return folder
    }

    fun getInternalJpegFile(context: Context, jpegFileName: String?): File? {
        var fileName: String? = jpegFileName
        if (fileName == null) {
            fileName = defaultJpegFileName
        }
        // With a null folder, File(parent, child) treats the name as a path on its own.
        return File(getAppInternalFolder(context), fileName)
    }

    private val defaultJpegFileName: String
        get() {
            // Names look like TEMP_<yyyyMMddHHmmss>_<0 to 99998>.jpg; the random suffix makes
            // clashes within one second less likely.
            val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
            val rand = Random()
            return "TEMP_${timeStamp}_${rand.nextInt(99999)}.jpg"
        }

    fun deleteFilesRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            // Children go first because File.delete removes only empty directories.
            for (child in fileOrDirectory.listFiles()!!) {
                deleteFilesRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    fun writeObjectToFile(context: Context, objectToSave: Any?, filename: String) {
        // A null object writes nothing.
        objectToSave ?: return
        // The write runs on AsyncTask's shared executor, so this returns before the file exists,
        // and a read right after may see an older copy or none.
        AsyncTask.execute {
            // Other code that synchronizes on the same instance can't change it mid-write; a
            // ConcurrentModificationException from unsynchronized changes is caught and printed.
            synchronized(objectToSave) {
                var out: ObjectOutputStream? = null
                try {
                    val fos: FileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
                    out = ObjectOutputStream(fos)
                    out.writeObject(objectToSave)
                    // Syncing the descriptor before close forces the bytes to storage.
                    fos.fd.sync()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                } finally {
                    try {
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun readObjectFromFile(context: Context, filename: String): Any? {
        var objectFromFile: Any? = null
        var objectIn: ObjectInputStream? = null
        try {
            val fis: FileInputStream = context.applicationContext.openFileInput(filename)
            objectIn = ObjectInputStream(fis)
            objectFromFile = objectIn.readObject()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            (context.applicationContext as PrinticularApplication).analyticsTracker.logError("failed_to_read_saved_singleton", e.javaClass.name, null, null, e.message)
        } finally {
            try {
                objectIn?.close()
            } catch (e: IOException) {
            }
        }
        return objectFromFile
    }

    fun clearFile(context: Context, filename: String?) {
        context.deleteFile(filename)
    }

    @Throws(IOException::class, SecurityException::class)
    fun writeUriToFile(context: Context, uri: Uri): Uri {
        val mimeType = context.contentResolver.getType(uri)
        var fileNameExtension = ""

        if (mimeType != null) {
            // The extension comes from a MIME substring, e.g. image/jpeg gives .jpg; a null or
            // other type gives no extension.
            fileNameExtension = when {
                mimeType.contains("jpeg") -> ".jpg"
                mimeType.contains("png") -> ".png"
                mimeType.contains("webp") -> ".webp"
                else -> ""
            }
        }

        // The content is copied to a temp file first so it can be hashed before its final name is
        // known.
        val tempFile = File.createTempFile("tempFile", ".tmp" , context.getCacheDir())
        var file = writeResponseToDisk(uri, tempFile, context.getContentResolver())

        // nameUUIDFromBytes is deterministic, so identical bytes map to the same cache file name.
        val contentUuid = UUID.nameUUIDFromBytes(read(file)).toString()
        val newFileName = contentUuid + fileNameExtension
        file = File(context.cacheDir, newFileName)
        //if the file has been downloaded, don't re-save it
        if (file.exists()) {
            tempFile.delete()
        } else {
            // The URI is opened and copied a second time, this time into the content-named file.
            file = writeResponseToDisk(uri, file, context.getContentResolver())
            tempFile.delete()
        }
        return Uri.fromFile(file)
    }

    @Throws(IOException::class, SecurityException::class)
    private fun writeResponseToDisk(uri: Uri, file: File, contentResolver: ContentResolver): File {
        // Copies in 4096-byte chunks until read returns -1.
        val buffer = ByteArray(4096)

        val inputStream = contentResolver.openInputStream(uri)
        val outputStream: OutputStream = file.outputStream()
        while (true) {
            val read = inputStream!!.read(buffer)
            if (read == -1) {
                break
            }
            outputStream.write(buffer, 0, read)
        }
        outputStream.flush()

        //Closing
        inputStream.close()
        outputStream.close()
        return file
    }

    @Throws(IOException::class)
    fun read(file: File): ByteArray {
        // The buffer is sized from file.length() and filled by one read call.
        val buffer = ByteArray(file.length().toInt())
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            // For an empty file the buffer has length zero, so read returns 0 rather than -1 and
            // an empty array is returned.
            if(inputStream.read(buffer) == -1) {
                throw IOException("EOF reached while trying to read the whole file")
            }
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer
    }
}
