/*
 * Callback pair reporting either a loaded news list or a failed load.
 */
package com.lanrefen.nemocomany.content.general.callback;

import com.lanrefen.nemocomany.model.NewsReport;

import java.util.List;

public interface ResponseToNews {
    void success(List<NewsReport> result);
    void failure();
}
