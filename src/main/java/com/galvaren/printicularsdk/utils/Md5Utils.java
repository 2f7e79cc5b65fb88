/*
 * Computes a file's MD5 with commons-codec and returns it Base64 encoded, either standard or
 * URL-safe without line breaks.
 */
package com.galvaren.printicularsdk.utils;

import java.io.File;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public class Md5Utils implements Md5Generator {
    public Md5Utils() {
    }

    @Override
    public String generateMd5(File file) {
        try {
            DigestUtils digestUtils = new DigestUtils(MessageDigest.getInstance("MD5"));
            byte[] bytes = digestUtils.digest(file);
            return new String(Base64.encodeBase64(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String generateMd5UrlSafe(File file) {
        try {
            DigestUtils digestUtils = new DigestUtils(MessageDigest.getInstance("MD5"));
            byte[] bytes = digestUtils.digest(file);
            // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the 24-character result of the
            // 16-byte digest on one line.
            return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
