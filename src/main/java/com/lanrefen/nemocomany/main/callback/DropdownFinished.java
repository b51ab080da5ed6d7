/*
 * Signals that the drop-down categories were fetched and saved successfully.
 */
package com.lanrefen.nemocomany.main.callback;

public interface DropdownFinished {
    public void isSuccessfulDropDown();
}
