/*
 * Binds a list of course videos to two row layouts, one for videos not yet bought and one for
 * bought videos, and drives downloads of bought videos through the Polyv SDK. getView picks the
 * layout from each item's is_buy flag, reuses rows through ViewHolder, and wires clicks that open
 * detail or exercise screens. The download button loads the video's metadata, offers a bitrate
 * dialog, records the task in DBManager, and starts a PolyvDownloader whose listener posts
 * messages to the handler field. The handler turns those messages into updates of one shared
 * status-bar notification, using the notify, nm and contentView fields that the download path sets
 * up.
 */
package com.valrira.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.Util.DBManager;
import com.valrira.model.CJKTVideo;
import com.valrira.model.VideoDownloadInfo;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.OnlineExerciseActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.tools.BitmapCache;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a context that is an Activity, because the download dialog and its toast cast it to one;
 * the same context also starts the detail and exercise screens and owns the notification.
 */
public class MylistViewVideoAdapter extends ArrayAdapter<CJKTVideo> {
	private RequestQueue mQueue = null;
	/**
	 * Static, so every adapter instance in the process shares one Volley queue, built from the
	 * application context on first construction; mQueue only points at it.
	 */
	private static RequestQueue sharedRequestQueue = null;
	private ImageLoader mImageLoader;
	private Context context;
	private Typeface iconfont;
	/**
	 * Download directory read once from the Polyv client at construction; the download button
	 * refuses to go on when it is null.
	 */
	private String Downloadpath;
	private String token;
	private String csrf_code_key;
	private String csrf_code_value;
	private String rawCookies;
	/**
	 * contentView, pi, notify and nm are filled in only when a download is started, and the
	 * handler then reads them, so progress messages depend on that setup having run first.
	 */
	private RemoteViews contentView;
	private PendingIntent pi;
	private Notification notify;
	private NotificationManager nm;
	/**
	 * Message codes the download listener sends to the handler.
	 */
	private static final int REFRESH_PROGRESS = 1;
	private static final int SUCCESS = 2;
	private static final int FAILURE = 3;
	/**
	 * Single id, so every download updates the same notification and the latest message wins.
	 */
	private static final int NOTIFICATION_ID = 0x123;
	private DBManager dbManager;


