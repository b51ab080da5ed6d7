/*
 * Callback that takes a single URL string as its result.
 */
package com.lanrefen.nemocomany.main.callback;

public interface UrlFinishedParser {

    public void resultUrlParser(String url);
}
