/*
 * Callback that receives a map from prefixed report URL to 1 for a stored push, or 0.
 */
package com.lanrefen.nemocomany.OneSignal;

import java.util.HashMap;

public interface ReturnNewBagik {
    void process_new_bagik(HashMap<String, Integer> list_new_repot);
}
