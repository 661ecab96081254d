/*
 * Downloads an APK from the URL in the start intent to a fixed file on external storage, shows
 * progress in a notification, and opens the package installer when done. onStartCommand prepares
 * the file through static createFile, then initNotify builds the builder and manager that the
 * download thread and handler reuse later, so it must run before createThread. DownLoadThread
 * streams the file and posts DOWN_OK or DOWN_ERROR to the handler, which updates the notification
 * and stops the service.
 */
package com.dravodor.BroadBandEast.User.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dravodor.BroadBandEast.User.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service
{
	private final static int DOWN_ERROR = 0;
	private final static int DOWN_OK = 1;

	private int progress;
	private NotificationCompat.Builder  mBuilder;
	private NotificationManager         notificationManager;
	private Notification                notification;
	/**
	 * Static paths set by createFile and read later by the download thread and the handler.
	 */
	public static File updateDir  = null;
	public static File updateFile = null;
	private static final int     TIMEOUT = 10 * 1000;

	private static String                   down_url;
	/**
	 * Progress is shown in steps of this many percent.
	 */
	private static final int                down_step_custom = 3;
	public static final String              patch            = "ITmainDownload";
	public static final String              app_name         = "ITmainUser";
	public static boolean isCreateFileSucess = false;

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null) // 进程被回收后系统重启服务时没有下载地址
		{
			UpdateService.this.stopSelf();
			return START_NOT_STICKY;
		}
		// Kept in a static field that the download thread reads after this method returns.
		down_url=intent.getStringExtra("Key_Down_Url");
		createFile(app_name);

		if(isCreateFileSucess)
		{
			initNotify();
			createThread();
		}
		else
		{
			Toast.makeText(UpdateService.this, R.string.insert_card, Toast.LENGTH_SHORT).show();
			UpdateService.this.stopSelf();
		}
		return super.onStartCommand(intent,flags, startId);
	}

	private void installApk()
	{
		Uri uri = Uri.fromFile(updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a service context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void createThread() {
		new DownLoadThread().start();
	}

	private class DownLoadThread extends Thread
	{
		@Override
		public void run()
		{
			Message message = new Message();

			try
			{
				// A zero-byte download posts no message, so the service does not stop and the
				// notification stays.
				long downloadSize = downloadUpdateFile(down_url, updateFile.toString());

				if (downloadSize > 0)
				{
					// 下载成功
					message.what = DOWN_OK;
					handler.sendMessage(message);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Built at field initialisation, so it runs messages on the looper of the thread that created
	 * the service; notification updates, toasts and the installer launch happen there.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DOWN_OK:
					Uri uri = Uri.fromFile(updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
					// setProgress(0, 0, false) removes the bar, and the PendingIntent lets a tap
					// on the notification open the installer again.
					mBuilder.setContentText("下载完成").setDefaults(Notification.FLAG_NO_CLEAR).setContentIntent(contentIntent).setProgress(0, 0, false);
					notificationManager.notify(R.layout.layout_notification_view, mBuilder.build());
					installApk();
					UpdateService.this.stopSelf();
					break;

				case DOWN_ERROR:
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					mBuilder.setContentText(app_name).setContentTitle("正在下载");
					notificationManager.notify(R.layout.layout_notification_view, mBuilder.build());
					UpdateService.this.stopSelf();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 初始化提示
	 */
	private void initNotify()
	{
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.logo);
		mBuilder.setContentTitle("等待下载").setContentText("进度:").setTicker("开始下载");
		mBuilder.setProgress(100, progress, false);
		notification = mBuilder.build();
		// The layout resource id serves as the notification id everywhere, so each notify replaces
		// the same entry.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.layout_notification_view, notification);
	}

	/**
	 * Function:下载新版本
	 * @param down_url  下载url
	 * @param file 	下载至路径
	 */
	public long downloadUpdateFile(String down_url, String file) throws IOException {
		// 最终下载成功的文件总大小
		int totalSize = 0;
		// 记录当前的下载进度
		int currentSize = 0;
		long downloadCount = 0;
		// 已显示在通知栏的进度百分比
		int updateCount = 0;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(down_url);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				// 设置请求从 currentSize 这个字节位置之后的资源文件
				httpConnection.setRequestProperty("RANGE", "bytes="+ currentSize + "-");
			}
			// 自定义超时时间
			httpConnection.setConnectTimeout(TIMEOUT);
			httpConnection.setReadTimeout(TIMEOUT);
			// 获取文件的大小
			totalSize = httpConnection.getContentLength();
			// Toast needs a looper, so it is posted to the handler; execution continues and
			// getInputStream then throws for the 404, which the thread reports as DOWN_ERROR.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpdateService.this, "下载页面未找到！", Toast.LENGTH_LONG).show();
					}
				});
			}
			//根据地址取得输入流
			is = httpConnection.getInputStream();
			// Opened without append, so any earlier content of the file is overwritten.
			os = new FileOutputStream(file, false);
			//设置缓冲区大小
			byte buffer[] = new byte[64];
			int readsize = 0;
			//下载文件并写入SD卡
			while ((readsize = is.read(buffer)) != -1) {
				os.write(buffer, 0, readsize);
				downloadCount += readsize;
				//每下载STEP%更新一次进度条
				if (updateCount == 0
						|| (downloadCount * 100 / totalSize - down_step_custom) >= updateCount) {
					updateCount += down_step_custom;
					mBuilder.setProgress(100, updateCount, false)
							.setContentTitle("正在下载")
							.setContentText("进度:" + updateCount + "%")
							.setDefaults(Notification.FLAG_NO_CLEAR);
					notification = mBuilder.build();
					notification.flags = Notification.FLAG_NO_CLEAR;
					// 通知栏进度条
					notificationManager.notify(R.layout.layout_notification_view, notification);
				}
			}
			os.flush();
			if (httpConnection != null) {
				httpConnection.disconnect();
			}

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns the number of bytes written; the finally block closes both streams whether or
		// not the copy throws.
		return downloadCount;
	}

	/**
	 * Sets isCreateFileSucess to true only when storage is mounted and the file exists or could be
	 * created; an existing file is kept and later overwritten by the download.
	 */
	public static void createFile(String app_name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			isCreateFileSucess = true;
			updateDir = new File(Environment.getExternalStorageDirectory()
					+ "/" + patch + "/");
			updateFile = new File(updateDir + "/"
					+ app_name + ".apk");

			if (!updateDir.exists())
			{
				updateDir.mkdirs();
			}
			if (!updateFile.exists())
			{
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					isCreateFileSucess = false;
					e.printStackTrace();
				}
			}
		} else {
			isCreateFileSucess = false;
		}
	}
}
