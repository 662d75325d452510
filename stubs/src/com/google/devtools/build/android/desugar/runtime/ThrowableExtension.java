// Stand-in for the desugar runtime's ThrowableExtension (Android build tools, not served): prints a throwable's trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
