package com.garrora.talrolix.drouter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadOptionFileUtils {

    /**
     * Reads the stream into one string decoded as UTF-8 and closes the stream it was given.
     */
    public static String getSchemeContent(InputStream inputStream) throws  IOException{

        int size = inputStream.available();
        byte[] bytes = new byte[size];
        inputStream.read(bytes);
        inputStream.close();
        return new String(bytes,"utf-8");
    }
    /**
     * Opens the file and delegates, so the stream opened here is closed there.
     */
    public static String getSchemeContent(File file) throws  IOException{

        return getSchemeContent(new FileInputStream(file));
    }

    public static String getSchemeContent(String file) throws  IOException{
        return getSchemeContent(new File(file));
    }
}
