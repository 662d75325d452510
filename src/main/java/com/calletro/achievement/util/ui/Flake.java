package com.calletro.achievement.util.ui;

import android.graphics.Bitmap;


/** One falling confetti piece of a FlakeView: position, size, speed, rotation and its scaled bitmap. */
public class Flake {

    float x, y;
    float rotation;
    float speed;
    float rotationSpeed;
    int width, height;
    Bitmap bitmap;

    /** A flake at a random place across xRange, just above the top, of a random size of the original. */
    static Flake createFlake(float xRange, Bitmap originalBitmap) {
        Flake flake = new Flake();
        flake.width = (int) (5 + (float) Math.random() * 50);
        float heightScale = (float) flake.width / originalBitmap.getWidth();
        flake.height = Math.max(1, (int) (originalBitmap.getHeight() * heightScale));
        flake.x = (float) Math.random() * (xRange - flake.width);
        flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
        flake.speed = 50 + (float) Math.random() * 150;
        flake.rotation = (float) Math.random() * 180 - 90;
        flake.rotationSpeed = (float) Math.random() * 90 - 45;
        flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, flake.width, flake.height, true);
        return flake;
    }
}
