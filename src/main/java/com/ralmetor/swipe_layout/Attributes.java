/*
 * Holds the Mode enum, whose two values are Single and Multiple.
 */
package com.ralmetor.swipe_layout;

public class Attributes {
    public static enum Mode{
        Single,
        Multiple
    }
}
