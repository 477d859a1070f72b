/*
 * Restores a backup in the background. It downloads the zip archive from WebDAV using the given
 * credentials, writes it to a local file and unpacks it into the data directory. Then it reports
 * success or failure to the listener on the main thread. execute() takes five positional strings:
 * root directory, zip path, WebDAV base URL, account and password.
 */
package com.ralmetor.common.backup;

import android.os.AsyncTask;
import android.util.Log;

import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.zeroturnaround.zip.ZipUtil;

public class DownloadBackup extends AsyncTask<String, Void, Boolean> {

    /**
     * Called from onPostExecute without a null check, so it must be non-null.
     */
    DownloadBackupListener downloadBackupListener;

    public DownloadBackup(DownloadBackupListener downloadBackupListener) {
        this.downloadBackupListener = downloadBackupListener;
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
        // File.delete removes only a file or an empty directory; a folder that still holds files
        // stays, and mkdir then returns false while the unpack writes into it.
        if (file.exists()) {
            file.delete();
        }
        file.mkdir();

        Sardine sardine = new OkHttpSardine();
        sardine.setCredentials(account, password);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = sardine.get(webDavDir + BackupConstant.CLOUD_FILE);
            new File(zipPath).createNewFile();
            fileOutputStream = new FileOutputStream(zipPath);
            // Buffers the whole archive in memory before writing it in one call.
            fileOutputStream.write(readInputStream(inputStream));
            fileOutputStream.close();
            if (inputStream != null) {
                inputStream.close();
            }

            // Runs only after the output stream is closed, so the zip is fully on disk before
            // unpacking.
            ZipUtil.unpack(zipFile, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ATU", "恢复备份失败：" + e.toString());
            // A read or write that failed part way leaves both streams to close here.
            try {
                if (fileOutputStream != null) fileOutputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
            // Any exception, including a missing remote file, ends as false for the listener.
            return false;
        }
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs on the main thread with the result from doInBackground.
        downloadBackupListener.download(aBoolean);
    }

    public interface DownloadBackupListener {
        void download(boolean isSuccess);

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte stream is read as 1024, 1024
     * and 452. It leaves the input stream open for the caller to close.
     */
    public static byte[] readInputStream(InputStream instream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = instream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        return data;
    }
}
