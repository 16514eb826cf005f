/*
 * One banner: an image address and the address it links to. It has no code or message of its own.
 */
package com.tallatix.android.model.json;

public class BannerBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
