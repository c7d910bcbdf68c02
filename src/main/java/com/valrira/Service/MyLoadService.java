/*
 * Downloads an installer package over HTTP on the IntentService worker thread and writes it into
 * the public Downloads directory, while one notification shows the download progress. On success,
 * that notification gets a tap action that opens the saved file for installation, and a broadcast
 * reports completion. On failure, the partial file is deleted, the notification is cancelled and a
 * toast is shown.
 */
package com.valrira.Service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.NotificationCompat;

import com.obvimex.libutil.FileUtils;
import com.valrira.student.R;
import com.valrira.student.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyLoadService extends IntentService
{

	private String apkUrl="https://m.acme.example/acme.apk";
	private String fileName="ACME2_0_7.apk";
	private String filePath;
	/**
	 * Every notify and cancel call uses this id, so each update replaces the same notification.
	 */
	private static final int NOTIFICATION_ID=0;
	
	
	
	public MyLoadService()
	{
		super("");
		// Only this no-argument constructor sets the target path: the public Downloads directory
		// joined with fileName.
		filePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator+fileName;
	
	}

	public MyLoadService(String name)
	{
		super(name);
	
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From Android 8 a notification without a channel is not shown; the channel is UpDataService's
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel("upgrade", "内部升级通知", NotificationManager.IMPORTANCE_LOW));
		// The channel id must match the channel created just above.
		final NotificationCompat.Builder builder=new NotificationCompat.Builder(this, "upgrade");
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle("ACME正在下载...");
		builder.setContentText("已下载0%");
		builder.setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID,builder.build());
		BufferedInputStream bis=null;
		BufferedOutputStream bos=null;
		// This stays false unless a 200 response was read through to end of stream.
		boolean success=false;
	   try
		{
		    // The output file is opened before connecting, so a failed request still leaves an
		    // empty file, which the failure branch deletes.
		    bos=new BufferedOutputStream(new FileOutputStream(new File(filePath)));
			URL url=new URL(apkUrl);
			HttpURLConnection httpConn=(HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(false);
			httpConn.connect();
			// Any status other than 200 skips the copy, and the file is then treated as a failed
			// download.
			if(httpConn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				int totalLength=httpConn.getContentLength();
				bis=new BufferedInputStream(httpConn.getInputStream());
				byte[] buffer=new byte[8192];
				int len;
				int currentLength=0;
				while((len=bis.read(buffer))!=-1)
				{
					currentLength+=len;
					bos.write(buffer, 0, len);
					bos.flush();
					// The float division avoids integer truncation. For example, 4096 of 8192
					// bytes gives 0.5 × 100 = 50.
					int progress= (int) ((float)currentLength/totalLength*100);
					builder.setProgress(100,progress,true);
					builder.setContentText("已下载 "+progress+" %");
					notificationManager.notify(NOTIFICATION_ID, builder.build());
				}
				success=true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(bis!=null)
				try
				{
					bis.close();
				} 
			     catch (IOException e)
			    {
				    e.printStackTrace();
			     }
			if(bos!=null)
				try
				{
					bos.close();
				} 
		         catch (IOException e) 
		        {
			         e.printStackTrace();
			         // A failed close of the output stream may lose buffered bytes, so the
			         // download counts as failed.
			         success=false;
		        }
		}
		if(!success)
		{
			new File(filePath).delete();
			notificationManager.cancel(NOTIFICATION_ID);
			ToastUtil.showWrong("下载失败");
			return;
		}
		//在此启动安装
		Intent myIntent = new Intent();
		myIntent.setAction(android.content.Intent.ACTION_VIEW);
		// This lets the activity that handles the view intent read the file through the Uri it
		// receives.
		myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		myIntent.setDataAndType(FileUtils.getUriForFile(this, new File(filePath)),"application/vnd.android.package-archive");  
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's data.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);  
		builder.setContentIntent(pIntent);
		builder.setContentTitle("下载完成");
		builder.setContentText("已经下载100%");
		notificationManager.notify(NOTIFICATION_ID, builder.build());
		
		//发送下载完成的广播
		Intent sendIntent = new Intent();
		// The extras are type 0 and status 100.
		sendIntent.putExtra("type", 0);   
		sendIntent.putExtra("status", 100); 
		sendIntent.setAction("org.itair.ui.receiver");   
		sendBroadcast(sendIntent);  
		
	}


}
