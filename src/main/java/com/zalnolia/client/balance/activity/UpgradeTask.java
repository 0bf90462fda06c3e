/*
 * Downloads activity.downloadUrl into the upgrade folder under activity.apkName on a background
 * thread, publishing the running byte total after each read. On the UI thread each total becomes a
 * percentage and a size text on the activity. When the task ends it shows dialog 1 or 2, depending
 * on whether a whole file was kept. Any other outcome deletes the file. The HTTP client's
 * connections are shut down in finally, however the download ends.
 */
package com.zalnolia.client.balance.activity;

import android.os.AsyncTask;

import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.net.HttpUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载升级安装包，并显示下载进度
 */
class UpgradeTask extends AsyncTask<String, Long, Boolean> {

    final ActivityUpgrade activity;

    UpgradeTask(ActivityUpgrade activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File file = new File(THApp.getUpgradeFolder() + activity.apkName);
        HttpClient client = HttpUtil.newClient();
        try {
            HttpResponse response = client.execute(new HttpGet(activity.downloadUrl));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // getContentLength is negative when the response gives no length; then any
                // download of at least one byte counts as whole.
                long length = entity.getContentLength();
                InputStream in = entity.getContent();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[10240];
                long done = 0;
                int n;
                // Reads up to 10240 bytes at a time and stops early once the task is cancelled.
                // The value published is the total so far, not the size of the chunk.
                while (!isCancelled() && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    publishProgress(done);
                }
                out.close();
                in.close();
                // A cut-off download is dropped, so only a whole file is offered for install.
                if (!isCancelled() && done > 0 && (length < 0 || done == length)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
        } finally {
            client.getConnectionManager().shutdown();
        }
        file.delete();
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        long done = values[0];
        if (activity.fileSize > 0) {
            // The percentage uses the activity's fileSize, not the response length: 2560000 of
            // 10240000 bytes gives 25. The multiply is done in long, and a size of 0 or less
            // leaves the bar untouched.
            activity.progressBar.setProgress((int) (done * 100 / activity.fileSize));
        }
        activity.progressText.setText(ActivityUpgrade.formatSize(done) + "/"
                + ActivityUpgrade.formatSize(activity.fileSize));
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        // 1 asks to install the file, 2 tells that no file came.
        activity.showDialog(downloaded ? 1 : 2);
    }
}
