/*
 * Measures ping latency, upload throughput and download throughput, each started and stopped by a
 * broadcast action that the inner receiver registered in onCreate dispatches. Each test writes raw
 * counters and a running flag into static fields of CheckSpeedInfo, and a companion sampler thread
 * reads those fields once a second. The sampler appends a value to a list and broadcasts it under
 * a result action, then broadcasts one final value when the flag drops. A test must set its flag
 * before starting its sampler, because the sampler loop exits as soon as it reads false.
 */
package com.dravodor.BroadBandEast.User.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.service.entity.CheckSpeedInfo;
import com.dravodor.BroadBandEast.User.utils.CreateFile;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SpeedService extends Service
{
	/**
	 * The first six actions are commands handled by the receiver; the last three are result
	 * actions sent by the samplers and also used as the extra key holding the integer value.
	 */
	public final static String SPEED_RECEIVER_START_CHECK_DELAY  = "StartCheckDelay";
	public final static String SPEED_RECEIVER_END_CHECK_DELAY    = "EndCheckDelay";
	public final static String SPEED_RECEIVER_START_CHECK_UP     = "StartCheckUp";
	public final static String SPEED_RECEIVER_END_CHECK_UP       = "EndCheckUp";
	public final static String SPEED_RECEIVER_START_CHECK_DOWN   = "StartCheckDown";
	public final static String SPEED_RECEIVER_EDN_CHECK_DOWN     = "EndCheckDown";
	public final static String SPEED_RECEIVER_DEALY_SPEED        = "dealy_speed";
	public final static String SPEED_RECEIVER_UP_SPEED           = "up_speed";
	public final static String SPEED_RECEIVER_DOWN_SPEED         = "down_speed";

	private NetworkSpeedServiceBroadCastReceiver mNetworkSpeedServiceBroadCastReceiver;
	private AsyncHttpClient         mAsyncHttpClient;
	private String                   mDelayUrl;
	private String                   mUpUrl;
	private String                   mDownUrl;
	/**
	 * Lets clients bound in the same process reach this instance through getService.
	 */
	private final IBinder binder = new SpeedBinder();

	public class SpeedBinder extends Binder
	{
		SpeedService getService()
		{
			return SpeedService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return binder;
	}

	/**
	 * The delay target is a bare host name because it goes to the ping command, not to an HTTP
	 * client.
	 */
	public SpeedService()
	{
		mAsyncHttpClient = new AsyncHttpClient();
		mDelayUrl = "www.163.com";
		mUpUrl = "http://uploader.zsoftware.cn/api/v1/picture/upload";
		mDownUrl = "http://speed.myzone.cn/WindowsXP_SP2.exe";
	}

	@Override
	public void onCreate()
	{
		mNetworkSpeedServiceBroadCastReceiver = new NetworkSpeedServiceBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SPEED_RECEIVER_START_CHECK_DELAY);
		filter.addAction(SPEED_RECEIVER_END_CHECK_DELAY);
		filter.addAction(SPEED_RECEIVER_START_CHECK_UP);
		filter.addAction(SPEED_RECEIVER_END_CHECK_UP);
		filter.addAction(SPEED_RECEIVER_START_CHECK_DOWN);
		filter.addAction(SPEED_RECEIVER_EDN_CHECK_DOWN);
		// Only the six command actions are registered, so the result broadcasts this service sends
		// are not delivered back to it; onDestroy must unregister this same receiver.
		registerReceiver(mNetworkSpeedServiceBroadCastReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mNetworkSpeedServiceBroadCastReceiver);
	}

	private void StartCheckDelay()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					CheckSpeedInfo.init();
					startDelay();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Only clears the flag, which stops the delay sampler; the ping process keeps running until
	 * its output ends.
	 */
	private void EndCheckDelay()
	{
		CheckSpeedInfo.isDealyRun = false;
	}

	private void StartCheckUp()
	{
		try
		{
			startUp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void EndCheckUp()
	{
		// Cancels the requests tied to this context and may interrupt one in progress; the
		// handler's onCancel then clears isUpRun so the upload sampler stops.
		mAsyncHttpClient.cancelRequests(getApplicationContext(), true);
	}

	private void StartCheckDown()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					startDown();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void EndCheckDown()
	{
		// The download loop checks this flag after each byte read, so the transfer stops at the
		// next byte.
		CheckSpeedInfo.isDownRun = false;
	}

	/**
	 * 计算网络延时
	 * @throws Exception
	 */
	private void startDelay() throws Exception
	{
		String   mContent;
		// With -c 10 ping exits after ten replies and its summary, which ends the readLine loop
		// below.
		Process  mProcess        = Runtime.getRuntime().exec("ping -c " + 10
			+ " " + mDelayUrl);
		InputStream  mInputStream    = mProcess.getInputStream();
		BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream));
		// Set before the sampler starts so its first loop check sees true.
		CheckSpeedInfo.isDealyRun = true;
		startCheckDealySpeedSave();

		while ((mContent = mBufferedReader.readLine()) != null)
		{
			Logger.e("content", mContent);

			// Only per-reply lines carry a round-trip time; header and summary lines are skipped.
			if (mContent.contains("icmp_seq") && mContent.contains("ttl") && mContent.contains("time"))
			{
				Pattern pattern = Pattern.compile("time=(.*) ms");
				Matcher matcher = pattern.matcher(mContent);
				matcher.find();
				// For "time=23.4 ms" the list gets 23 (truncated) and mDealyBytes becomes
				// (long)(1024 / 23.4) = 43.
				CheckSpeedInfo.mDealyList.add((int) (Double.parseDouble(matcher.group(1))));
				CheckSpeedInfo.mDealyBytes = (long) (1024 / Double.parseDouble(matcher.group(1)));
			}
		}

		mProcess.destroy();
		// Clearing the flag after the output ends lets the delay sampler exit and broadcast its
		// average.
		CheckSpeedInfo.isDealyRun = false;
	}

	/**
	 * 文件上传速度计算
	 * @throws Exception
	 */
	private void startUp() throws Exception
	{
		// If building the file part throws, the method returns before posting, so no flag is set
		// and no sampler starts.
		RequestParams params = new RequestParams();

		try
		{
			params.put("file", getFile());
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appscret", "YOUR_APP_SECRET");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		//设置超时
		mAsyncHttpClient.setConnectTimeout(10 * 1000);
		mAsyncHttpClient.post(getApplicationContext(), mUpUrl, params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Logger.e("上传测速", "onSuccess");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				Logger.e("上传测速", "onFailure");
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize)
			{
				// bytesWritten is cumulative; the sampler turns it into a per-second difference.
				CheckSpeedInfo.mUpBytes = bytesWritten;
			}

			@Override
			public void onRetry(int retryNo)
			{
				Logger.e("上传测速", "onRetry");

			}

			@Override
			public void onStart()
			{
				super.onStart();
				// The flag is raised in onStart, before the sampler thread is created, for the
				// same ordering reason as the other tests.
				CheckSpeedInfo.isUpRun = true;
				startCheckUpSpeedSave();
				Logger.e("上传测速", "onStart");
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
				CheckSpeedInfo.isUpRun = false;
				Logger.e("上传测速", "onCancel");
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// onFinish runs after success or failure, so either outcome ends the upload
				// sampler.
				CheckSpeedInfo.isUpRun = false;
			}
		});
	}

	private void startCheckUpSpeedSave()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				long old = CheckSpeedInfo.mUpBytes;

				while (CheckSpeedInfo.isUpRun)
				{
					try
					{
						sleep(1000);
						// The cast applies to the difference before dividing: 524288 bytes gained
						// in one second gives 512 KB/s.
						int up = (int) (CheckSpeedInfo.mUpBytes - old) / 1024;
						Logger.e("差值", "" + (CheckSpeedInfo.mUpBytes - old));
						CheckSpeedInfo.mUpList.add(up);
						Intent intent = new Intent();
						intent.setAction(SPEED_RECEIVER_UP_SPEED);
						intent.putExtra(SPEED_RECEIVER_UP_SPEED, up);
						sendBroadcast(intent);
						old = CheckSpeedInfo.mUpBytes;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				// The upload test always ends by broadcasting 0 rather than an average.
				Intent intent = new Intent();
				intent.setAction(SPEED_RECEIVER_UP_SPEED);
				intent.putExtra(SPEED_RECEIVER_UP_SPEED, 0);
				sendBroadcast(intent);
			}
		}.start();
	}

	private File getFile()
	{
		CreateFile mCreateFile = new CreateFile();
		// Creates a 100 MB file at the external storage root on every upload run; StartCheckUp
		// calls this on the thread that delivers the broadcast.
		mCreateFile.createFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/up.png", 100, CreateFile.FileUnit.MB);
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/up.png");
	}

	/**
	 * 文件下载速度计算
	 * @throws Exception
	 */
	private void startDown() throws Exception
	{
		InputStream mInputStream;
		URL mURL = new URL(mDownUrl);
		// 打开连接
		URLConnection   mURLConnection = mURL.openConnection();
		mURLConnection.setConnectTimeout(30 * 1000);
		mURLConnection.setReadTimeout(30 * 1000);
		mInputStream = mURLConnection.getInputStream();
		// Timing starts after the connection and stream are open, so connect time is excluded from
		// the rate.
		long start = System.currentTimeMillis();
		//测速结束变量
		CheckSpeedInfo.isDownRun = true;
		//启动测速写入状态
		startCheckDownSpeedSave();

		// 计算下载速度
		while (mInputStream.read() != -1 && CheckSpeedInfo.isDownRun)
		{
			CheckSpeedInfo.mDownBytes = CheckSpeedInfo.mDownBytes + 1;
			long end = System.currentTimeMillis();
			long time = end - start;

			// Guards against division by zero within the first millisecond by storing a
			// placeholder of 1000.
			if (time == 0)
			{
				CheckSpeedInfo.mDownSize = 1000;
				continue;
			}

			// An average since the start, not a per-second figure: 4000 bytes after 2000 ms gives
			// 2 × 1000 = 2000 bytes per second.
			CheckSpeedInfo.mDownSize = (CheckSpeedInfo.mDownBytes / time) * 1000;
		}

		mInputStream.close();
	}

	private void startCheckDownSpeedSave()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				while (CheckSpeedInfo.isDownRun)
				{
					try
					{
						sleep(1000);
						// Converts the running average to KB/s, for example 2048000 / 1024 = 2000.
						int down = (int) CheckSpeedInfo.mDownSize / 1024;
						Logger.e("下载测速down", "down=" + down);
						CheckSpeedInfo.mDowmList.add(down);
						Intent intent = new Intent();
						intent.setAction(SPEED_RECEIVER_DOWN_SPEED);
						intent.putExtra(SPEED_RECEIVER_DOWN_SPEED, down);
						sendBroadcast(intent);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				// The final value is the mean of all collected samples, or 0 when the list is
				// empty or sums to 0; samples 300, 500 and 400 give 400.
				Intent intent = new Intent();
				intent.setAction(SPEED_RECEIVER_DOWN_SPEED);
				int hasdown = 0;

				if(CheckSpeedInfo.mDowmList.size()>0)
				{
					int alldown = 0;

					for(int i=0;i<CheckSpeedInfo.mDowmList.size();i++)
					{
						alldown = alldown+CheckSpeedInfo.mDowmList.get(i);
					}

					if(alldown>0)
					{
						hasdown = alldown/CheckSpeedInfo.mDowmList.size();
					}
				}

				intent.putExtra(SPEED_RECEIVER_DOWN_SPEED, hasdown);
				sendBroadcast(intent);
			}
		}.start();
	}

	private void startCheckDealySpeedSave()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				while (CheckSpeedInfo.isDealyRun)
				{
					try
				{
					sleep(1000);
					// Each tick sends the latest 1024 / round-trip value, but the final broadcast
					// below averages the round-trip milliseconds themselves, for example 20, 30
					// and 25 give 25.
					int down=(int)CheckSpeedInfo.mDealyBytes;
					Logger.e("延时测速down", "down=" + down);
					Intent intent = new Intent();
					intent.setAction(SPEED_RECEIVER_DEALY_SPEED);
					intent.putExtra(SPEED_RECEIVER_DEALY_SPEED,down);
					sendBroadcast(intent);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				Intent intent = new Intent();
				intent.setAction(SPEED_RECEIVER_DEALY_SPEED);
				int hasdesly = 0;

				if(CheckSpeedInfo.mDealyList.size()>0)
				{
					int alldely = 0;

					for(int i=0;i<CheckSpeedInfo.mDealyList.size();i++)
					{
						alldely = alldely+CheckSpeedInfo.mDealyList.get(i);
					}

					if(alldely>0)
					{
						hasdesly = alldely/CheckSpeedInfo.mDealyList.size();
					}
				}

				intent.putExtra(SPEED_RECEIVER_DEALY_SPEED,hasdesly);
				sendBroadcast(intent);
			}
		}.start();
	}

	/**
	 * 广播
	 */
	public class NetworkSpeedServiceBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Runs on the thread that delivers the broadcast; the delay and download starters move
			// their work to new threads, while the upload starter builds its file here. Unknown
			// actions are only logged.
			String action = intent.getAction();

			if (action.equals(SPEED_RECEIVER_START_CHECK_DELAY))
			{
				StartCheckDelay();
			}
			else if (action.equals(SPEED_RECEIVER_END_CHECK_DELAY))
			{
				EndCheckDelay();
			}
			else if (action.equals(SPEED_RECEIVER_START_CHECK_UP))
			{
				StartCheckUp();
			}
			else if (action.equals(SPEED_RECEIVER_END_CHECK_UP))
			{
				EndCheckUp();
			}
			else if (action.equals(SPEED_RECEIVER_START_CHECK_DOWN))
			{
				StartCheckDown();
			}
			else if (action.equals(SPEED_RECEIVER_EDN_CHECK_DOWN))
			{
				EndCheckDown();
			}

			Logger.e("收到广播", action);
		}
	}
}
