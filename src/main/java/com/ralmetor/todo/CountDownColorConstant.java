/*
 * Two parallel tables of paired color ints, one pair for each selectable background color index.
 */
package com.ralmetor.todo;

public class CountDownColorConstant {
    public static final int[][] colorValue ={
            {0xFFFFB347, 0xFFFFCC33},
            {0xFF8E2DE2, 0xFF4A00E0},
            {0xFFFFA07C, 0xFFFF637B},
            {0xFF36D1DC, 0xFF5B86E5},
            {0xFF96C93D, 0xFF00B09B},
            {0XFF03999A, 0XFF03999A},
            {0XFFFA647D, 0XFFFA647D},
            {0XFFFF9F26, 0XFFFF9F26},
            {0XFF1969FF, 0XFF1969FF},
            {0XFF6A50A9, 0XFF6A50A9},
            {0XFF31D7BF, 0XFF31D7BF},
            {0XFFF87171, 0XFFF87171},
            {0XFF9E82F2, 0XFF9E82F2},
            {0XFF68C5FE, 0XFF68C5FE},
            };
    /**
     * Holds the same fourteen pairs as colorValue, but the alpha byte is 0xC9 instead of 0xFF, so
     * index i matches across both tables.
     */
    public static final int[][] bgColorValue = {
            {0xC9FFB347, 0xC9FFCC33},
            {0XC98E2DE2, 0XC94A00E0},
            {0xC9FFA07C, 0xC9FF637B},
            {0xC936D1DC, 0xC95B86E5},
            {0xC996C93D, 0xC900B09B},
            {0XC903999A, 0XC903999A},
            {0XC9FA647D, 0XC9FA647D},
            {0XC9FF9F26, 0XC9FF9F26},
            {0XC91969FF, 0XC91969FF},
            {0XC96A50A9, 0XC96A50A9},
            {0XC931D7BF, 0XC931D7BF},
            {0XC9F87171, 0XC9F87171},
            {0XC99E82F2, 0XC99E82F2},
            {0XC968C5FE, 0XC968C5FE},
            };
}
