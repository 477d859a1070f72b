package com.ralmetor.todo.model;

/**
 * Same values, order and lengths as com.ralmetor.count_down.model.CountDownColorConstant, but a
 * separate class, so an edit here does not reach that copy. Index i in bgColorValue is
 * colorValue[i] with alpha 0xC9 for i from 0 to 13, and identical to it from 14 to 21. From index
 * 5 on, start equals end, giving a single solid color.
 */
public class CountDownColorConstant {
    /**
     * opaque colors, start and end of each pair
     */
    public final static int[][] colorValue = {
            {0xFFFFB347, 0xFFFFCC33},

            {0XFF8E2DE2, 0XFF4A00E0},

            {0XFFFFA07C, 0XFFFF637B},

            {0XFF36D1DC, 0XFF5B86E5},

            {0XFF96C93D, 0XFF00B09B},

            {0XFF03999A, 0XFF03999A},


            {0XFFFA647D, 0XFFFA647D},

            {0XFFFF9F26, 0XFFFF9F26},

            {0XFF1969FF, 0XFF1969FF},

            {0XFF6A50A9, 0XFF6A50A9},

            {0XFF31D7BF, 0XFF31D7BF},

            {0XFFF87171, 0XFFF87171},

            {0XFF9E82F2, 0XFF9E82F2},

            {0XFF68C5FE, 0XFF68C5FE},

            {0XFF876F65, 0XFF876F65},

            {0XFFE364A7, 0XFFE364A7},

            {0XFF4473F5, 0XFF4473F5},

            {0XFF87DDC6, 0XFF87DDC6},

            {0XFFF6C954, 0XFFF6C954},

            {0XFFEF756D, 0XFFEF756D},

            {0XFF89CF55, 0XFF89CF55},

            {0XFF695FF5, 0XFF695FF5},

    };


    /**
     * bg colors: the colors above with alpha 0xC9, the last eight pairs opaque
     */
    public final static int[][] bgColorValue = {

            {0XC9FFB347, 0XC9FFCC33},

            {0XC98E2DE2, 0XC94A00E0},

            {0XC9FFA07C, 0XC9FF637B},

            {0XC936D1DC, 0XC95B86E5},

            {0XC996C93D, 0XC900B09B},

            {0XC903999A, 0XC903999A},

            {0XC9FA647D, 0XC9FA647D},

            {0XC9FF9F26, 0XC9FF9F26},

            {0XC91969FF, 0XC91969FF},

            {0XC96A50A9, 0XC96A50A9},

            {0XC931D7BF, 0XC931D7BF},

            {0XC9F87171, 0XC9F87171},

            {0XC99E82F2, 0XC99E82F2},

            {0XC968C5FE, 0XC968C5FE},

            {0XFF876F65, 0XFF876F65},

            {0XFFE364A7, 0XFFE364A7},

            {0XFF4473F5, 0XFF4473F5},

            {0XFF87DDC6, 0XFF87DDC6},

            {0XFFF6C954, 0XFFF6C954},

            {0XFFEF756D, 0XFFEF756D},

            {0XFF89CF55, 0XFF89CF55},

            {0XFF695FF5, 0XFF695FF5},

    };


}
