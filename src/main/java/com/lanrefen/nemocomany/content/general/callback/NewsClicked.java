package com.lanrefen.nemocomany.content.general.callback;

/**
 * Receives the index of the clicked item in whatever list the implementer shows.
 */
public interface NewsClicked {
    //This method will cause whenever the user clicked on the item
    public void itemClicked(int position);
}
