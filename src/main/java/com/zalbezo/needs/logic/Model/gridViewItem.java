/*
 * Mutable holder for one grid cell: a background colour int, a drawable resource id and a label.
 * Unset ints stay 0 and the label stays null.
 */
package com.zalbezo.needs.logic.Model;

public class gridViewItem {
    private int backgroudColor;
    private int picResId;
    private String showText;

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public int getPicResId() {
        return picResId;
    }

    public void setPicResId(int picResId) {
        this.picResId = picResId;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
