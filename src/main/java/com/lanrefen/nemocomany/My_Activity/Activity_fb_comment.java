package com.lanrefen.nemocomany.My_Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanrefen.nemocomany.My_Fragment.Facebook_comment;
import com.lanrefen.nemocomany.R;

/**
 * The widget screen's way to the Facebook comments of the page in the "url" extra; it shows the
 * same page as the Facebook_comment fragment.
 */
public class Activity_fb_comment extends Activity {

    WebView web_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_facebook_comment);
        web_comment = (WebView) findViewById(R.id.web_comment);
        // The starting intent must carry "url"; without it null reaches URLEncoder.encode in
        // show_comments, which throws.
        Facebook_comment.show_comments(web_comment, getIntent().getStringExtra("url"));
    }
}
