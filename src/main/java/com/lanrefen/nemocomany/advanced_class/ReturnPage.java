/*
 * Callback that receives one page of search results as report items.
 */
package com.lanrefen.nemocomany.advanced_class;

import java.util.ArrayList;

public interface ReturnPage {
    void process_page_return(ArrayList<My_Item_object> list);
}
