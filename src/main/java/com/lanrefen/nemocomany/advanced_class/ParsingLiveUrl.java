/*
 * Finds the live stream address by downloading a fixed page and reading the first source element
 * with a src attribute inside the element with id home-main-video-live. getURLlive starts an
 * AsyncTask that fetches and parses in the background. On the main thread, the result goes to the
 * callback from setCallback, and only when it is non-empty and a callback is set. The result is
 * then saved under the key urlLive in preferences, so a failed fetch stores an empty string.
 * setCallback must run before onPostExecute for the result to be delivered.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrefen.nemocomany.main.callback.UrlFinishedParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParsingLiveUrl {
    private UrlFinishedParser urlFinished;
    private Context context;
    private SharedPreferance sh;

    public ParsingLiveUrl(Context context) {
        this.context = context;
        sh = new SharedPreferance();
    }

    public void setCallback(UrlFinishedParser urlFinishedParser) {
        this.urlFinished = urlFinishedParser;
    }

    public void getURLlive() {
        new GetAsyncURL().execute();
    }

    private String getURL() {
        Document doc = null;
        try {
            doc = Jsoup.connect("http://www.jurnaltv.md/page/live").get();
        } catch (Exception ex) {

        }
        // A failed fetch leaves doc null, and parseDoc then returns an empty string.
        return parseDoc(doc);
    }

    private class GetAsyncURL extends AsyncTask<Void, Void, Void> {
        String url = "";

        @Override
        protected Void doInBackground(Void... voids) {
            url = getURL();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (url.length() > 0 && urlFinished != null) {
                urlFinished.resultUrlParser(url);
            }
            sh.SalveazaSharedPreferences("urlLive", url, context);
        }
    }

    /**
     * Any missing element, or a null document, throws inside the try and yields "".
     */
    private String parseDoc(Document document) {
        try {
            Element src = document.getElementById("home-main-video-live");
            Elements elementsParse = src.select("source[src]");
            Element elementURL = elementsParse.first();
            // abs:src resolves a relative src against the page address, so the callback always
            // gets an absolute URL when the attribute is present.
            return elementURL.attr("abs:src");
        } catch (Exception e) {
            return "";
        }
    }
}
