/*
 * Fixed table of 28 entries, card_bg_0 to card_bg_27, each pairing a drawable resource with a
 * two-int array, looked up by index 0 to 27.
 */
package com.ralmetor.common;

public class ColorConstant {
    /**
     * Being static final fixes only the array reference: its slots, and each ColorBean through its
     * public setters, can still be changed at run time for every user of the table. The first five
     * entries hold two different values; from index 5 on, both values of each pair are the same. A
     * lookup outside 0 to 27 throws ArrayIndexOutOfBoundsException.
     */
    public static final ColorBean[] colorValue = new ColorBean[]{
            new ColorBean(R.drawable.card_bg_0, new int[]{-19641, -13261}),
            new ColorBean(R.drawable.card_bg_1, new int[]{-7459358, -11927328}),
            new ColorBean(R.drawable.card_bg_2, new int[]{-24452, -40069}),
            new ColorBean(R.drawable.card_bg_3, new int[]{-13184548, -10778907}),
            new ColorBean(R.drawable.card_bg_4, new int[]{-6895299, -16732005}),
            new ColorBean(R.drawable.card_bg_5, new int[]{-16541286, -16541286}),
            new ColorBean(R.drawable.card_bg_6, new int[]{-367491, -367491}),
            new ColorBean(R.drawable.card_bg_7, new int[]{-24794, -24794}),
            new ColorBean(R.drawable.card_bg_8, new int[]{-15111681, -15111681}),
            new ColorBean(R.drawable.card_bg_9, new int[]{-9809751, -9809751}),
            new ColorBean(R.drawable.card_bg_10, new int[]{-13510721, -13510721}),
            new ColorBean(R.drawable.card_bg_11, new int[]{-495247, -495247}),
            new ColorBean(R.drawable.card_bg_12, new int[]{-6389006, -6389006}),
            new ColorBean(R.drawable.card_bg_13, new int[]{-9910786, -9910786}),
            new ColorBean(R.drawable.card_bg_14, new int[]{-7901339, -7901339}),
            new ColorBean(R.drawable.card_bg_15, new int[]{-1874777, -1874777}),
            new ColorBean(R.drawable.card_bg_16, new int[]{-12291083, -12291083}),
            new ColorBean(R.drawable.card_bg_17, new int[]{-7873082, -7873082}),
            new ColorBean(R.drawable.card_bg_18, new int[]{-603820, -603820}),
            new ColorBean(R.drawable.card_bg_19, new int[]{-1084051, -1084051}),
            new ColorBean(R.drawable.card_bg_20, new int[]{-7745707, -7745707}),
            new ColorBean(R.drawable.card_bg_21, new int[]{-9871371, -9871371}),
            new ColorBean(R.drawable.card_bg_22, new int[]{-10397866, -10397866}),
            new ColorBean(R.drawable.card_bg_23, new int[]{-10896263, -10896263}),
            new ColorBean(R.drawable.card_bg_24, new int[]{-942979, -942979}),
            new ColorBean(R.drawable.card_bg_25, new int[]{-737942, -737942}),
            new ColorBean(R.drawable.card_bg_26, new int[]{-10895766, -10895766}),
            new ColorBean(R.drawable.card_bg_27, new int[]{-401843, -401843}),
    };

}
