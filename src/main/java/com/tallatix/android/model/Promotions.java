/*
 * Holds one promotion as three Strings: an id, the message text and a link. Nothing is validated,
 * and any of them can be null until set.
 */
package com.tallatix.android.model;

public class Promotions {
    private String id;
    private String message;
    private String promotionsLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPromotionsLink() {
        return promotionsLink;
    }

    public void setPromotionsLink(String promotionsLink) {
        this.promotionsLink = promotionsLink;
    }
}
