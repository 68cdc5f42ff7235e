package com.velvidor.msb.apilib.models;

import java.io.Serializable;

/**
 * One photo of an entry: its caption and the file name under the archive's images folder.
 */
public class Photo implements Serializable {

    private String title;
    private String filename;

    /**
     * Both fields are fixed here and are Strings, so the whole object serializes.
     */
    public Photo(String title, String filename) {
        this.title = title;
        this.filename = filename;
    }

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }
}
