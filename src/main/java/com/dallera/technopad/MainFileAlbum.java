package com.dallera.technopad;

import java.io.IOException;
import java.io.InputStream;

/**
 * Album data of an mp3 stream, from the ID3v1 tag: the last 128 bytes start with "TAG", and the
 * album is the 30 bytes at offset 63.
 */
public class MainFileAlbum {

    private static final int TAG_SIZE = 128;

    /**
     * Reads the stream to its end and closes it. Returns the album name without its trailing
     * NULs and spaces, or null when the stream has no ID3v1 tag.
     */
    public String getMainFileAlbum(InputStream in) throws IOException {
        // Keeps only the last TAG_SIZE bytes read so far at the start of the window.
        byte[] window = new byte[TAG_SIZE + 8192];
        int kept = 0;
        int n;
        try {
            while ((n = in.read(window, kept, window.length - kept)) != -1) {
                int total = kept + n;
                kept = Math.min(total, TAG_SIZE);
                System.arraycopy(window, total - kept, window, 0, kept);
            }
        } finally {
            in.close();
        }
        if (kept < TAG_SIZE || !new String(window, 0, 3, "ISO-8859-1").equals("TAG")) {
            return null;
        }
        return new String(window, 63, 30, "ISO-8859-1").replaceAll("[\\u0000 ]+$", "");
    }
}
