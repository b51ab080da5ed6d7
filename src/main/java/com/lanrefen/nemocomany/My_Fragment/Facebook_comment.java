package com.lanrefen.nemocomany.My_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrefen.nemocomany.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the Facebook comments of the page given in the "url" argument.
 */
public class Facebook_comment extends Fragment {

    View view;
    WebView web_comment;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "url", as My_report_content sets them; without arguments this
        // line throws.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_facebook_comment, container, false);
        web_comment = (WebView) view.findViewById(R.id.web_comment);
        show_comments(web_comment, url);
        return view;
    }

    /**
     * Loads the comments plugin for the page url into the given WebView; also used by
     * Activity_fb_comment. Links open inside the WebView.
     */
    public static void show_comments(WebView web_comment, String url) {
        // The plugin page is rendered by script, so it stays blank without JavaScript.
        web_comment.getSettings().setJavaScriptEnabled(true);
        web_comment.setWebViewClient(new WebViewClient());
        try {
            // Encoded so the page url's own ?, & and = stay inside href: "a?b=1&c=2" becomes
            // "a%3Fb%3D1%26c%3D2".
            web_comment.loadUrl("https://www.facebook.com/plugins/comments.php?href="
                    + URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
