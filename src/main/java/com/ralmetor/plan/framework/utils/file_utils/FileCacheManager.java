/*
 * Lazily created single instance that writes and reads note text through FileCacheUtils, finding
 * each file by folder path and file name.
 */
package com.ralmetor.plan.framework.utils.file_utils;

import java.io.File;

/**
 * 用来存储暂且不使用数据库的数据到本地缓存文件中
 */
public class FileCacheManager {

    private static FileCacheManager manager;

    public static FileCacheManager getInstance() {
        if (null == manager) {
            manager = new FileCacheManager();
        }
        return manager;
    }


    /**
     * 更新笔记
     */
    public void saveTaskFile(String fileDirPath, String fileName, String value) {
        File jsonFile = FileCacheUtils.getTaskFile(fileDirPath, fileName);
        FileCacheUtils.writeFile(jsonFile.getAbsolutePath(), value, false);
    }

    /**
     * 获取笔记
     */
    public String getTaskFileContent(String fileDirPath, String fileName) {
        File jsonFile = FileCacheUtils.getTaskFile(fileDirPath, fileName);
        if (jsonFile != null) {
            // The bytes are decoded with the platform default charset. A null file gives null
            // rather than an empty string.
            byte fileByte[] = FileCacheUtils.getBytesFromFile(jsonFile);
            return new String(fileByte);
        } else {
            return null;
        }
    }
}
