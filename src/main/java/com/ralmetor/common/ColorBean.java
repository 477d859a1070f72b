/*
 * Holds one pairing of a drawable resource id with an int array; the array getter and setter pass
 * the same array reference, so changes made through either one are shared.
 */
package com.ralmetor.common;

import androidx.annotation.DrawableRes;

public class ColorBean {

    @DrawableRes
    private int cardBgDrawableRes;

    private int[] colorArray;

    public ColorBean(@DrawableRes int cardBgDrawableRes, int[] colorArray) {
        this.cardBgDrawableRes = cardBgDrawableRes;
        this.colorArray = colorArray;
    }

    public int getCardBgDrawableRes() {
        return cardBgDrawableRes;
    }

    public void setCardBgDrawableRes(int cardBgDrawableRes) {
        this.cardBgDrawableRes = cardBgDrawableRes;
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }
}
