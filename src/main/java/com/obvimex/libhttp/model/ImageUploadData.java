/*
 * Holds the single image string a response returns, read-only.
 */
package com.obvimex.libhttp.model;

public class ImageUploadData {
    private String image;

    public String getImage() {
        return image;
    }
}
