/*
 * Receives the live stream URL that UrlLive got from the server.
 */
package com.lanrefen.nemocomany.main.callback;

public interface UrlFinishedServer {

    public void resultUrlServer(String url);
}
