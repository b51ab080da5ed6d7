/*
 * Callback reporting whether an update finished successfully, as one boolean.
 */
package com.lanrefen.nemocomany.advanced_class;

public interface Status_update
{
    void finishedUpdate(boolean ok);
}
