/*
 * Stand-in for AndroidViewAnimations 1.x com.daimajia.androidanimations.library.Techniques (the build's 2.4 jar
 * holds sources only, and 2.x listens with android.animation, not NineOldAndroids). Only Pulse is used.
 */
package com.daimajia.androidanimations.library;

public enum Techniques {
    Pulse
}
