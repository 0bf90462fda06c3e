/*
 * Shows a download progress screen for an app upgrade and then hands the downloaded package to the
 * system installer. onCreate reads the "size" and "url" extras, derives a local file name from
 * AppUtils.md5 of the URL plus ".apk", binds the progress views and starts an UpgradeTask built
 * with this activity. The package-private fields progressBar, progressText, fileSize, downloadUrl
 * and apkName are left where that task and other classes of the package can read them. Dialog 1
 * asks the user to confirm installation and dialog 2 reports a missing file. Both send their
 * buttons to onClick, which tells them apart by comparing against the instances stored in
 * onCreateDialog.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public final class ActivityUpgrade extends Activity implements
        DialogInterface.OnClickListener {

    /**
     * Set only when onCreateDialog builds dialog 1; onClick compares by identity, so it stays null
     * until that dialog has been shown once.
     */
    private AlertDialog confirmDialog;

    private AlertDialog notFoundDialog;

    /**
     * The one task this activity tracks; startDownload and the back key cancel it while it is
     * RUNNING and then drop the reference.
     */
    private UpgradeTask downloadTask;

    ProgressBar progressBar;

    TextView progressText;

    long fileSize;

    String downloadUrl;

    String apkName;

    /**
     * 将字节数转换为可读的大小格式。
     *
     * @param size
     *            字节数
     * @return 可读的大小
     */
    public static String formatSize(long size) {
        // Each step divides by 1024 with integer division and moves up a unit once the value
        // reaches 2048, so any unit shows up to 2047 of itself. Example: 5,000,000 bytes gives
        // 4882 K, which is too large, so the remainder is 4882 % 1024 = 786 and the size is 4; the
        // fraction becomes 786 * 100 / 1024 = 76, giving "4.76M". At 2048 T or more, no branch
        // assigns result and the empty string is returned.
        String result = "";
        if (size < 2048) {
            result = Long.toString(size) + "B";
        } else {
            size /= 1024;

            if (size < 2048) {
                result = Long.toString(size) + "K";
            } else {
                long fraction = size % 1024;
                size /= 1024;

                if (size < 2048) {
                    // For megabytes the leftover kilobytes become hundredths, padded to two
                    // digits; gigabytes and terabytes use thousandths padded to three.
                    fraction = fraction * 100 / 1024;
                    result = Long.toString(size) + "." + String.format("%02d", fraction) + "M";
                } else {
                    // At this level the fraction comes from the leftover megabytes, because the
                    // kilobyte remainder was already discarded by the previous division.
                    fraction = size % 1024;
                    size /= 1024;

                    if (size < 2048) {
                        fraction = fraction * 1000 / 1024;
                        result = Long.toString(size) + "." + String.format("%03d", fraction) + "G";
                    } else {
                        fraction = size % 1024;
                        size /= 1024;

                        if (size < 2048) {
                            fraction = fraction * 1000 / 1024;
                            result = Long.toString(size) + "." + String.format("%03d", fraction) + "T";
                        }
                    }
                }
            }
        }
        return result;
    }

    private void startDownload() {
        // A running task is cancelled before a new one is created, so this activity never starts a
        // second download while its tracked one runs.
        if (downloadTask != null
                && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        downloadTask = new UpgradeTask(this);
        downloadTask.execute();
    }

    private void installApk(String fileName) {
        // The folder string is joined directly to the name, so getUpgradeFolder must end with a
        // path separator for this to point inside that folder.
        File apkFile = new File(THApp.getUpgradeFolder() + fileName);

        if (!apkFile.exists()) {
            showDialog(2);
        } else {
            // Without an sdcard the file sits in app-private storage. chmod 705 lets other users
            // search the folder and 604 lets them read the file, so the installer, which runs as
            // another app, can open it.
            if (!THApp.isSdcardExist()) {
                AppUtils.runCommand(new String[]{"chmod", "705", THApp.getUpgradeFolder()});
                AppUtils.runCommand(new String[]{"chmod", "604", apkFile.getPath()});
            }
            Intent install = new Intent();
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            startActivity(install);
            // The activity closes as soon as the installer is launched; the install itself
            // continues in the new task.
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == confirmDialog) {
            // Any other button only closes the activity. installApk closes the activity itself, or
            // shows the not-found dialog, which does.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                installApk(apkName);
            } else {
                finish();
            }
        } else if (dialog == notFoundDialog) {
            // The not-found dialog has only an OK button, and any click on it ends the upgrade
            // screen.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Callers must pass both extras; the download URL is also the only input to the file name.
        fileSize = extras.getLong("size");
        downloadUrl = extras.getString("url");
        // The same URL always maps to the same ".apk" name, so a repeated download of one URL
        // overwrites the same file.
        apkName = AppUtils.md5(downloadUrl) + ".apk";

        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.dialog_progress);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);
        // Keeps the screen on for the whole download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.percentage);

        startDownload();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 1 and 2 fall through the switch and return null.
        AlertDialog dialog = null;

        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.upgrade)
                        .setMessage(R.string.msg_confirm_install)
                        .setPositiveButton(R.string.button_ok, this)
                        .setNegativeButton(R.string.button_cancel, this).create();
                confirmDialog = dialog;
                break;

            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.upgrade)
                        .setMessage(R.string.msg_file_not_found)
                        .setPositiveButton(R.string.button_ok, this).create();
                notFoundDialog = dialog;
                break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels a running download and finishes the activity; the key is still passed to
        // super, which handles back as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downloadTask != null
                    && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
