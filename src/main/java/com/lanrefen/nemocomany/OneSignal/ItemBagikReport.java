/*
 * Holds one category id and one page URL, as parsed from a push payload or read back from the
 * bagik table.
 */
package com.lanrefen.nemocomany.OneSignal;

public class ItemBagikReport {
   public int categoryId;
   public String pageInfoUrl;
    public ItemBagikReport(){
        
    }
    public ItemBagikReport(int categoryId,String pageInfoUrl){
        this.categoryId=categoryId;
        this.pageInfoUrl=pageInfoUrl;
        
    }
}
