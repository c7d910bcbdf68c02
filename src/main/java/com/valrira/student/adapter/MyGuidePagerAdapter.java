/*
 * Supplies a ViewPager with pages that each show one of four fixed option images, A to D, in order
 * of position. Only the size of the item list is used and its maps are never read. The list must
 * therefore hold at most four entries, or instantiateItem indexes past checkedImageIds. Pages are
 * added to and removed from the container directly and act as their own key objects.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

public class MyGuidePagerAdapter extends PagerAdapter {

	private List<Map<String, String>> items = null;
	private Context context = null;
	private String label;
	private LayoutInflater inflater = null;
	private int[] checkedImageIds = { R.mipmap.choice_checked_a,	// 已选择的A选项
			R.mipmap.choice_checked_b, 	// 已选择的B选项
			R.mipmap.choice_checked_c, 	// 已选择的C选项
			R.mipmap.choice_checked_d };// 已选择的D选项
	
	public MyGuidePagerAdapter(Context context, List<Map<String, String>> items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 初始化布局加载器
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View ads_layout = inflater.inflate(R.layout.item_viewpager_ads,container, false);
		ImageView imageView = (ImageView) ads_layout.findViewById(R.id.imageView_item_ads);
		// Position 0 maps to the A image and position 3 to the D image.
		imageView.setImageResource(checkedImageIds[position]);
		container.addView(ads_layout);
		return ads_layout;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
