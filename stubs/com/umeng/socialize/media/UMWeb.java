/*
 * Stand-in for Umeng share's UMWeb (not served): a web page to share; with no share service behind it,
 * its details go nowhere.
 */
package com.umeng.socialize.media;

public class UMWeb {

    /**
     * The url, title, description and thumb are all dropped, unlike in Umeng's UMWeb.
     */
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
