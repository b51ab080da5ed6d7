/*
 * Signals that the post categories were fetched and stored successfully.
 */
package com.lanrefen.nemocomany.main.callback;

public interface CategoryPostFinished {
    public void isSuccessfulCategoryPost();
}
