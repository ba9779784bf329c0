/*
 * Runnable that, when run, passes one script to a WebViewHost's webView.executeScript. It keeps
 * the host and the script until then.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for evaluating JavaScript
 */
final class EvaluateJsTask implements Runnable {
    private final WebViewHost owner;
    private final String script;

    EvaluateJsTask(WebViewHost owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    public void run() {
        owner.webView.executeScript(script);
    }
}
