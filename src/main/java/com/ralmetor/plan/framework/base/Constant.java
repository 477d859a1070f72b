/*
 * Holds the note file suffix and the notes folder path. The path is built once, when this class is
 * first loaded, from AppClient's base context.
 */
package com.ralmetor.plan.framework.base;

import com.ralmetor.common.utils.file_utils.FileCacheUtils;

public class Constant {

    public static  final String SUFFIX_TXT=".txt";

    /**
     * 笔记缓存路径
     */
    public static  String PATH_DIARY= FileCacheUtils.createRootPath(AppClient.getInstance().mBaseContext)+"/notes/";

}
