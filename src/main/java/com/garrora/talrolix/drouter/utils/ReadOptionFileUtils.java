/*
 * Reads a whole stream, file or file path into one UTF-8 string. The path and File overloads each
 * open a stream and hand it down to the stream version, which reads to the end before decoding, so
 * multi-byte characters are never split.
 */
package com.garrora.talrolix.drouter.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadOptionFileUtils {

    public static String getSchemeContent(InputStream inputStream) throws  IOException{

        // available() and one read may cover only part of the stream, so read until its end.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        // The stream is closed here after a full read, so a caller's stream cannot be read again
        // afterwards.
        inputStream.close();
        return new String(bytes.toByteArray(),"utf-8");
    }
    public static String getSchemeContent(File file) throws  IOException{

        return getSchemeContent(new FileInputStream(file));
    }

    public static String getSchemeContent(String file) throws  IOException{
        return getSchemeContent(new File(file));
    }
}
