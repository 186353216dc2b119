/*
 * Downloads an update package from the given URL into a fixed file on external storage, then opens
 * the system installer on it. showUpdateDialog is the entry point. Its confirm button opens the
 * progress dialog, which binds the progress views and only then submits the download task to the
 * shared cached executor. The worker thread streams the response into the file and reports through
 * the handler: message 1 redraws the shared progress field, and message 2 closes the dialog and
 * installs. The cancel button sets a flag that the copy loop checks after each buffer.
 */
package app.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnetec.android.activities.MainActivity;
import com.mobile.daguanyun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用来更新软件用的
 *
 */
public class AppUpdater {

	public static StringBuffer logBuffer = new StringBuffer();
	private int progress;
	private ProgressBar progressBar;
	private TextView progressText;
	private final Context context;
	private Dialog progressDialog;
	private final String apkFileName = "DGY.apk";
	private final String saveDir = Environment.getExternalStorageDirectory()+"/evnetec/";
	private final String apkPath = saveDir+apkFileName;
	private final String downloadUrl;
	private boolean cancelled = false;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the updater; messages from the download thread are handled there, where the views may be
	 * touched.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The worker writes progress before sending message 1, so this reads the latest
				// value rather than one carried in the message.
				progressBar.setProgress(progress);
				progressText.setText(progress +"%");
				break;

			case 2:
				if(progressDialog!=null)progressDialog.dismiss();

				installApk();
				break;
			}

		};
	};

	public AppUpdater(Context _context,String _url) {
		this.context = _context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED"); //安装

		downloadUrl = _url;
	}

	private final Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			File tmp = new File(saveDir);
			if(!tmp.exists()){
			if (tmp.mkdirs()) {
				System.out.println("创建成功！");
			}
			else{
				System.out.println("创建失败！");
			}	}
			System.out.println("saveFileName == "+apkPath+", tmp == "+tmp);
			File apkFile = new File(apkPath);
			FileOutputStream fos = null;
			try {
				// An IOException while creating or opening the file returns before any network
				// request is made.
				apkFile.createNewFile();
				System.out.println(apkFile.exists());
				fos = new FileOutputStream(apkFile);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the connect phase is limited, to 5000 ms; getContentLength is -1 when the
				// server sends no length, which transfer treats as unknown size.
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				transfer(is, fos, conn.getContentLength());
			} catch (Exception e) {
				e.printStackTrace();
				failed(null, fos);
			}
		}
	};

	private void transfer(InputStream is, FileOutputStream fos, int max) {
		try {
			byte[] buf = new byte[1024];
			int len = 0;
			long total = 0;
			while (true) {
				len = is.read(buf);
				total += Math.max(len, 0);
				// Example: max 2,000,000 and total 500,000 give 0.25 * 100 = 25, shown as "25%".
				progress = max > 0 ? (int) (((float) total / max) * 100) : 0; // 无长度时不显示进度
				handler.sendEmptyMessage(1);
				// read returns -1 at end of stream, and the message 1 just sent has already shown
				// the final percentage before message 2 starts the install.
				if (len <= 0){
					// 下载完成，开始安装
					handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, len);
				// Checked after the write, so a cancel stops the loop and closes both streams but
				// sends no message 2, and no install starts.
				if(cancelled){
					break;
				}
			}
			is.close();
			fos.close();
		} catch (Throwable e) {
			e.printStackTrace();
			failed(is, fos);
		}
	}

	/**
	 * 下载失败：关闭流，删除不完整的安装包；消息2关闭进度框，文件不在则不安装
	 */
	private void failed(InputStream is, FileOutputStream fos) {
		try {
			fos.close();
			if (is != null) is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new File(apkPath).delete();
		handler.sendEmptyMessage(2);
	}

	private void startDownload() {
		MainActivity.cachedExecutor.execute(downloadTask);
	}

	private void installApk() {
		Uri uri;
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//通过FileProvider创建一个content类型的Uri
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context,"com.mobile.daguanyun.fileProvider", apkFile);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void showProgressDialog() {
		final Dialog dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(R.layout.update_app_progress);
		progressDialog = dialog;
		// progressBar and progressText must be set before startDownload below, because the
		// worker's first message 1 dereferences them.
		progressBar = dialog.findViewById(R.id.progress);
		progressText = dialog.findViewById(R.id.updateLog);
		Button cancel = dialog.findViewById(R.id.bt_cancle);
		cancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			cancelled = true;
		}});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		startDownload();
	}

	public void showUpdateDialog(String version) {
		final Dialog dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(R.layout.dialog_loadupdate);
		TextView tv_version=dialog.findViewById(R.id.tv_versionName);

		// An empty version keeps the layout's default text; a null version would throw here.
		if(!version.equals("")) tv_version.setText(String.format(context.getResources().getString(R.string.tv_detectionUpdate1),version));
		Button button1 = dialog.findViewById(R.id.button1);
		Button button2 = dialog.findViewById(R.id.button2);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog();
			}});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.dismiss();
			}});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

	}


}
