/*
 * Describes one option button in the bulk-buy dialog: a numeric buy type, a main label, a
 * superscript label and a type string, each held as a plain field.
 */
package com.tallatix.android.model.json;

public class BookBulkBuyButtonInfo {


    /**
     * buyType : 1
     * text : 包本
     * supText : 免费
     * type : ticket
     */

    private int buyType;
    private String text;
    private String supText;
    /**
     * A string tag kept apart from the numeric buyType; the two are set separately and neither is
     * derived from the other.
     */
    private String type;

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSupText() {
        return supText;
    }

    public void setSupText(String supText) {
        this.supText = supText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
