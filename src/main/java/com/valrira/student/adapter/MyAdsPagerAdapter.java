/*
 * Feeds a ViewPager with advertisement pages, each an ImageView whose picture is loaded by xUtils
 * BitmapUtils from the "img_url" entry of one map in the list. The constructor picks a disk cache
 * directory and configures the loader once. For each position, instantiateItem inflates a page,
 * fills it and adds it to the container, and destroyItem removes it again. The page view itself is
 * the key object, which is why isViewFromObject compares by identity.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyAdsPagerAdapter extends PagerAdapter {

	private List<Map<String, String>> ads = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private BitmapUtils bitmapUtils = null;
	private String cacheDir = null;

	public MyAdsPagerAdapter(Context context, List<Map<String, String>> ads) {
		this.ads = ads;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 设置bitmapUtils
		if (!isSdCardMounted()) {
			// 设置应用程序在没SDcard下的根目录
			cacheDir = context.getCacheDir().getAbsolutePath();
		} else {
			// 设置于应用程序在有SDcard下的根目录
			File externalFile = context.getExternalCacheDir();
			cacheDir = externalFile.getAbsolutePath();
		}
		// Bitmaps are decoded as RGB_565, two bytes per pixel, and scaled to at most 780 by 500.
		// The expiry is 30 days in milliseconds, 2,592,000,000, which exceeds the int range, hence
		// the long literal.
		bitmapUtils = new BitmapUtils(context, cacheDir, 1024 * 1024 * 4,
				1024 * 1024 * 50)
				.configThreadPoolSize(5)
				.configDefaultBitmapMaxSize(780, 500)
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565)
				.configDefaultLoadingImage(R.mipmap.default_img)
				.configDefaultLoadFailedImage(R.mipmap.default_img)
				.configMemoryCacheEnabled(true)
				.configDefaultCacheExpiry(1000 * 60 * 60 * 24 * 30L);
	}

	private boolean isSdCardMounted() {
		String stage = Environment.getExternalStorageState();
		if (stage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return ads.size();
	}


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View ads_layout = inflater.inflate(R.layout.item_viewpager_ads,
				container, false);
		ImageView imageView = (ImageView) ads_layout
				.findViewById(R.id.imageView_item_ads);
		bitmapUtils.display(imageView, ads.get(position).get("img_url"));
		container.addView(ads_layout);
		return ads_layout;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
