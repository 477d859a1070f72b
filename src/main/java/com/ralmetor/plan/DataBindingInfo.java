/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.ralmetor.plan;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