	public MylistViewVideoAdapter(Context context, List<CJKTVideo> datalist) {
		super(context, 0, datalist);
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sharedRequestQueue;
		// Each adapter builds its own ImageLoader with a fresh BitmapCache on top of the shared
		// queue, so cached bitmaps are not shared between instances.
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		iconfont = Typeface.createFromAsset(   
				context.getAssets(), "iconfont/iconfont.ttf");
		this.context=context;		
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		Downloadpath=client.getDownloadDir().toString();
		this.dbManager = new DBManager(context);

	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts: not bought (type 0) and bought (type 1); ListView only hands back a
		// convertView of the same type, which keeps the ViewHolder taken from the tag matched to
		// the inflated layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any is_buy other than 1 maps to type 0, e.g. 0 gives 0 and 1 gives 1.
		return getItem(position).is_buy == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CJKTVideo data = getItem(position);
		final ViewHolder holder;
		switch(data.is_buy){
		case 0:
			// Views are looked up and fonts applied only when inflating; recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.adapter_list_video_notbuy, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.textView_myCourse_title);
				holder.icon_cridits = (TextView) convertView
						.findViewById(R.id.icon_cridits);
				// Icon glyphs come from the icon font, so each icon TextView needs the typeface
				// set once per inflated row.
				holder.icon_cridits.setTypeface(iconfont);
				holder.tv_cridits = (TextView) convertView
						.findViewById(R.id.tv_cridits);
				holder.icon_exercise = (TextView) convertView
						.findViewById(R.id.icon_exercise);
				holder.icon_exercise.setTypeface(iconfont);
				holder.tv_q_num = (TextView) convertView
						.findViewById(R.id.tv_q_num);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.image = (NetworkImageView) convertView
						.findViewById(R.id.imageView_myCourse_pic);
				holder.layout_all = (RelativeLayout) convertView
						.findViewById(R.id.layout_all);
				holder.icon_expand = (TextView) convertView.findViewById(R.id.icon_expand);
				holder.icon_expand.setTypeface(iconfont);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(data.title);
			holder.tv_cridits.setText("积分："+data.all_cridits);
			holder.tv_q_num.setText("习题："+data.q_num+"题");
			holder.tv_desc.setText(data.desc);
			holder.image.setImageUrl(data.img, mImageLoader);
			// Listeners are replaced on every bind so they capture the current item, not the one
			// the recycled row showed before.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,VideoDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("cid", data.cid);
					bundle.putString("vid", data.id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.icon_expand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Toggles between a full and a one-line description, flips the arrow glyph and
					// stores the state on the item itself; notifyDataSetChanged then re-runs
					// getView for visible rows.
					if(!data.isexpand){
						holder.tv_desc.setSingleLine(false);
						holder.icon_expand.setText(R.string.icon_arrow_up);
						data.isexpand=true;
					}
					else{
						holder.tv_desc.setSingleLine(true);
						holder.icon_expand.setText(R.string.icon_arrow_down);
						data.isexpand=false;
					}
					MylistViewVideoAdapter.this.notifyDataSetChanged();
				}
			});
			break;
		case 1:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.adapter_list_video_havebuy, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.textView_myCourse_title);
				holder.tv_right_rate = (TextView) convertView
						.findViewById(R.id.textView_myCourse_precision);
				holder.tv_beat = (TextView) convertView.findViewById(R.id.tv_beatnum);
				holder.tv_exercise=(TextView) convertView.findViewById(R.id.tv_exercise);
				holder.tv_question = (TextView) convertView
						.findViewById(R.id.textView_myCourse_subProgress);
				holder.textView_myCourse_precisionIcon = (TextView) convertView
						.findViewById(R.id.textView_myCourse_precisionIcon);
				holder.textView_myCourse_precisionIcon.setTypeface(iconfont);
				holder.icon_cridits = (TextView) convertView
						.findViewById(R.id.icon_cridits);
				holder.icon_cridits.setTypeface(iconfont);
				holder.icon_doexercise=(TextView)convertView.findViewById(R.id.icon_doexercise);
				holder.icon_doexercise.setTypeface(iconfont);
				holder.icon_download=(TextView)convertView.findViewById(R.id.icon_download);
				holder.icon_download.setTypeface(iconfont);
				holder.btn_doexercise=(RelativeLayout)convertView.findViewById(R.id.btn_exercise);
				holder.btn_download=(RelativeLayout)convertView.findViewById(R.id.btn_download);
				holder.image = (NetworkImageView) convertView
						.findViewById(R.id.imageView_myCourse_pic);
				holder.progress_question = (ProgressBar) convertView
						.findViewById(R.id.progressBar_myCourse_sub);
				holder.layout_content=(RelativeLayout) convertView.findViewById(R.id.layout_content);
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(data.title);
			holder.tv_right_rate.setText("准确率：" + data.right_rate + "%");
			holder.tv_beat.setText("积分："+data.get_ceidits+"，击败了全国"+data.beatnum+"%的用户");
			holder.image.setImageUrl(data.img, mImageLoader);
			// Max is set before progress so the bar scales to the question count, e.g. 7 of 20
			// answered fills 35% and shows the text 7/20.
			holder.progress_question.setMax(data.q_num);
			holder.progress_question.setProgress(data.complete_q_num);
			holder.tv_question.setText(data.complete_q_num + "/" + data.q_num);
			holder.tv_exercise.setText("做题（"+data.complete_q_num+"/"+data.q_num+")");
			holder.btn_doexercise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String vid=data.id;
					Intent intent=new Intent(context,OnlineExerciseActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("vid", vid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.i("===>", "点了"+data.pl_id);
					if(Downloadpath!=null){
						// The metadata load is asynchronous; everything below runs in its callback
						// once the Polyv video info for pl_id arrives.
						Video.loadVideo(data.pl_id,new Video.OnVideoLoaded() {
							@Override
							public void onloaded(Video v) {
								if(v!=null){
									// One dialog row per bitrate name the SDK reports for this
									// video's dfNum; each name is wrapped in a CJKTVideo with only
									// title set so the bitrate adapter can show it.
									String[] items= BitRateEnum.getBitRateNameArray(v.getDfNum());
									List<CJKTVideo> bitratelist=new ArrayList<CJKTVideo>();
									for(int i=0;i<items.length;i++){
										CJKTVideo bittrate = new CJKTVideo();
										bittrate.title=items[i];
										bitratelist.add(bittrate);
									}
									AlertDialog builder = new AlertDialog.Builder(context).create();
									final Window window=builder.getWindow();
									// show() comes before setContentView because an AlertDialog
									// installs its own layout when first shown, which would
									// replace a layout set earlier.
									builder.show();
									window.setContentView(R.layout.alertdialog_singlechoice);
									WindowManager windowManager = ((Activity) context).getWindowManager(); // 获取系统服务，来判断管理窗口
									Display display = windowManager.getDefaultDisplay();
									WindowManager.LayoutParams lParams = window.getAttributes(); // 获得窗体的属性
									// Dialog width is 80% of the display width, e.g. 1080 px gives
									// 864 px.
									lParams.width = (int) (display.getWidth() * 0.8);
									window.setAttributes(lParams);
									ListView list_bitrate=(ListView) window.findViewById(R.id.list_bitrate);
									ListViewVideoBitrateAdapter bitrateAdapter=new ListViewVideoBitrateAdapter(context, bitratelist);
									list_bitrate.setAdapter(bitrateAdapter);
									
									list_bitrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0,View arg1,final int position, long arg3) {
											// Bitrates are numbered from 1 in list order, so
											// tapping the first row (position 0) requests bitrate
											// 1; the same number selects the file size and the
											// downloader.
											int bitrate=position+1;
											final VideoDownloadInfo downloadInfo = new VideoDownloadInfo(data.pl_id,
		                                            v.getDuration(), v.getFilesize(bitrate),
		                                            data.sid, data.q_num, 
												  		bitrate, Downloadpath, "",data.deadline);
		                                            downloadInfo.setTitle(data.title);
		                                            // A task starts only if DBManager reports this
		                                            // download info as neither queued nor finished;
		                                            // otherwise the user just sees a toast.
		                                            if (dbManager != null
		                                                    && !dbManager.isAddDownloading(downloadInfo)
		                                                    && !dbManager.isAddDownloadfinish(downloadInfo)) {
		                                                dbManager.addDownloadingFile(downloadInfo);
		                                                // 获取Polyv提供的下载对象
		                                                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(data.pl_id, bitrate);

		                                                polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
		                                                    // Latest total byte count from onDownload, kept so
		                                                    // the success callback can store a complete
		                                                    // percentage.
		                                                    private long total;

		                                                    @Override
		                                                    public void onDownloadSuccess() {
		                                                        // Writes total over total so the stored progress
		                                                        // reads as complete before the record moves from the
		                                                        // downloading records to the finished ones.
		                                                        dbManager.updatePercent(downloadInfo, total, total);
		                                                        Message msg=new Message();
																msg.what=SUCCESS;
																Bundle bundle=new Bundle();
																bundle.putString("title", data.title);
																msg.setData(bundle);
																// Callbacks report through the handler, which
																// updates the notification on the handler's thread;
																// each message carries the title for the
																// notification text.
																handler.sendMessage(msg);
		                                                        dbManager.deleteDownloadingFile(downloadInfo);
		                                                        dbManager.addDownloadfinishFile(downloadInfo); // 下载完成后，把数据库中这条记录删除，标记为已下载视频
		                                                    }
		                                                    @Override
		                                                    public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
		                                                    	Message msg=new Message();
																msg.what=FAILURE;
																Bundle bundle=new Bundle();
																bundle.putString("title", data.title);
																msg.setData(bundle);
																handler.sendMessage(msg);
		                                                    }
		                                                    @Override
		                                                    public void onDownload(long current, long total) {
		                                                        this.total = total;
		                                                    	Message msg=new Message();
																msg.what=REFRESH_PROGRESS;
																Bundle bundle=new Bundle();
																bundle.putString("title", data.title);
																bundle.putLong("current", current);
																bundle.putLong("total", total);
																msg.setData(bundle);
																handler.sendMessage(msg);
		                                                    }
		                                                });
		                                                // Starts the transfer, then builds the notification
		                                                // the handler will post; tapping it opens
		                                                // DownloadListActivity and FLAG_AUTO_CANCEL clears
		                                                // it.
		                                                polyvDownloader.start();
		                                                
		                                                nm = (NotificationManager) context
		               									.getSystemService(    
		              											Context.NOTIFICATION_SERVICE); 
									                // 设置点击通知栏时发出的Intent意图  
    
															Intent intent = new Intent(context,DownloadListActivity.class);
		              										pi = PendingIntent.getActivity(context,
		              											0, intent, 0);
		              										notify = new Notification();
		              										notify.flags = Notification.FLAG_AUTO_CANCEL;
		              										contentView = new RemoteViews(context
		              											.getPackageName(), R.layout.notification_layout);
		              										notify.contentView = contentView;
		              										notify.tickerText = "正在下载";
		              										notify.icon = R.drawable.icon_noty;
		              										notify.contentIntent = pi;
		              										Log.i("===>", "开始下载");
		                                            }else{
		                                            	((Activity) context).runOnUiThread(new Runnable() {
		                                                    
		                                                    @Override
		                                                    public void run() {
		                                                		 Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();		                                    			
		                                                    }
		                                                });
		                                            }
		                                            // The dialog closes after any choice, whether a
		                                            // download started or not.
		                                            builder.dismiss();
										}
									});
								}
							}
						});
					}
					else{
						// Without a download directory nothing is loaded and the user is told to
						// set one.
						Toast.makeText(context, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_LONG).show();
					}
				}
			});
			holder.layout_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String vid=data.id;
					Intent intent=new Intent(context,VideoDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("cid", data.cid);
					bundle.putString("vid", vid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}
	

	 /**
	  * Created with no Looper argument, so messages are handled on the looper of the thread that
	  * constructs the adapter.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {  
				String title=msg.getData().getString("title");
				switch (msg.what) {
				case REFRESH_PROGRESS:		
					long current=msg.getData().getLong("current");
					long total=msg.getData().getLong("total");
					// Integer percent, e.g. current 2,500,000 of total 10,000,000 gives 25;
					// multiplying before dividing keeps the result from truncating to 0.
					long precent=100*current/total;
					// RemoteViews records every setter call as an action, so building a fresh one
					// per update keeps each post from carrying all earlier updates.
					contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
					notify.contentView = contentView;
					contentView.setTextViewText(R.id.tv_title, title);
					contentView.setTextViewText(R.id.tv_percent, precent+"%"); // 显示百分比    
					// Byte counts serve directly as the bar's max and progress.
					contentView.setProgressBar(R.id.notificationProgress, (int) total,(int)current, false);
					nm.notify(NOTIFICATION_ID, notify); 
					break;
				case SUCCESS:
					// Success and failure reuse the last contentView and notify, so they rely on
					// the objects set up when the download started.
					contentView.setTextViewText(R.id.tv_title, "《"+title+"》下载成功");
					contentView.setTextViewText(R.id.tv_percent, "100%"); // 显示百分比    
					contentView.setProgressBar(R.id.notificationProgress, 100,100, false);
					nm.notify(NOTIFICATION_ID, notify); 
					Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
					// Redraws the list after a download completes.
					MylistViewVideoAdapter.this.notifyDataSetChanged();
					break;	
				case FAILURE:
					contentView.setTextViewText(R.id.tv_title, "《"+title+"》下载失败");
					contentView.setTextViewText(R.id.tv_percent, "0%"); // 显示百分比    
					contentView.setProgressBar(R.id.notificationProgress, 100,0, false);
					nm.notify(NOTIFICATION_ID, notify); 
					break;
				}
			}
		};

	/**
	 * Shared by both row layouts; each layout fills only its own subset of fields and the rest
	 * stay null for that row.
	 */
	private class ViewHolder {
        TextView tv_title,tv_right_rate,tv_question,
        		 textView_myCourse_precisionIcon,icon_cridits ,
        		 tv_cridits,icon_exercise,tv_q_num,tv_desc,
				 tv_beat,icon_expand,tv_exercise,
				 icon_doexercise,icon_download;
        RelativeLayout btn_doexercise,layout_all,btn_download,layout_content;
        NetworkImageView image;
        ProgressBar progress_question;
    }

}
