/*
 * Starts the video SDK client when the application process is created and stops its background
 * service on terminate. The download folder is chosen once and remembered. A storage root saved
 * under the key "path" in the private "Storage" preferences is reused; otherwise the first mounted
 * volume is taken, and its path and id are saved for later starts.
 */
package com.example.cjkt;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.valrira.student.util.StorageVolumeUtil;
import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.util.List;

public class CustomApplcation extends Application{
	private File saveDir;
	@Override
	public void onTerminate() {
		super.onTerminate();
		//停止保利威视服务
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		client.stopService(getApplicationContext(), PolyvService.class);
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		initPolyvCilent();
	}
	
	/**
	 * Runs from onCreate. Only a volume root is saved, and /cjkt/VideoDownload is appended on
	 * every start, so a saved /storage/sdcard1 gives /storage/sdcard1/cjkt/VideoDownload. An empty
	 * string counts as nothing saved. If nothing is saved and no volume is mounted, saveDir stays
	 * null and no download folder is set, but the rest of the client setup still runs.
	 */
	public void initPolyvCilent() {
		SharedPreferences shadata=getSharedPreferences("Storage",MODE_PRIVATE);
		String path=shadata.getString("path", null);
		shadata.getInt("StorageId",0);
		if (path==null|| path.equals("")) {
			Log.i("====path===>","无数据");
			List<StorageVolumeUtil.MyStorageVolume> StorageList = StorageVolumeUtil.getMountedVolumeList(getApplicationContext());
			   if(StorageList.size()>0){
				   saveDir = new File(StorageList.get(0).mPath + "/cjkt/VideoDownload");
				   shadata=getSharedPreferences("Storage", MODE_PRIVATE);
					SharedPreferences.Editor shared=shadata.edit();
					shared.putString("path", StorageList.get(0).mPath);
					shared.putInt("StorageId",StorageList.get(0).mStorageId);
					shared.commit();
			   }
		}else {
			Log.i("====path===>","有数据");
			saveDir = new File(path + "/cjkt/VideoDownload");
		}
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		Log.i("====path===>", "path="+saveDir);
		Log.i("====path===>", "datapath="+path);
		// 必须首先执行这句代码, 配置帐号信息
		client.setConfig("YOUR_POLYV_CONFIG");
		// 配置视频下载的路径
		if (saveDir != null) {
			client.setDownloadDir(saveDir);
		}
		// 初始化数据库保存下载信息
		client.initDatabaseService(this);
		// 启动保利威视服务
		client.startService(getApplicationContext(), PolyvService.class);
		// 初始化Crash统计工具
		client.initCrashReport(getApplicationContext());
	}


}
