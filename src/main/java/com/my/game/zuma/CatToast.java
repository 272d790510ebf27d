/*
 * Holds a toast message and its remaining display time, created through a static factory that
 * fills both fields.
 */
package com.my.game.zuma;

public class CatToast {
    public String toastContent;
    public int toastTimeLeft;

    public static CatToast makeToast(String content, int showMoreTime) {
        CatToast catToast=new CatToast();
        // The time is stored as given, with no check on its range.
        catToast.toastTimeLeft=showMoreTime;
        catToast.toastContent=content;
        return catToast;
    }
}
