/*
 * Copies an input stream to an output stream in 1024-byte chunks until end of stream; any
 * exception ends the copy quietly, and neither stream is closed.
 */
package com.torrilin.acr.imageloader;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void copyStream(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while((bytesRead = input.read(buffer, 0, buffer.length)) != -1) 
                output.write(buffer, 0, bytesRead);
        } catch(Exception e){
        }
    }
}
