/*
 * Runnable that AdWebViewImpl.executeJavascript hands to runOnUiThread. run passes the stored
 * script to the owner's webView.executeScript.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for evaluating JavaScript in AdWebViewImpl
 */
final class EvaluateScriptTask implements Runnable {
    private final AdWebViewImpl owner;
    private final String script;

    EvaluateScriptTask(AdWebViewImpl owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    public void run() {
        owner.webView.executeScript(script);
    }
}
