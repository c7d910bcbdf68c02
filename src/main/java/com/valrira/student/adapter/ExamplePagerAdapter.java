/*
 * Supplies one ViewPager page per string in dataList. Each page is a fresh, centered TextView
 * holding that string, and the same string is also returned as the page title. Pages are created
 * in instantiateItem and removed in destroyItem, and the view itself is the key that
 * isViewFromObject compares.
 */
package com.valrira.student.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 与标题导航联动的 ViewPager 适配器：每个标题对应一页，页面只显示该标题文字。
 */
public class ExamplePagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so any change to the list must be followed by notifyDataSetChanged,
     * because getCount and every position read from it.
     */
    private List<String> dataList;

    public ExamplePagerAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new TextView is built each time a page comes into range; nothing is cached between
        // calls.
        TextView textView = new TextView(container.getContext());
        textView.setText(dataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // setTextSize(float) takes sp units, so this is 24sp.
        textView.setTextSize(24);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position);
    }
}
