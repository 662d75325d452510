/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a player error. */
package com.kaltura.playkit;

public class PKError {
    public final Enum errorType;
    public final String message;
    public final Throwable exception;
    private final boolean fatal;

    /**
     * This stub takes a plain boolean for fatal, whereas PlayKit's PKError takes a Severity
     * (Recoverable or Fatal) that isFatal reads.
     */
    public PKError(Enum errorType, String message, Throwable exception, boolean fatal) {
        this.errorType = errorType;
        this.message = message;
        this.exception = exception;
        this.fatal = fatal;
    }

    public Enum getErrorType() { return errorType; }
    public String getMessage() { return message; }
    public Throwable getException() { return exception; }
    public boolean isFatal() { return fatal; }
}
