package com.ralmetor.common.backup;

import android.os.AsyncTask;
import android.util.Log;

import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;
import java.io.IOException;

import org.zeroturnaround.zip.ZipUtil;

/**
 * Packs rootDir into zipPath and PUTs it, replacing the previous cloud backup. Params follow the
 * same order as DownloadBackup.
 */
public class UploadBackup extends AsyncTask<String, Void, Boolean> {

    private UploadBackupListener uploadBackupListener;

    public UploadBackup(UploadBackupListener uploadBackupListener) {
        this.uploadBackupListener = uploadBackupListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String rootDir = strings[0];//本地目录
        String zipPath = strings[1]; //本地zip
        String webDavDir = strings[2];
        String account = strings[3];
        String password = strings[4];
        File file = new File(rootDir);
        File zipFile = new File(zipPath);
        Sardine sardine = new OkHttpSardine();
        sardine.setCredentials(account, password);
        try {
            // A missing or unreadable data folder fails the backup like a WebDAV error.
            ZipUtil.pack(file, zipFile);
            // The collection must exist before PUT, because WebDAV rejects a PUT into a missing
            // parent. After the first backup it is there already, and MKCOL answers 405: the PUT
            // below still tells whether the account and server work.
            try {
                sardine.createDirectory(webDavDir + BackupConstant.CLOUD_DIR);
            } catch (IOException e) {
                Log.e("ATU", "创建目录：" + e.toString());
            }
            sardine.put(webDavDir + BackupConstant.CLOUD_FILE, zipFile, "application/x-www-form-urlencoded");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ATU", "备份失败：" + e.toString());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        uploadBackupListener.upload(aBoolean);
    }

    public interface UploadBackupListener {
        void upload(boolean isSuccess);

    }
}
