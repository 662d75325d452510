package com.calletro.reactnative.plugins;

/**
 * The class name React Native screen plugins give in their configuration; the app shows such screens in its
 * React Native fragment.
 */
public class APReactNativeAdapter {
}
