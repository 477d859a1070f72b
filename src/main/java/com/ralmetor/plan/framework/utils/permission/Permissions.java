/*
 * Three possible outcomes of a permission check, each described by its own constant comment.
 */
package com.ralmetor.plan.framework.utils.permission;

enum Permissions {

    /**
     * 授权成功，权限可用
     */
    GRANTED,
    /**
     * 授权失败，权限不可用
     */
    DENIED,
    /**
     * 授权失败，权限不存在
     */
    NOT_FOUND
}
