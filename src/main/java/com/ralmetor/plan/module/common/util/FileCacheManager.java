package com.ralmetor.plan.module.common.util;

import com.ralmetor.common.utils.file_utils.FileCacheUtils;
import com.ralmetor.plan.framework.base.AppClient;

import java.io.File;

public class FileCacheManager {
    private static FileCacheManager manager;

    public static FileCacheManager getInstance() {
        FileCacheManager result = manager;
        if (result == null) {
            result = new FileCacheManager();
            manager = result;
        }
        return result;
    }

    public void saveTaskFile(String taskId, String date, String content) {
        FileCacheUtils.writeFile(getTaskFile(taskId, date).getAbsolutePath(), content, false);
    }

    public String getTaskFileContent(String taskId, String date) {
        File file = getTaskFile(taskId, date);
        if (file != null) {
            byte[] bytes = FileCacheUtils.getBytesFromFile(file);
            return new String(bytes);
        }
        return null;
    }

    public static String getTaskFilePath(String taskId, String date) {
        return FileCacheUtils.createRootPath(AppClient.getInstance().mBaseContext) + "/notes/" + taskId + File.separator + date + ".txt";
    }

    public static File getTaskFile(String taskId, String date) {
        File file = new File(getTaskFilePath(taskId, date));
        if (!file.exists()) {
            FileCacheUtils.createFile(file);
        }
        return file;
    }

}
