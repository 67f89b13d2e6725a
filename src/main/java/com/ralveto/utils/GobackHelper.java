package com.ralveto.utils;

import android.webkit.WebView;

import java.util.LinkedList;

/**
 * Keeps the pages the WebView has shown. A link to the page shown before the current one is taken
 * as going back: the WebView steps back in its history instead of loading the page again.
 */
public class GobackHelper {

    public interface IGoback {
        void onGoback(boolean canGoback);
    }

    private final WebView webView;
    private final IGoback listener;
    private final LinkedList<String> history = new LinkedList<String>();

    public GobackHelper(WebView webView, IGoback listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public void recordUrl(String url) {
        if (url == null) {
            return;
        }
        // Only consecutive repeats collapse: A, B, B keeps [A, B], while A, B, A keeps all three.
        if (history.isEmpty() || !url.equals(history.getLast())) {
            history.addLast(url);
        }
        notifyListener();
    }

    /**
     * @return true when the url was a step back and has been handled here
     */
    public boolean handleUrl(String url) {
        if (url == null || history.size() < 2) {
            return false;
        }
        // Only the page before the current one counts. With [A, B, C], a link to B steps back and
        // a link to A loads normally.
        String previous = history.get(history.size() - 2);
        // When the WebView has no history to go back to, the url loads normally and the list is
        // left as it is.
        if (!url.equals(previous) || !webView.canGoBack()) {
            return false;
        }
        // Dropping C makes B last, so a recordUrl(B) from the step back adds nothing.
        history.removeLast();
        webView.goBack();
        notifyListener();
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            // This is true while more than one page is kept.
            listener.onGoback(history.size() > 1);
        }
    }
}
