/*
 * Receives commands from a page's JavaScript on a non-main thread, moves them to the main thread
 * and hands them, with parsed JSON options, to BridgeCommands. Each command gets its own
 * JSInterface copy that holds that command's callback and error-handler names, so replies go to
 * the matching JavaScript functions. A reply is a call to the named function with one JSON-quoted
 * string, evaluated in the WebView on the main thread; container actions go to the internal
 * handler as Messages.
 */
package com.calletro.util.javascript;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calletro.bridge.BridgeCommands;
import com.calletro.bridge.NativeToExternalBridge;

import org.json.JSONObject;

/**
 * The JavaScript object a web container adds to its page: the page sends commands through
 * {@link #postMessage}; replies go back to the page's {@code callback}, errors to its {@code errorHandler}
 * (names given with the command), and the container's own actions to its handler.
 */
public class JSInterface implements NativeToExternalBridge {
    public static final String NAME = "calletroBridge";

    /** What a command hands to the container's handler. */
    public static class JSIntefaceMessage {
        public String name, description, caption, link, picture, objectId, originalTweet, callback;
        public boolean isAdded, animate;
        public int left, top, duration;
    }

    public static class JSIntefaceOpenWebViewObject {
        public boolean isPortrait;
        public String url;
    }

    private final Context context;
    private final WebView webView;
    private final Handler internalHandler;
    /**
     * Command dispatch and WebView script calls go through this main-looper handler, because
     * JavascriptInterface methods are not called on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String callback;
    private String errorHandler;

    public JSInterface(Context context, WebView webView, Handler internalHandler) {
        this.context = context;
        this.webView = webView;
        this.internalHandler = internalHandler;
    }

    @JavascriptInterface
    public void postMessage(final String command, final String options, String callback, String errorHandler) {
        // Parsing and dispatch happen later on the main thread; postMessage returns to JavaScript
        // at once.
        main.post(() -> {
            this.callback = callback;
            this.errorHandler = errorHandler;
            // A fresh bridge for each command keeps its reply targets fixed even if another
            // command arrives before this one answers.
            JSInterface bridge = new JSInterface(context, webView, internalHandler);
            bridge.callback = callback;
            bridge.errorHandler = errorHandler;
            JSONObject json = null;
            try {
                // Null or empty options reach the command as null json; options that fail to parse
                // go to the error handler, and the command is not run.
                json = options == null || options.isEmpty() ? null : new JSONObject(options);
            } catch (Exception e) {
                bridge.invokeExternalErrorHandler(e);
                return;
            }
            BridgeCommands.getInstance().handleCommand(command, bridge, json, context);
        });
    }

    @Override
    public void invokeInternalHandler(int what, Object message) {
        // what and message become a Message, delivered on the internal handler's thread.
        internalHandler.obtainMessage(what, message).sendToTarget();
    }

    @Override
    public void invokeExternalCallback(String result) {
        // A null result is passed to the callback as an empty string.
        call(callback, result == null ? "" : result);
    }

    @Override
    public void invokeExternalErrorHandler(Exception e) {
        // The exception's message is passed as text; a null message becomes the string "null".
        call(errorHandler, String.valueOf(e.getMessage()));
    }

    private void call(String function, String argument) {
        if (function == null || function.isEmpty()) return;
        // JSONObject.quote turns the argument into a JS string literal, e.g. function onDone and
        // result a"b give onDone("a\"b"); with no function name nothing is sent.
        String script = function + "(" + JSONObject.quote(argument) + ")";
        main.post(() -> webView.evaluateJavascript(script, null));
    }
}
