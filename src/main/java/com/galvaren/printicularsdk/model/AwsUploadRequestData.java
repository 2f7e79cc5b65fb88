/*
 * Gathers the form fields for uploading an image file to a storage bucket. The constructor copies
 * the key, filename and checksum from an Image and derives a MIME type from the file's extension.
 * gatherUploadRequestData then wraps those values as text/plain parts in a fixed order. acl is
 * readable only through its getter and is not placed in the map.
 */
package com.galvaren.printicularsdk.model;

import android.webkit.MimeTypeMap;

import com.galvaren.printicularsdk.model.jsonapi.Image;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AwsUploadRequestData {
    private String acl;
    private String key;
    private String fileName;
    private String name;
    private String contentType;
    private String checksum;

    /**
     * Each of key, fileName and checksum stays null when the image, or that value on it, is null.
     * contentType stays null when file is null. acl is always "private" and name is always empty.
     */
    public AwsUploadRequestData(final Image image, final File file) {
        if (image != null && image.getKey() != null) {
            this.key = image.getKey();
        }

        if (image != null && image.getFilename() != null) {
            this.fileName = image.getFilename();
        }

        if (image != null && image.getChecksum() != null) {
            this.checksum = image.getChecksum();
        }

        if (file != null) this.contentType = gatherFileType(file);

        this.acl = "private";
        this.name = "";
    }

    /**
     * The MIME type is looked up from the path's extension; for example, "photo.jpg" gives "jpg"
     * and then "image/jpeg". An unknown or empty result falls back to "application/octet-stream".
     */
    private String gatherFileType(final File fileToUpload) {
        String mime = null;
        final String fileUrl = fileToUpload.getPath();
        final String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        if (null != extension) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return (null == mime || mime.isEmpty()) ? "application/octet-stream" : mime;
    }

    public LinkedHashMap<String, RequestBody> gatherUploadRequestData() {
        // LinkedHashMap keeps insertion order, so the parts are emitted in the order they are put
        // below.
        LinkedHashMap<String, RequestBody> data = new LinkedHashMap<>();

        data.put("key", RequestBody.create(MediaType.parse("text/plain"), key));
        data.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), contentType) );
        // The Image checksum is sent under the "content-md5" part name.
        data.put("content-md5", RequestBody.create(MediaType.parse("text/plain"), checksum));
        data.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
        data.put("filename", RequestBody.create(MediaType.parse("text/plain"), fileName));

        return data;
    }

    public String getAcl() {
        return acl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
