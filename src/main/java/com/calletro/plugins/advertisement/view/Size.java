/*
 * Immutable width and height pair; for example, new Size(320, 50) prints as "320x50".
 */
package com.calletro.plugins.advertisement.view;

/** An ad's size in dp. */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
