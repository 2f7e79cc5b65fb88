package com.galvaren.printicularsdk.utils;

import java.io.File;

public interface Md5Generator {

    /**
     * Return the Base64 encoded MD5 hash of a file, as AWS expects it.
     * @param file the file the MD5 hash of needs to be generated
     */
    String generateMd5(File file);

    /**
     * Return a url safe MD5 hash of the file.
     * @param file the file the MD5 hash of needs to be generated
     */
    String generateMd5UrlSafe(File file);
}
