/*
 * Stores an image's width and height, each given once to the constructor and never changed here.
 */
package com.calletro.stars.commons.model;

import java.io.Serializable;

/** An image's width and height. */
public class ImageSize implements Serializable {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
