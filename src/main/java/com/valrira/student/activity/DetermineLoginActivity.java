/*
 * Entry screen that chooses between two login paths: one image opens LoginNewActivity, the other
 * opens LoginActivity with extras. Leaving the app takes two back presses within two seconds.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;

public class DetermineLoginActivity extends BaseActivity {

	@BindView(R.id.determin_personal)
	public ImageView determin_personal;
	@BindView(R.id.determin_teacher)
	public ImageView determin_teacher;

	@Override
	public int getLayoutId() {
		return R.layout.activity_determine_login;
	}

	@Override
	public void initView() {

	}

	@Override
	public void bindListener() {
		determin_personal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LoginNewActivity.class);
				startActivity(intent);
			}
		});
		determin_teacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// LoginActivity receives account as the string "1" and determine as the int 1.
				Intent intent = new Intent(mContext, LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("account", "1");
				bundle.putInt("determine", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * Starting at zero means the first press always shows the toast, since the elapsed time is
	 * then far above 2000 ms.
	 */
	private long lastBackPressTime = 0;

	/**
	 * A press more than 2000 ms after the recorded time shows a toast and records the new time; a
	 * closer press exits through APP. Example: presses at 5000 and 6500 ms exit, while presses at
	 * 5000 and 7100 ms only show the toast again.
	 */
	@Override
	public void onBackPressed() {
		// 再按退出应用
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			ToastUtil.showWrong("再按一次退出程序");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			APP.getInstance().exit();
		}
	}
}
