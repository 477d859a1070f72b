package com.ralmetor.common.utils.permission;

/**
 * 权限修改结果
 */
enum Permissions {
    /**
     * 已经拥有此权限
     */
    GRANTED,
    /**
     * 用户拒绝了此权限
     */
    DENIED,
    /**
     * 没有在{@link android.Manifest}中找到此权限,或者没有获取到{@link android.app.Activity}的上下文
     */
    NOT_FOUND,
}
