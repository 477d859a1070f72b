/*
 * String tags that name event-bus events for to-do and countdown changes. Each value equals its
 * field name, so publishers and subscribers must share these constants.
 */
package com.ralmetor.common;

public class EventBusTag {

    //待办事项事件tag
    public static final String ADD_TODO = "ADD_TODO";

    public static final String EDIT_TODO = "EDIT_TODO";

    //倒数日事件tag
    public static final String ADD_COUNTDOWN = "ADD_COUNTDOWN";

    public static final String DELETE_COUNTDOWN = "DELETE_COUNTDOWN";

    public static final String EDIT_COUNTDOWN = "EDIT_COUNTDOWN";

    public static final String CHANGE_COUNT_DOWN_SHOW_STYLE="CHANGE_COUNT_DOWN_SHOW_STYLE";

}
