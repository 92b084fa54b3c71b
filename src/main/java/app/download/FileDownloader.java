/*
 * Downloads a URL's content straight into a local file through NIO channels and never overwrites
 * an existing file. One shared instance is exposed, along with a synchronized set of pending URL
 * strings that callers can use to coordinate.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

public final class FileDownloader {
    public static FileDownloader instance = new FileDownloader();
    /**
     * Collections.synchronizedSet synchronizes single add, remove and contains calls made from
     * different threads; iterating over the set still needs the caller to lock it.
     */
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<>());

    /**
     * Returns false when the file already exists, the URL is malformed or the transfer failed
     * (any partial file is removed); otherwise returns true.
     */
    public final boolean download(File file, String str) {
        if (file.exists()) {
            return false;
        }
        URL url;
        try {
            url = new URL(str);
        } catch (MalformedURLException e) {
            Logger.log(e);
            return false;
        }
        try (ReadableByteChannel byteChannel = Channels.newChannel(url.openStream());
             FileOutputStream fos = new FileOutputStream(file);
             FileChannel fc = fos.getChannel()) {
            // Each pass reads up to 16384 bytes, flips the buffer so the bytes just read are
            // written out, then clears it for the next read; read returns -1 only at the end of
            // the stream.
            ByteBuffer buff = ByteBuffer.allocate(16384);
            while (byteChannel.read(buff) != -1) {
                buff.flip();
                fc.write(buff);
                buff.clear();
            }
            buff.flip();
        } catch (IOException e) {
            Logger.log(e);
            file.delete();
            return false;
        }
        return true;
    }
}
