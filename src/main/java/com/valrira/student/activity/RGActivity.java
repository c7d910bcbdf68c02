/*
 * Hosts four top-level fragments in a ViewPager and keeps it in step with a bottom navigation bar.
 * Tapping a tab moves the pager through onNavigationItemSelected, and any page change, by swipe or
 * by tab, checks the menu item at the same position in onPageSelected. disableShiftMode runs once
 * in onCreate to turn off the bar's shifting layout and label every item. The menu order must
 * match the pages array, since position i maps to menu item i.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrira.student.R;
import com.valrira.student.fragment.CourseFragment;
import com.valrira.student.fragment.MineFragment;
import com.valrira.student.fragment.NewIndexFragment;
import com.valrira.student.fragment.StatisticsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

public class RGActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener {
    //当前被选择的Item
    private MenuItem selectedMenuItem;
    public ViewPager viewPager;
    public BottomNavigationView bottomNavigation;

    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child of the navigation view is its menu view; this cast is outside
        // the try, so any other child type throws here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            // The private field is reached by reflection. If it is absent, the exception is caught
            // and printed, and the label loop below is skipped as well because it sits in the same
            // try.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //显示标签
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                //set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_g);

        viewPager = findViewById(R.id.mainViewPage);
        bottomNavigation = findViewById(R.id.bottomnavigationview);
        disableShiftMode(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        bottomNavigation.setSelectedItemId(R.id.tab_two);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.tab_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_three:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_four:
                viewPager.setCurrentItem(3);
                break;
        }

        // Returning false tells the bar not to mark the tapped item itself; the item is checked
        // instead when onPageSelected fires for the new page.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The page index doubles as the menu index, which holds because there are four pages and
        // four tabs in the same order.
        selectedMenuItem = bottomNavigation.getMenu().getItem(i);
        selectedMenuItem.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) { }

    /**
     * Creates all four fragments when the adapter is constructed; getItem returns these same
     * instances by position.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private Fragment pages[] = {
                new NewIndexFragment(),
                new CourseFragment(),
                new StatisticsFragment(),
                new MineFragment()
        };

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return pages[i];
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }
}
