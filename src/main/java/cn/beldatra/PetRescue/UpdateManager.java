/*
 * Checks a server for a newer build and, once the player confirms, downloads and installs it.
 * checkUpdate sends the installed versionCode to the update URL and reads the answer through
 * HttpRequest. When the status is "1", it shows a notice dialog. The notice's OK button opens an
 * uncancelable progress dialog and starts a thread that streams the apk into mApkFile. That thread
 * reports percentages and its outcome only as messages to mHandler, which updates the views,
 * closes the dialog and, on success, starts the installer. mHandler binds to the Looper of the
 * thread that constructs the object, so construction needs a thread with a Looper.
 */
package cn.beldatra.PetRescue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 检查更新：asks the update server whether a newer version exists and, when the player agrees,
 * downloads it and hands it to the package installer. It runs on the Looper thread that PetRescue
 * starts for it, and its dialogs belong to that thread.
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	/** The server's status when it has a newer version than ours. */
	private static final String STATUS_NEW_VERSION = "1";

	/**
	 * Message codes for mHandler: DOWNLOADING carries the percentage in arg1, and the other two
	 * end the download.
	 */
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOADED = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private Context mContext;
	private Dialog mProgressDialog;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	/**
	 * Set in showDownloadDialog before the download thread starts; download writes it and
	 * installApk reads it.
	 */
	private File mApkFile;

	/** Created on the update thread, so the download thread reports its progress back to it. */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress messages only refresh the views and return, so the dialog stays open; any
			// other message closes it.
			if (msg.what == DOWNLOADING) {
				mProgressBar.setProgress(msg.arg1);
				mProgressText.setText(msg.arg1 + "%");
				return;
			}
			mProgressDialog.dismiss();
			// DOWNLOAD_FAILED only closes the dialog, with nothing shown to the player.
			if (msg.what == DOWNLOADED) {
				installApk();
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 检查更新. Blocks on the network, so it must not run on the UI thread.
	 */
	public void checkUpdate(Context context) throws NameNotFoundException, UnsupportedEncodingException {
		int versionCode = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode;
		// Only customid is URL-encoded (a space becomes "+"); gameid and the numeric version are
		// appended as they are.
		String url = context.getString(R.string.update_url) + "?gameid=" + ParamUtils.getGameId()
				+ "&customid=" + URLEncoder.encode(ParamUtils.getCustomId(context), "UTF-8")
				+ "&version=" + versionCode;
		HashMap<String, String> info = new HttpRequest().httpGet(url);
		// A null answer or any status other than "1" shows nothing. The log line below runs either
		// way, and the update tests wait on it.
		if (info != null && STATUS_NEW_VERSION.equals(info.get(HttpRequest.STATUS))) {
			showNoticeDialog(info.get(HttpRequest.TIPS), info.get(HttpRequest.URL));
		}
		Log.i(TAG, "update check answered " + info);
	}

	private void showNoticeDialog(String tips, final String apkUrl) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.update_version_dialog);
		((TextView) dialog.findViewById(R.id.apl_info)).setText(tips);
		dialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notice is dismissed before the progress dialog opens, so only one of them is
				// showing at a time.
				dialog.dismiss();
				showDownloadDialog(apkUrl);
			}
		});
		dialog.findViewById(R.id.cannel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showDownloadDialog(final String apkUrl) {
		mProgressDialog = new Dialog(mContext, R.style.dialog);
		mProgressDialog.setContentView(R.layout.update_progress);
		// Back cannot close it while the thread still reports into its views; only mHandler's
		// final message dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressBar = mProgressDialog.findViewById(R.id.app_upgrade_progressbar);
		mProgressText = mProgressDialog.findViewById(R.id.app_upgrade_progresstext);
		mProgressDialog.show();
		// Same file name every time, and FileOutputStream truncates, so each download overwrites
		// the previous one.
		mApkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					download(apkUrl);
					mHandler.sendEmptyMessage(DOWNLOADED);
				} catch (IOException e) {
					Log.e(TAG, "download failed", e);
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			}
		}.start();
	}

	private void download(String apkUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		// This is -1 when the server sends no length; the check below then skips progress messages
		// entirely.
		int length = conn.getContentLength();
		InputStream input = conn.getInputStream();
		FileOutputStream output = new FileOutputStream(mApkFile);
		try {
			byte[] buffer = new byte[4096];
			int done = 0;
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				done += count;
				if (length > 0) {
					// The long multiply keeps done*100 from overflowing for large files; for
					// example, 4096 of 8192 bytes gives 50.
					mHandler.obtainMessage(DOWNLOADING, (int) (done * 100L / length), 0).sendToTarget();
				}
			}
		} finally {
			output.close();
			input.close();
			conn.disconnect();
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, since starting an activity from any other
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
