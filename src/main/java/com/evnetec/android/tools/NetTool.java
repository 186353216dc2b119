/*
 * Links the app to a device on the local network over TCP and reads text lists from an OSS bucket.
 * Commands go as one text line to port 54111, and file data goes to port 18888. sendCommand is the
 * hub: it parses a status reply into statusFields and posts message 1 to statusHandler, which
 * redraws the TelecontrolFragment icons. A command containing "下载" hands its socket to
 * receiveFile, which streams the file to storage and drives transferHandler with messages 111, 1
 * and 222. The send methods write a name, then a length, then the bytes, and the constructor must
 * run first because it sets the static context and preferences they use.
 */
package com.evnetec.android.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.evnetec.android.activities.ApplicationContext;
import com.evnetec.android.activities.FileBrowserAct;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.TobeSendAct;
import com.evnetec.android.utils.JPEGUtils;
import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.connect.TelecontrolFragment;

import app.media.EntryList;
import app.media.FileEntry;
import app.media.ImageUtils;

import app.media2.UploadTask;

import app.network.BitmapUtils;
import app.network.LanScanner;

import app.settings.FileIntents;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class NetTool {
    /**
     * Device address used by statusHandler's message 2 to send the "//0\n" command.
     */
    public static String serverHost;
    /**
     * Set by each constructor call, so the latest NetTool instance decides the context and
     * preferences that every static method and both handlers use.
     */
    private static Context appContext;
    private static SharedPreferences preferences;
    /**
     * Set by receiveFile for each file. The dialogs read it because captureRequested is already
     * false again when the finished-download dialog is built.
     */
    private static boolean isSnapshot = false;
    /**
     * Slot 0 holds the middle part of a status reply, such as "风景---a.jpg". Slots 1 to 8 each hold
     * one status digit, and sendCommand resets them to "0" before filling them.
     */
    private static final String[] statusFields = new String[9];
    public static ArrayList<String> sentFileNames = new ArrayList<String>();
    public static ArrayList<String> sentFilePaths = new ArrayList<String>();
    /**
     * First line of the latest status-style reply. It is "" after a connection failure and null
     * when the device closes without sending a line.
     */
    public static String lastReply = "";
    /**
     * A Handler built without a Looper binds to the thread that first initializes this class; the
     * view updates inside it need that thread to be the main thread.
     */
    public static Handler statusHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A null icon means the fragment's views are not built yet; the return drops every
			// message, message 2 included.
			if (TelecontrolFragment.playOrPauseIcon == null) {
				return;
			}

			switch (msg.what) {
			case 1:
                new StringBuilder().append("ss1=").append(NetTool.statusFields[0]);
                // For example, "风景---a.jpg" splits into "风景" and "a.jpg". Without "---", or with
                // an empty part after it, nothing is drawn.
                if (!NetTool.statusFields[0].contains("---")) return;
                String[] parts = NetTool.statusFields[0].split("---");
                if (parts.length < 2) return;
				if (TelecontrolFragment.categoryText != null) {

					TelecontrolFragment.categoryText.setText("类别：" + parts[0]);
				}
				if (TelecontrolFragment.curPhotoNameText != null
						&& !TelecontrolFragment.curPhotoNameText.getText().toString().equals(parts[1])) {
					TelecontrolFragment.curPhotoNameText.setText(parts[1]);
				}
				TelecontrolFragment.statusLayout.setVisibility(View.VISIBLE);
				TelecontrolFragment.noWifiText.setVisibility(View.INVISIBLE);
				// Slot 1 picks the play-state icon: 4 gives pause, 1 play, 2 stop and 3 fast. Any
				// other digit, including the reset value "0", leaves the icon unchanged.
				switch (Integer.parseInt(NetTool.statusFields[1])) {
				case 4:
					TelecontrolFragment.playOrPauseIcon.setImageResource(R.drawable.pause);
					break;
				case 1:
					TelecontrolFragment.playOrPauseIcon.setImageResource(R.drawable.play);
					break;
				case 2:
					TelecontrolFragment.playOrPauseIcon.setImageResource(R.drawable.stop);
					break;
				case 3:
					TelecontrolFragment.playOrPauseIcon.setImageResource(R.drawable.fast);
					break;
				}
				// Slots 2, 4 and 5 each pick between an on and an off image; any value other than
				// "1" counts as off.
				if (NetTool.statusFields[2].equals("1")) {
					TelecontrolFragment.msgIcon.setImageResource(R.drawable.info_on);
				} else {
					TelecontrolFragment.msgIcon.setImageResource(R.drawable.info_off);
				}
				// Slot 3 values 1, 3 and 6 choose their own zoom icons; every other value, "0"
				// included, shows zoom3_icon.
				if (NetTool.statusFields[3].equals("1")) {
					TelecontrolFragment.playModeIcon.setImageResource(R.drawable.zoom1_icon);
				} else if (NetTool.statusFields[3].equals("3")) {
					TelecontrolFragment.playModeIcon.setImageResource(R.drawable.zoom2_icon);
				} else if (NetTool.statusFields[3].equals("6")) {
					TelecontrolFragment.playModeIcon.setImageResource(R.drawable.zoom4_icon);
				} else {
					TelecontrolFragment.playModeIcon.setImageResource(R.drawable.zoom3_icon);
				}

				if (NetTool.statusFields[4].equals("1")) {
					TelecontrolFragment.musicIcon.setImageResource(R.drawable.music_on);
					TelecontrolFragment.playOrPauseView.setBackgroundResource(R.drawable.key_pause);
				} else {
					TelecontrolFragment.musicIcon.setImageResource(R.drawable.music_off);
					TelecontrolFragment.playOrPauseView.setBackgroundResource(R.drawable.key_play);
				}
				if (NetTool.statusFields[5].equals("1")) {
					TelecontrolFragment.randOrOrderIcon.setImageResource(R.drawable.rand);
				} else if (NetTool.statusFields[5].equals("2")) {
					TelecontrolFragment.randOrOrderIcon.setImageResource(R.drawable.sequence);
				} else if (NetTool.statusFields[5].equals("4")) {
					TelecontrolFragment.randOrOrderIcon.setImageResource(R.drawable.ranpart);
				} else {
					TelecontrolFragment.randOrOrderIcon.setImageResource(R.drawable.seq2);

				}
				// statusFields always has nine slots, so this block runs for every status message.
				if (NetTool.statusFields.length > 7) {
					try {
						// While needsRefresh is set, slot 6 is not drawn. The flag clears only
						// once the device reports the same randomMode value the fragment holds, so
						// the fragment's own choice stays until then.
						if (!TelecontrolFragment.needsRefresh) {
							if (NetTool.statusFields[6].equals("2")) {
								TelecontrolFragment.randOrOrderView.setBackgroundResource(R.drawable.key_mpart);
								TelecontrolFragment.randomMode = 2;
							} else if (NetTool.statusFields[6].equals("1")) {
								TelecontrolFragment.randOrOrderView.setBackgroundResource(R.drawable.key_suiji);
								TelecontrolFragment.randomMode = 1;
							} else {
								TelecontrolFragment.randOrOrderView.setBackgroundResource(R.drawable.key_shunxv);
								TelecontrolFragment.randomMode = 0;
							}
						} else {
							if (NetTool.statusFields[6].equals(String.valueOf(TelecontrolFragment.randomMode))) {
								TelecontrolFragment.needsRefresh = false;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Slot 7 digits 1 to 7 pick the matching logo; any other value falls to
					// cylogo_8.
					if (NetTool.statusFields[7].equals("1"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_1);
					else if (NetTool.statusFields[7].equals("2"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_2);
					else if (NetTool.statusFields[7].equals("3"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_3);
					else if (NetTool.statusFields[7].equals("4"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_4);
					else if (NetTool.statusFields[7].equals("5"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_5);
					else if (NetTool.statusFields[7].equals("6"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_6);
					else if (NetTool.statusFields[7].equals("7"))
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_7);
					else
						TelecontrolFragment.showModeIcon.setImageResource(R.drawable.cylogo_8);

				}
				break;

			// Fetch the captured file and clear the flag, then send "//0\n" on the command port
			// from a worker, as no socket may be opened on the main thread.
			case 2:
				MainActivity.startDownload();
				NetTool.captureRequested = false;
				MainActivity.cachedExecutor.execute(new Runnable() {
					@Override
					public void run() {
						MainActivity.netTool.sendCommand(NetTool.serverHost, "//0\n");
					}
				});

				break;
			}
		}
	};
	/**
	 * Written by the dialog's stop button on the main thread and read by receiveFile's loop on the
	 * socket thread, hence volatile.
	 */
	private volatile boolean downloadCancelled;
	/**
	 * Set when a "截屏" command is sent and cleared when the captured file arrives or a download
	 * command finishes. Together with status slot 8 being "1", it starts the download.
	 */
	public static boolean captureRequested = false;
	public static String currentCategory;
	/**
	 * Written by receiveFile just before it posts message 222, then read by that message's
	 * handling.
	 */
	private String savedFilePath;
	private Dialog loadingDialog;
	private TextView speedText;
	/**
	 * Overrides dispatchMessage instead of handleMessage, so Runnables posted to this handler are
	 * not run. Only the message codes in the switch act.
	 */
	private final Handler transferHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Message 111 is queued before any percent message from the same thread, so the
				// dialog exists by the time this runs.
				if (loadingDialog.isShowing())
					speedText.setText((String) msg.obj);
				break;
			case 111:
				showLoadingDialog();
				break;
			case 222:// 下载完成

				MainActivity.downloadPending = false;
				if (loadingDialog != null) {
					loadingDialog.cancel();
				}
                // Uses the same preference and default folder as sendCommand, so the bucket name
                // matches the folder the file went to. For example, "/mnt/sdcard/DCIM/" gives
                // "/mnt/sdcard/DCIM" and bucket "DCIM". A path without a trailing slash, such as
                // "/mnt/sdcard/Pics", would give bucket "sdcard".
                String storePath = NetTool.preferences.getString("xiazaiweizhi", "");
                if (storePath == null || storePath.equals("")) {
                    storePath = "/mnt/sdcard/DCIM/";
                }
                String parentPath = storePath.substring(0, storePath.lastIndexOf("/"));
                String buketName = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                int bucketIndex = -1;
                // The search and the insert skip the three fixed lists (all photos, videos, audio).
                for (int m = 3; m < ImageBucketFragment.bucketList.size(); m++) {
                    if (ImageBucketFragment.bucketList.get(m).folderName.equals(buketName)) {
                        bucketIndex = m;
                        break;
                    }

                }
                new StringBuilder().append("index= ").append(bucketIndex);
                // No matching bucket, so a new one holding only this file is put first among the
                // folders.
                if (bucketIndex == -1) {
                    EntryList imageBucket = new EntryList();
                    imageBucket.setEntries(new ArrayList<FileEntry>());
                    imageBucket.folderName = buketName;
                    // For an existing bucket, index is increased by one with each inserted file; a
                    // fresh bucket holding one file starts at 1.
                    imageBucket.index = 1;
                    ImageBucketFragment.bucketList.add(3, imageBucket);
                    FileEntry ihf = new FileEntry();
                    ihf.path = savedFilePath;
                    ihf.modifiedTime = System.currentTimeMillis();

                    imageBucket.add(ihf);

                } else {
                    FileEntry imageItem = new FileEntry();
                    imageItem.path = savedFilePath;
                    imageItem.modifiedTime = System.currentTimeMillis();
                    // The new file goes in front, so the latest download is listed first in its
                    // bucket.
                    ImageBucketFragment.bucketList.get(bucketIndex).insertAt(0, imageItem);
                    ImageBucketFragment.bucketList.get(bucketIndex).index += 1;
                }

                if (ImageBucketFragment.bucketAdapter != null) {
                    ImageBucketFragment.bucketAdapter.notifyDataSetChanged();
                }
				// Asks the media scanner to index the file, so other apps' media lists include it.
				scanMediaFile(savedFilePath);
                new StringBuilder().append("filePath= ").append(savedFilePath);
                showReceivedDialog(savedFilePath);
				break;

			case 333:

				Intent intent = new Intent(appContext, TelecontrolFragment.class);
				appContext.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Mode 0 is private to the app. Each new instance overwrites the shared static context and
	 * preferences.
	 */
	public NetTool(Context context) {
		appContext = context;
		preferences = context.getSharedPreferences("Current ID in localhost.", 0);
	}

	/**
	 * Reads the whole file into memory first. The percentages posted to TobeSendAct therefore
	 * follow the reading, not the network send, and the frame is a writeUTF name, a writeInt
	 * length, then the raw bytes.
	 */
	public static void sendFileWithNick(String host, String filePath) {

		Socket socket = new Socket();
		try {

			// Connecting waits at most 50,000 ms.
			socket.connect(new InetSocketAddress(host, 18888), 50000);

			File photoFile = new File(filePath);
			System.out.println("mok657 File Name：" + photoFile.getName() + ";\tFile Size()：" + (int) photoFile.length()
					+ "bytes");
			// readFileBytes returns null on a read failure. The length access below then throws,
			// and the catch closes the socket with nothing written.
			byte[] photoBytes = readFileBytes(filePath);
			DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());

			String userNick = preferences.getString("USER_NICK_NAME", "");

			new StringBuilder().append("bytes长度").append(photoBytes.length);

			String sendFileName = "";

			// Category and path text choose the name layout. For example, category "风景", empty
			// path text, nickname "N" and file "a.jpg" give "风景-->N_a.jpg", and "未分类" with empty
			// path text gives "N_a.jpg".
			if (TobeSendAct.filePathEdit.getText().toString().equals("")
					&& !TobeSendAct.category.equals("未分类")) {

				sendFileName = TobeSendAct.category + "-->" + userNick + "_" + photoFile.getName();

			} else if (TobeSendAct.category.equals("未分类")
					&& !TobeSendAct.filePathEdit.getText().toString().equals("")) {

				// The ".TXT" test is case-sensitive, so "x.txt" takes the photo-style name. A
				// matching text file is renamed after the path text: path text "p" gives
				// "p-->p.TXT".
				if (!photoFile.getName().contains(".TXT")) {
					sendFileName = TobeSendAct.filePathEdit.getText() + "-->" + userNick + "_"
							+ photoFile.getName();
				} else {
					sendFileName = TobeSendAct.filePathEdit.getText() + "-->"
							+ TobeSendAct.filePathEdit.getText() + ".TXT";
				}
			} else if (!TobeSendAct.category.equals("未分类")
					&& !TobeSendAct.filePathEdit.getText().toString().equals("")) {

				if (!photoFile.getName().contains(".TXT")) {
					sendFileName = TobeSendAct.category + "-->" + TobeSendAct.filePathEdit.getText() + "-->"
							+ userNick + "_" + photoFile.getName();
				} else {
					sendFileName = TobeSendAct.category + "-->" + TobeSendAct.filePathEdit.getText() + "-->"
							+ TobeSendAct.filePathEdit.getText() + ".TXT";
				}

			} else {

				sendFileName = userNick + "_" + photoFile.getName();
			}

			// The three characters are removed anywhere in the name; for example, "a&b#1%.jpg"
			// becomes "ab1.jpg".
			sendFileName = sendFileName.replace("&", "").replace("#", "").replace("%", "");

			// writeUTF sends a two-byte length and modified UTF-8, so an encoded name longer than
			// 65,535 bytes throws here. writeInt then sends a four-byte big-endian size.
			dataOutputStream.writeUTF(sendFileName);
			dataOutputStream.flush();

			dataOutputStream.writeInt(photoBytes.length);
			dataOutputStream.flush();
			dataOutputStream.write(photoBytes);
			dataOutputStream.flush();
			// Closing the data stream also closes the socket's output stream, so the receiver sees
			// the end of data.
			dataOutputStream.close();

			socket.close();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same frame as sendFileWithNick, but the name is only the bare file name, with no
	 * category, path text or nickname.
	 */
	public static void sendFilePlain(String host, String filePath) {
		Socket socket = new Socket();
		try {
            new StringBuilder().append("投射介绍=").append(filePath);
			socket.connect(new InetSocketAddress(host, 18888), 50000);

			File cardFile = new File(filePath);
			System.out.println("mok704 File Name：" + cardFile.getName() + ";\tFile Size()：" + (int) cardFile.length()
					+ "bytes");
			byte[] bd = readFileBytes(filePath);
			DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());

			String sendFilePath = "";
			sendFilePath = cardFile.getName();

			sendFilePath = sendFilePath.replace("&", "").replace("#", "").replace("%", "");

			dataOutputStream.writeUTF(sendFilePath);
			dataOutputStream.flush();
			dataOutputStream.writeInt(bd.length);
			dataOutputStream.flush();
			dataOutputStream.write(bd);
			dataOutputStream.flush();
			dataOutputStream.close();

			socket.close();

		} catch (Exception exception) {
			exception.printStackTrace();
			try {
				socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Copies the file into memory in 1,024-byte reads and posts a what=1 percent to TobeSendAct
	 * after each read. A 3,000-byte file posts 34, 68 and then 100. Reporting stops once the
	 * percent has passed 100. Any exception gives null.
	 */
	private static byte[] readFileBytes(String srcFilePath) {

		try {

			File varFile = new File(srcFilePath);
			FileInputStream input = new FileInputStream(varFile);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] varBytes = new byte[1024];
			long fileSize = varFile.length();
			long perc = 0;
			long uploadSize = 0;
			int i = 0;
			while ((i = input.read(varBytes)) != -1) {
				output.write(varBytes, 0, i);

				if (perc <= 100) {
					uploadSize += i;
					perc = 100 * uploadSize / fileSize;
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = perc;
					TobeSendAct.messageHandler.sendMessage(msg);
				}
			}
			input.close();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes.
			output.close();

			return output.toByteArray();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * A null or empty ID does nothing. An ID containing "S", or lacking "V", reads from
	 * USERS/USER1/; otherwise it reads from USERS/MANAGE/. "V12" maps to MANAGE and both "SV1" and
	 * "A1" map to USER1, with the key completed as the upper-cased ID plus "/setting.txt".
	 */
	public static void downloadSettings(String curID) {
        new StringBuilder().append("下载CurID=").append(curID);
		if (curID != null && !curID.equals("")) {

			String curFolder = "";
			if (curID.contains("S") || !curID.contains("V")) {
				curFolder = "USERS/USER1/";
			} else {
				curFolder = "USERS/MANAGE/";
			}
			MainActivity.userDirectory = curFolder;
			GetObjectRequest getObjectRequest = new GetObjectRequest("evnetec04", curFolder + curID.toUpperCase() + "/setting.txt");
			try {
				InputStream in = ApplicationContext.ossClient.getObject(getObjectRequest).getObjectContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuilder sBuilder = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sBuilder.append(line).append("\n");
				}
				reader.close();

                if (!sBuilder.toString().equals("")) {
					// The pattern is an escaped newline, so the text splits into its lines.
					// Trailing empty strings are dropped, so "a\nb\n" gives two entries. An empty
					// body keeps the previous array.
					FileIntents.mimeTypes = sBuilder.toString().split("\\\n");
					for (int i = 0; i < FileIntents.mimeTypes.length; i++) {
                        new StringBuilder().append("SpinnerAct.ss[").append(i).append("]=").append(FileIntents.mimeTypes[i]);
                    }
				}
                new StringBuilder().append(curID).append("SpinnerAct.ss编程项长度")
                        .append(FileIntents.mimeTypes.length);

			} catch (Exception localException) {
                new StringBuilder().append("出错=").append(localException.getMessage());
				localException.printStackTrace();
			}
		}
	}

	/**
	 * isPic and needBackup choose one of four object keys. vipText is reset to "" before reading
	 * and again on any failure, so a failed download leaves it empty rather than stale.
	 */
	public static void downloadVipList(boolean isPic, boolean needBackup) {
        new StringBuilder().append("下载VIP=").append(needBackup);
		String ossPath = "";
		if (isPic) {
			if (needBackup) {
				ossPath = "backup/vipuser.txt";
			} else {
				ossPath = "fpimage/vipuser.txt";
			}
		} else {
			if (needBackup) {
				ossPath = "backup/tvlist.txt";
			} else {
				ossPath = "tvjihuo/tvlist.txt";
			}
		}
		GetObjectRequest getObjectRequest = new GetObjectRequest("evnetec04", ossPath);
		try {
			InputStream in = ApplicationContext.ossClient.getObject(getObjectRequest).getObjectContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			MainActivity.vipText = "";
			while ((line = reader.readLine()) != null) {
				MainActivity.vipText = MainActivity.vipText + line + "\n";
			}
			// One pass replaces each pair of newlines, so "a\n\nb\n" becomes "a\nb\n".
			if (MainActivity.vipText.contains("\n\n")) {
				MainActivity.vipText = MainActivity.vipText.replace("\n\n", "\n");
			}
            new StringBuilder().append("str_VIP=").append(MainActivity.vipText);

		} catch (Exception e) {
			MainActivity.vipText = "";
			e.printStackTrace();
		}
	}

	/**
	 * From API 24 on, the file is exposed as a FileProvider content URI with a read grant;
	 * setFlags there replaces any earlier flags. Older versions use a plain file URI and add
	 * FLAG_ACTIVITY_NEW_TASK. The MIME type comes from FileBrowserAct.getMimeType.
	 */
	private Intent createOpenFileIntent(File downloadFilePath) {
		Uri localUri;
		Intent localIntent = new Intent("android.intent.action.VIEW");

		if (Build.VERSION.SDK_INT >= 24) {
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localUri = FileProvider.getUriForFile(MainActivity.instance, "com.mobile.daguanyun.fileProvider", downloadFilePath);
		} else {
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localUri = Uri.fromFile(downloadFilePath);
		}
		localIntent.setDataAndType(localUri, FileBrowserAct.getMimeType(downloadFilePath));
		return localIntent;
	}

	/**
	 * Receives one file on the command's socket in this order: readUTF name, readLong size, then bytes
	 * until the peer closes. The size only drives the percent text; the end of data is the end of
	 * the stream.
	 */
	private void receiveFile(Socket clientSocket, String localFolder) {
        String outPath = localFolder;
		DataInputStream inputStream;
		try {
			inputStream = new DataInputStream(new BufferedInputStream(clientSocket.getInputStream()));
		} catch (Exception e) {
			System.out.print("mok924接收消息缓存错误\n");
			return;
		}
		BufferedOutputStream out = null;
        // Posted before reading starts, so the loading dialog exists before any percent message
        // arrives through the same queue.
        Message.obtain(transferHandler, 111, null).sendToTarget();
        new StringBuilder().append("mok901: ````````````").append(localFolder).append("=perm=").append(MainActivity.downloadPending).append(captureRequested);
		try {

			byte[] buf = new byte[8 * 1024];
			int len = 0;
			// resolveInFolder throws for a name whose canonical path leaves the folder; that ends
			// in the catch below before any output is opened.
			outPath = resolveInFolder(localFolder, inputStream.readUTF());
			if (captureRequested) {
                // The timestamp goes before the last dot and the extension becomes .jpg, so
                // "shot.png" turns into "shot" plus a yyyy_MM_dd_HH_mm_ss stamp plus ".jpg". A
                // name without a dot makes substring throw, ending in the catch.
                String extraString = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date().getTime());
                outPath = outPath.substring(0, outPath.lastIndexOf("."))
                        + extraString + ".jpg";
				isSnapshot = true;
			} else {
				isSnapshot = false;
			}
			// When downloadPending is set, the file is written through a Storage Access Framework
			// document tree instead of a plain FileOutputStream.
			if (MainActivity.downloadPending) {
				DocumentFile curDocumentFile = null;
				String relativePath = "";
				// Builds the tree URI from the secondary storage path, which must end with "/".
				// For example, "/storage/ABCD-1234/" gives folderName "ABCD-1234", and
				// "/storage/ABCD-1234/DCIM/a.jpg" gives relativePath "DCIM/a.jpg".
				if (MainActivity.needsSafAccess) {
                    String sdcardPath = MainActivity.getSecondaryStoragePath();
                    Objects.requireNonNull(sdcardPath);
                    String pathTemp = sdcardPath.substring(1);
                    String folderName = pathTemp.substring(pathTemp.indexOf("/") + 1, pathTemp.length() - 1);
                    Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/" + folderName + "%3A");

                    curDocumentFile = DocumentFile.fromTreeUri(appContext, uri);
                    relativePath = outPath.replace(MainActivity.getSecondaryStoragePath(), "");
                } else {
                    // The tree is rooted at the primary volume's top folder for outPath. If
                    // getStorageDirectoryName returned "DCIM" for "/mnt/sdcard/DCIM/x/a.jpg", temp
                    // would be "DCIM/x/a.jpg" and relativePath "x/a.jpg".
                    curDocumentFile = DocumentFile.fromTreeUri(appContext, Uri.parse(
                            "content://com.android.externalstorage.documents/tree/primary%3A" + MainActivity.getStorageDirectoryName(outPath)));
                    String temp = outPath.substring(outPath.indexOf(MainActivity.getStorageDirectoryName(outPath)));
                    relativePath = temp.substring(temp.indexOf("/") + 1);
                }
                new StringBuilder().append("mok927: ````````````").append(outPath);
                // 逐级查找目录，图片文件不存在时新建
                for (String dirName : relativePath.split("/")) {
                    new StringBuilder().append("mok936: ````````````").append(dirName);
                    // The image test is a substring match on "JPG,JPEG,BMP,PNG,GIF,WEBP", so
                    // "a.jpg" gives "JPG" and matches. A file is created only if outPath does not
                    // exist yet; otherwise findFile reuses the document. findFile returns null for
                    // a missing entry, which makes the next step throw into the catch.
                    if ("JPG,JPEG,BMP,PNG,GIF,WEBP".contains(dirName.substring(dirName.lastIndexOf(".") + 1).toUpperCase()) && !new File(outPath).exists()) {
                        curDocumentFile = curDocumentFile.createFile(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                dirName.substring(dirName.lastIndexOf(".") + 1).toLowerCase()), dirName);
                    } else {
                        curDocumentFile = curDocumentFile.findFile(dirName);
                    }
                }
                new StringBuilder().append("mok937: ````````````").append(curDocumentFile);
                ParcelFileDescriptor pfd = null;
				try {
                    // "wt" empties a file downloaded before, so no old bytes stay at its end.
                    pfd = appContext.getContentResolver().
                            openFileDescriptor(curDocumentFile.getUri(), "wt");
				} catch (Exception e) {
					e.printStackTrace();
				}
                // requireNonNull throws when the descriptor could not be opened, so the download
                // ends in the catch below.
                new StringBuilder().append("mok949: ````````````").append(Objects.requireNonNull(pfd).getFileDescriptor());


                // Closing this stream also closes the descriptor.
                FileOutputStream fileOutputStream =
                        new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                out = new BufferedOutputStream(fileOutputStream);
			} else {
                // FileOutputStream truncates an existing file at this path before writing.
                out = new BufferedOutputStream(new FileOutputStream(outPath));
            }
			// The size is an eight-byte long sent after the name; it only feeds the percent text.
			long fileSize = inputStream.readLong();
			System.out.println("mok1013 File Size()：" + fileSize + "bytes");
			System.out.println("mok1013 开始接收文件!\n");
			int readbyte = 0;
            downloadCancelled = false;
            // The flag is checked once per 8 KB chunk, so a stop takes effect after the read in
            // progress returns.
            while (!downloadCancelled) {
				len = inputStream.read(buf);
				// For example, 4,096 bytes read of an 8,192-byte file shows "50%". A reported size
				// of 0 makes the division throw, and the catch then removes the file.
				readbyte += len;
				if (len == -1) {// 接收完成：记录文件位置并通知
					System.out.println("mok1039 接收完成，文件存为" + outPath + "\n");
					// The path is stored before message 222 is posted, because that message's
					// handling reads it.
					savedFilePath = outPath;
					captureRequested = false;
					Message.obtain(transferHandler, 222, null).sendToTarget();
					break;
				}
				long l1 = readbyte * 100L;
				String percentages = "" + l1 / fileSize + "%";

				Message msg = Message.obtain();
				msg.obj = percentages;
				msg.what = 1;
				transferHandler.sendMessage(msg);

				out.write(buf, 0, len);

			}
			// Stopped from the dialog: the partial file is closed, removed by its path and the
			// method returns.
			if (downloadCancelled) {
				out.close();
                File delFile = new File(outPath);
                if (delFile.exists()) {
                    delFile.delete();
                }
				return;
			}
			// Closing the buffered stream flushes the last bytes; with the descriptor stream it
			// also closes the descriptor.
			out.close();
		} catch (Exception ex) {
			System.out.println("mok1045 接收消息错误=" + ex.getMessage());
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
            File delFile = new File(outPath);
            if (delFile.exists()) {
                delFile.delete();
            }
			ex.printStackTrace();
		}

	}

	/**
	 * The returned path is folder plus name, not the canonical form, so folder must end with a
	 * separator. For example, folder "/mnt/sdcard/DCIM/" with name "../x.jpg" resolves to
	 * "/mnt/sdcard/x.jpg" and throws, while "sub/a.jpg" passes.
	 */
	private static String resolveInFolder(String folder, String name) throws IOException {
		String basePath = new File(folder).getCanonicalPath();
		// The trailing separator stops a sibling such as "/mnt/sdcard/DCIM2/a" from passing as
		// inside "/mnt/sdcard/DCIM".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		String targetPath = new File(folder + name).getCanonicalPath();
		if (!targetPath.startsWith(basePath)) {
			throw new IOException("File name outside of download folder: " + name);
		}
		return folder + name;
	}

	/**
	 * Builds a new dialog on each call and replaces the field. Back cannot dismiss it, so only its
	 * button ends it, and that button also sets the flag receiveFile's loop checks.
	 */
	private void showLoadingDialog() {
		loadingDialog = new Dialog(MainActivity.instance, R.style.dialog);
		loadingDialog.setContentView(R.layout.dialog_load);
		speedText = (TextView) loadingDialog.findViewById(R.id.tv_speed);
		TextView tv_loading = (TextView) loadingDialog.findViewById(R.id.tv_loading);
		Button bt_end = (Button) loadingDialog.findViewById(R.id.bt_end);
		// A plain download and a snapshot get different loading texts; isSnapshot covers the case
		// where captureRequested was already cleared.
		if (!captureRequested && !isSnapshot) {
			tv_loading.setText(appContext.getResources().getString(R.string.tv_loading2));
		} else {
			tv_loading.setText(appContext.getResources().getString(R.string.tv_loading3));
		}
		bt_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadCancelled = true;
				loadingDialog.cancel();

			}
		});
		loadingDialog.setCancelable(false);
		loadingDialog.show();

	}

	/**
	 * Sends a photo with the same header as sendFileWithNick, then waits for the receiver to echo
	 * the name back. Unless the original box is checked, files over 1,024,000 bytes go as a
	 * recompressed copy cached under .evnetec/evnetec_hasPhotos. A cached copy with the same
	 * name is reused.
	 */
	public static void sendPhotoFile(String host, String photoPath) {

		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, 18888), 50000);

			File photoFile = new File(photoPath);
			System.out.println("mok 546 File Name：" + photoFile.getName() + ";\tFile Size()：" + (int) photoFile.length()
					+ "bytes");

			byte[] statbuf = null;
			File checkFile = new File("/mnt/sdcard/.evnetec/evnetec_hasPhotos"
                    + photoPath.substring(photoPath.lastIndexOf("/")));
			// With the box checked, the original bytes are sent unchanged, whatever the size.
			if (!TobeSendAct.originCheckBox.isChecked()) {
				if (checkFile.exists()) {

					String _photoPath = "/mnt/sdcard/.evnetec/evnetec_hasPhotos"
                            + photoPath.substring(photoPath.lastIndexOf("/"));
					statbuf = readFileBytes(_photoPath);
				} else {

					// Any name containing ".GIF", in any case, is sent as it is, so animations are
					// not recompressed.
					if (photoFile.getName().toUpperCase().contains(".GIF")) {

						statbuf = readFileBytes(photoPath);
					} else {
						// The tags are read before recompression because the new JPEG written by
						// nativeCompressJPEG gets only the non-null ones copied back afterwards.
						ExifInterface ei = new ExifInterface(photoPath);
						String Model = ei.getAttribute(ExifInterface.TAG_MODEL);
						String ImageLength = ei.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
						String ImageWidth = ei.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
						String ExposureTime = ei.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
						String Aperture = ei.getAttribute(ExifInterface.TAG_APERTURE);
						String Iso = ei.getAttribute(ExifInterface.TAG_ISO);
						String FocalLength = ei.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
						String DateTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
						String Orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

						Bitmap photoBitmap = null;
						try {
							// The bitmap is decoded even for files under the threshold; if
							// decoding fails it stays null.
							photoBitmap = ImageUtils.decodeSampledBitmap(photoPath);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if ((int) photoFile.length() <= 1024 * 1000) {
							statbuf = readFileBytes(photoPath);
						} else {
                            File jpghasPhotofolder = new File("/mnt/sdcard/.evnetec/evnetec_hasPhotos/");
                            if (!jpghasPhotofolder.exists()) {
                                jpghasPhotofolder.mkdirs();
                            }
                            File file = new File("/mnt/sdcard/.evnetec/evnetec_hasPhotos"
                                    + photoPath.substring(photoPath.lastIndexOf("/")));
							try {
								JPEGUtils.nativeCompressJPEG(photoBitmap, 90, file.getPath());
								BitmapUtils.recycle(photoBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ei = new ExifInterface(file.getPath());

							if (Model != null)
								ei.setAttribute(ExifInterface.TAG_MODEL, Model);
							if (ImageLength != null)
								ei.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, ImageLength);
							if (ImageWidth != null)
								ei.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, ImageWidth);
							if (ExposureTime != null)
								ei.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, ExposureTime);
							if (Aperture != null)
								ei.setAttribute(ExifInterface.TAG_APERTURE, Aperture);
							if (Iso != null)
								ei.setAttribute(ExifInterface.TAG_ISO, Iso);
							if (FocalLength != null)
								ei.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, FocalLength);
							if (DateTime != null)
								ei.setAttribute(ExifInterface.TAG_DATETIME, DateTime);
							if (Orientation != null)
								ei.setAttribute(ExifInterface.TAG_ORIENTATION, Orientation);

							ei.saveAttributes();
							// Falls back to the original bytes when the compressed copy is missing
							// or empty.
							if (!file.exists() || file.length() == 0) {
								statbuf = readFileBytes(photoPath);
							} else {
								String _photoPath = file.getPath();
								statbuf = readFileBytes(_photoPath);
							}
						}
					}
				}

			} else {

				statbuf = readFileBytes(photoPath);
			}
			// From here, the header and name rules match sendFileWithNick, except that there is no
			// .TXT branch.
			DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
			String userNick = preferences.getString("USER_NICK_NAME", "");

			new StringBuilder().append("bytes长度").append(statbuf.length);

			String sendFileName = "";
			if (TobeSendAct.filePathEdit.getText().toString().equals("") && !TobeSendAct.category.equals("未分类")) {

				sendFileName = TobeSendAct.category + "-->" + userNick + "_" + photoFile.getName();

			} else if (TobeSendAct.category.equals("未分类")
					&& !TobeSendAct.filePathEdit.getText().toString().equals("")) {

				sendFileName = TobeSendAct.filePathEdit.getText() + "-->" + userNick + "_"
						+ photoFile.getName();

			} else if (!TobeSendAct.category.equals("未分类") && !TobeSendAct.filePathEdit.getText().toString()
					.equals("")) {

				sendFileName = TobeSendAct.category + "-->" + TobeSendAct.filePathEdit.getText() + "-->"
						+ userNick + "_" + photoFile.getName();

			} else {
				sendFileName = userNick + "_" + photoFile.getName();

			}

			sendFileName = sendFileName.replace("&", "").replace("#", "").replace("%", "");

			dataOutputStream.writeUTF(sendFileName);
			dataOutputStream.flush();

			dataOutputStream.writeInt(statbuf.length);
			dataOutputStream.flush();
			dataOutputStream.write(statbuf);
			dataOutputStream.flush();

			// 等待对方回传文件名作为确认
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = null;
			// The wait ends on any line that is a substring of the sent name, so an empty line
			// also counts as the echo. It also ends when the receiver closes without an echo.
			do {
				line = reader.readLine();
			} while (line != null && !sendFileName.contains(line));
			reader.close();

			dataOutputStream.close();

			socket.close();
			// A non-null line means an echo was seen, and only then is the path added to
			// MainActivity's history and the history marked as changed.
			if (line != null) {
				MainActivity.historyFiles.add(photoPath);
				MainActivity.historyDirty = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Uses two connections. First it sends one text line, "av_" plus the stripped name, to the
	 * command port; then it sends the raw file bytes to port 18888 with no header, so closing the
	 * stream marks the end. The percent reports follow the bytes actually sent.
	 */
	public static void sendFileStream(String host, String filePath) {

		File videoFile = new File(filePath);

		System.out.println("File Name：" + videoFile.getName() + ";\tFile Size()：" + (int) videoFile.length()
				+ "bytes");

		String userNick = preferences.getString("USER_NICK_NAME", "");
		String sendFileName = "";
		if (TobeSendAct.filePathEdit.getText().toString().equals("")
				&& !TobeSendAct.category.equals("未分类")) {

			sendFileName = TobeSendAct.category + "-->" + userNick + "_" + videoFile.getName();

		} else if (TobeSendAct.category.equals("未分类")
				&& !TobeSendAct.filePathEdit.getText().toString().equals("")) {

			sendFileName = TobeSendAct.filePathEdit.getText() + "-->" + userNick + "_" + videoFile.getName();

		} else if (!TobeSendAct.category.equals("未分类") && !TobeSendAct.filePathEdit.getText().toString()
				.equals("")) {

			sendFileName = TobeSendAct.category + "-->" + TobeSendAct.filePathEdit.getText() + "-->"
					+ userNick + "_" + videoFile.getName();

		} else {
			sendFileName = userNick + "_" + videoFile.getName();

		}

		Socket socket = new Socket();
		FileInputStream fileInputStream = null;
		BufferedOutputStream out = null;

		try {

			// 先通过命令端口告知文件名，再从数据端口发送内容
			Socket sf = new Socket(host, 54111);
			PrintWriter sfw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(sf.getOutputStream())),
					true);
			sfw.println("av_" + sendFileName.replace("&", "").replace("#", "").replace("%", ""));
			sfw.flush();
			sfw.close();
			sf.close();

			socket.connect(new InetSocketAddress(host, 18888), 50000);
			fileInputStream = new FileInputStream(videoFile);
			out = new BufferedOutputStream(socket.getOutputStream());
			byte[] buf = new byte[8 * 1024];
			int len = 0;

			long fileSize = videoFile.length();
			long perc = 0;
			long uploadSize = 0;
			while ((len = fileInputStream.read(buf)) != -1) {
				out.write(buf, 0, len);

				if (perc <= 100) {
					uploadSize += len;
					perc = 100 * uploadSize / fileSize;
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = perc;
					TobeSendAct.messageHandler.sendMessage(msg);
				}
			}
			out.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			if (out != null) {
				out.close();
			}
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("文件传输完成\n");
	}

	/**
	 * Sends "set" as a writeUTF header, then the raw bytes in 8 KB chunks with no length field,
	 * flushing each chunk. The receiver sees the end when the stream closes.
	 */
	public static void sendBytesData(String server, byte[] photoBytes) {

		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(server, 18888), 50000);
			ByteArrayInputStream fs = new ByteArrayInputStream(photoBytes);
			DataInputStream dis = new DataInputStream(new BufferedInputStream(fs));
			DataOutputStream ps = new DataOutputStream(s.getOutputStream());
			ps.writeUTF("set");
			ps.flush();
			byte[] bufferBytes = new byte[8 * 1024];
			int readletter = 0;
			while ((readletter = dis.read(bufferBytes)) != -1) {

				ps.write(bufferBytes, 0, readletter);
				ps.flush();
			}
			ps.flush();
			ps.close();
			dis.close();
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException ioexp) {
			ioexp.printStackTrace();
		}
		System.out.println("mok910 文件传输完成\n");
	}

	/**
	 * Sets the title, a fixed text and the local image path on the share panel, then shows it with
	 * appContext.
	 */
	private void shareImage(String titleString, String imgPath) {
		OnekeyShare localOnekeyShare = new OnekeyShare();
		localOnekeyShare.disableSSOWhenAuthorize();
        new StringBuilder().append("title==").append(titleString).append("==imgPath==").append(imgPath);
		localOnekeyShare.setTitle(titleString);
		localOnekeyShare.setText("我的星河相框里的照片");
		localOnekeyShare.setImagePath(imgPath);
		localOnekeyShare.show(appContext);
	}

	/**
	 * Addresses that do not contain LanScanner.ipPrefix return false without running ping.
	 * Otherwise it sends one packet with a 0.5 s interval and a 1 s wait, and only exit status 0
	 * gives true.
	 */
	public static boolean pingHost(String IPstr) {
		if (!IPstr.contains(LanScanner.ipPrefix)) {
			return false;
		}
		Process process = null;
		boolean pingResult = false;
		try {
			process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-i", "0.5", "-W", "1", IPstr});
			int status = process.waitFor();
			if (status == 0) {
				pingResult = true;
			} else {
				pingResult = false;
			}
		} catch (IOException e) {

		} catch (InterruptedException e) {

		} finally {
			process.destroy();
		}
        new StringBuilder().append("ping=").append(IPstr).append(pingResult);
		return pingResult;
	}

	/**
	 * Like sendPhotoFile, but with a 512,000-byte threshold, no name prefix and no echo wait. A
	 * failure in the first step leaves photoBytes or the stream null, so the second step throws
	 * and reports through ImageBucketFragment.messageHandler.
	 */
	public static void sendPhotoCompressed(String server, String photoPath) {
        new StringBuilder().append("投射filePath=").append(photoPath).append("ip=").append(server);
		File photoFile = new File(photoPath);
		Bitmap photoBitmap = null;
		DataOutputStream dataOutputStream = null;
		byte[] photoBytes = null;
		Socket socket = new Socket();
		File compreFile = null;

		try {
			socket.connect(new InetSocketAddress(server, 18888), 50000);
			System.out.println("mok738 File Name：" + photoFile.getName() + ";\tFile Size()：" + (int) photoFile.length()
					+ "bytes");

			// Reads the tags before any compression so they can be copied onto the new file.
			ExifInterface ei = new ExifInterface(photoPath);
			String Model = ei.getAttribute(ExifInterface.TAG_MODEL);
			String ImageLength = ei.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
			String ImageWidth = ei.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
			String ExposureTime = ei.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
			String Aperture = ei.getAttribute(ExifInterface.TAG_APERTURE);
			String Iso = ei.getAttribute(ExifInterface.TAG_ISO);
			String FocalLength = ei.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			String DateTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
			String Orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
			photoBitmap = ImageUtils.decodeSampledBitmap(photoPath);
			dataOutputStream = new DataOutputStream(socket.getOutputStream());
			// At or below the threshold the original bytes go out; above it the copy is
			// recompressed at JPEG quality 90.
			if ((int) photoFile.length() <= 500 * 1024) {
				photoBytes = readFileBytes(photoPath);
			} else {

                File jpghasPhotofolder = new File("/mnt/sdcard/.evnetec/evnetec_hasPhotos/");
                if (!jpghasPhotofolder.exists()) {
                    jpghasPhotofolder.mkdirs();
                }
                compreFile = new File("/mnt/sdcard/.evnetec/evnetec_hasPhotos"
						+ photoPath.substring(photoPath.lastIndexOf("/")));

				new StringBuilder().append("path=").append(compreFile.getPath());
				JPEGUtils.nativeCompressJPEG(photoBitmap, 90, compreFile.getPath());
				BitmapUtils.recycle(photoBitmap);
				// Tags are written only when the compressed file was created.
				if (compreFile.exists()) {
					ei = new ExifInterface(compreFile.getPath());

					if (Model != null)
						ei.setAttribute(ExifInterface.TAG_MODEL, Model);
					if (ImageLength != null)
						ei.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, ImageLength);
					if (ImageWidth != null)
						ei.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, ImageWidth);
					if (ExposureTime != null)
						ei.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, ExposureTime);
					if (Aperture != null)
						ei.setAttribute(ExifInterface.TAG_APERTURE, Aperture);
					if (Iso != null)
						ei.setAttribute(ExifInterface.TAG_ISO, Iso);
					if (FocalLength != null)
						ei.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, FocalLength);
					if (DateTime != null)
						ei.setAttribute(ExifInterface.TAG_DATETIME, DateTime);
					if (Orientation != null)
						ei.setAttribute(ExifInterface.TAG_ORIENTATION, Orientation);

					ei.saveAttributes();
				}

				if (!compreFile.exists() || compreFile.length() == 0) {
					photoBytes = readFileBytes(photoPath);
				} else {
					String _photoPath = compreFile.getPath();
					photoBytes = readFileBytes(_photoPath);
				}
			}

		} catch (Exception e) {
            new StringBuilder().append("失败=").append(e.getMessage());
			e.printStackTrace();
		}

		// The frame here uses only the stripped bare file name, then the length and the bytes. Any
		// failure, including one carried over from the step above, posts message 8 to
		// ImageBucketFragment.
		try {
            String fileSize = String.valueOf(photoBytes.length);
			dataOutputStream.writeUTF(photoFile.getName().replace("&", "").replace("#", "").replace("%", ""));
			dataOutputStream.flush();

			dataOutputStream.writeInt(photoBytes.length);
			dataOutputStream.flush();
			dataOutputStream.write(photoBytes);
			dataOutputStream.flush();
			dataOutputStream.close();

			socket.close();

		} catch (Exception e) {
			ImageBucketFragment.messageHandler.sendEmptyMessage(8);

			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
        // Whenever a compressed copy exists, the cache folder path is handed to
        // UploadTask.deleteFile once sending ends, whether or not it succeeded.
        if (compreFile != null && compreFile.exists()) {
            UploadTask.deleteFile("/mnt/sdcard/.evnetec/evnetec_hasPhotos/");
        }
    }

	/**
	 * A null MIME-type array lets the scanner infer the type from the extension; the completion
	 * callback does nothing.
	 */
	public static void scanMediaFile(String ToSavePath) {
		MediaScannerConnection.scanFile(appContext, new String[]{ToSavePath}, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	/**
	 * Shows the received file with a tap-to-open preview, a share button that is kept only for
	 * images, and a close button. The text differs for snapshots.
	 */
	public void showReceivedDialog(final String path) {
		final Dialog fxdg = new Dialog(MainActivity.instance, R.style.dialog);
		fxdg.setContentView(R.layout.dialog_fenxiang);
		ImageView iv = (ImageView) fxdg.findViewById(R.id.imageView1);
        Uri uri = null;
        String Path = path;

        // The provider path is cut after "/external_storage_root", which is 22 characters:
        // "/external_storage_root/DCIM/a.jpg" gives "/DCIM/a.jpg". This shorter path drives the
        // type check; the open action and the share button keep the full path.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(MainActivity.instance, "com.mobile.daguanyun.fileProvider", new File(path));
			if (uri != null) {

                String temp = Objects.requireNonNull(uri.getPath()).substring(uri.getPath().indexOf("/external_storage_root") + 22);
                Path = temp;
			}
		} else {
			// Before API 24, a plain file URI built from the raw path is used for the preview.
			uri = Uri.parse("file://" + path);
		}
        new StringBuilder().append("uri.getpath= ").append(Objects.requireNonNull(uri).getPath());
        iv.setImageURI(uri);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.instance.startActivity(createOpenFileIntent(new File(path)));
			}
		});

		TextView btn1 = (TextView) fxdg.findViewById(R.id.button1);

        String mimeType = FileBrowserAct.getMimeType(new File(Path));
		if (!mimeType.equals("image/*")) {
			btn1.setVisibility(View.GONE);
		}
        final String pathCopy = path;
        btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                File dfile = new File(pathCopy);
                if (dfile.exists()) {
                    new StringBuilder().append("file.exists()== ").append(dfile.exists());
                    new StringBuilder().append("Path== ").append(pathCopy);
                    shareImage(dfile.getName(), pathCopy);
				}
			}
		});

		TextView btn2 = (TextView) fxdg.findViewById(R.id.button2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                fxdg.cancel();
            }
        });

		TextView tv = (TextView) fxdg.findViewById(R.id.textView1);
		if (!isSnapshot && !captureRequested) {
			tv.setText(appContext.getResources().getString(R.string.tv_yixiazai));
		} else {
			tv.setText(appContext.getResources().getString(R.string.tv_yixiazai1));
		}
		fxdg.show();
		fxdg.setCanceledOnTouchOutside(false);
	}

	/**
	 * Sends one command, reads every reply line until the device closes, and splits them into
	 * FileIntents.mimeTypes. It returns the first entry, or null if anything throws. An empty
	 * reply keeps the earlier array, and its first entry is returned.
	 */
	public String fetchListItems(String ip, String cmd) {

		String str = null;
		String reply = "";
		Socket clientSocket;

		try {
			clientSocket = new Socket(ip, 54111);
			PrintWriter tcpWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket
					.getOutputStream())), true);
			tcpWriter.println(cmd);
			tcpWriter.flush();
			BufferedReader tcpReader = null;
			try {

				tcpReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
				String line = "";

				while ((line = tcpReader.readLine()) != null) {
					reply += line + "\n";
				}

				if (!reply.equals("")) {
					FileIntents.mimeTypes = reply.split("\\\n");
                    new StringBuilder().append("SpinnerAct.ss==").append(FileIntents.mimeTypes.length);
                    for (int m = 0; m < FileIntents.mimeTypes.length; m++) {
                        new StringBuilder().append("ss[").append(m).append("]=").append(FileIntents.mimeTypes[m]);
                    }
				}

				// This is the first line of the reply, or of the earlier list when the reply was
				// empty.
				str = FileIntents.mimeTypes[0];
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			}

			tcpReader.close();
			clientSocket.close();
			tcpWriter.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return str;
	}

	/**
	 * Sends one command line and handles the reply by the keyword the command contains, checked in
	 * this order: "下载", then "简介" or "诗词", then "自定义列表名称", then "截屏". Any other command is read as
	 * a status reply. Only the status path sets the returned category; every other path returns
	 * null.
	 */
	public String sendCommand(String ip, String cmd) {
		String category = null;

		try {

			Socket clientSocket = new Socket(ip, 54111);
            new StringBuilder().append(ip).append("=socket=").append(cmd);
			PrintWriter tcpWriter = new PrintWriter(
					new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);

			tcpWriter.println(cmd);
            new StringBuilder().append("msg").append(cmd);
			tcpWriter.flush();
			// The file comes back on this same socket. The folder comes from the saved preference,
			// with "/mnt/sdcard/DCIM/" as the default, and is created if missing.
			if (cmd.contains("下载")) {

				String localFolder = preferences.getString("xiazaiweizhi", "");
				if (localFolder == null || localFolder.equals("")) {
					localFolder = "/mnt/sdcard/DCIM/";
				}
                File f = new File(localFolder);
                if (!f.exists()) {
                    f.mkdirs();
				}

				receiveFile(clientSocket, localFolder);

				captureRequested = false;
				tcpWriter.close();
				clientSocket.close();
				return category;
			} else if (cmd.contains("简介") || cmd.contains("诗词")) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
				String str = "";
				String line = reader.readLine();

				while (line != null) {
					str += line + "/n";
					line = reader.readLine();
				}
				MainActivity.pendingText = str;
				tcpWriter.close();
				clientSocket.close();
				return category;
			} else if (cmd.contains("自定义列表名称")) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
				String line = "";
				String str = reader.readLine();

				while (str != null) {
					line += str + "/n";
					str = reader.readLine();
				}
				MainActivity.settingsText = line;
				tcpWriter.close();
				clientSocket.close();
				return category;

			} else if (cmd.contains("截屏")) {
				captureRequested = true;
				tcpWriter.close();
				clientSocket.close();
				return category;
			}

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

				lastReply = "";
				// Only the first reply line is read.
				String mstr = reader.readLine();
                lastReply = mstr;
				new StringBuilder().append("mstr=  ").append(mstr);
				if (mstr == null) {
					clientSocket.close();
					return category;
				}

				// A line without "/" is stored in lastReply but leaves statusFields and the
				// category untouched.
				if (!mstr.contains("/")) {
					clientSocket.close();
					return category;
				}

				try {

					// 回复格式：当前类别/类别---照片名/状态数字
					category = mstr.substring(0, mstr.indexOf("/"));
                    currentCategory = category;
                    String ssString = "";
                    // For example, "C1/风景---a.jpg/41011213" gives category "C1", middle
                    // "风景---a.jpg" and digits 4,1,0,1,1,2,1,3 for slots 1 to 8. Category runs to
                    // the first "/" and the digits follow the last one, so the middle may itself
                    // contain "/". With only one "/", the middle stays "" and the handler draws
                    // nothing.
                    if (mstr.indexOf("/") != mstr.lastIndexOf("/")) {
                        ssString = mstr.substring(mstr.indexOf("/") + 1, mstr.lastIndexOf("/"));
                    }
					String resultString = mstr.substring(mstr.lastIndexOf("/") + 1);
					// Every non-digit is removed, so "4 1,0" becomes "410".
					String regEx = "[^0-9]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(resultString);
					String result = m.replaceAll("");
                    new StringBuilder().append("result=").append(result);
                    // Slots the reply leaves out read as "0" rather than null or a stale digit.
                    Arrays.fill(statusFields, 1, statusFields.length, "0");
                    // Slot i+1 takes digit i. Nine slots leave room for eight digits; a ninth
                    // throws into the catch below after the first eight are stored, and then no
                    // message is sent.
                    for (int i = 0; i < result.length(); i++) {
                        statusFields[i + 1] = result.substring(i, i + 1);
                        new StringBuilder().append("ss1[").append(i + 1).append("]").append(statusFields[i + 1]);
                    }
					statusFields[0] = ssString;
					Message msg = new Message();
					msg.what = 1;
					// The redraw happens in statusHandler on its own Looper, not on this socket
					// thread.
					statusHandler.sendMessage(msg);
				} catch (Exception ee) {
					new StringBuilder().append("e=").append(ee.getMessage());
					ee.printStackTrace();
				}

				reader.close();
				clientSocket.close();
				tcpWriter.close();
				new StringBuilder().append("ss10=").append(statusFields[0]).append("ss18=").append(statusFields[8]);
				new StringBuilder().append(lastReply).append("=scring= ").append(captureRequested);
                // Slot 8 equal to "1" after an earlier "截屏" command means the snapshot is ready,
                // so the download starts.
                if (captureRequested && statusFields[8].equals("1")) {
                    MainActivity.startDownload();
                }
                return category;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return category;
		} catch (Exception e) {
			// Connection failures clear lastReply and return null.
			lastReply = "";
			new StringBuilder().append("连接失败=").append(e.getMessage());
		}
		return category;
	}

}
