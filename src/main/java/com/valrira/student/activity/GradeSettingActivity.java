/*
 * Lets the user pick a grade and then a class from a single list, saving each choice through the
 * profile-update API. The list opens on grades, with the initial selections taken from the
 * "gradeid" and "classid" extras and the labels optionally replaced by "gradeArray". Tapping a
 * grade posts a four-digit grade code. Only after that post succeeds does the same ListView switch
 * to the class adapter and title. Tapping a class then posts its 1-based number and closes the
 * screen on success.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.SingleChoiceAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class GradeSettingActivity extends OldBaseActivity {

	private TextView titleView;
	private TextView backIcon;
	private ListView listView;
	/**
	 * Default grade labels, used only when the launching intent carries no "gradeArray" extra.
	 */
	private String[] gradeNames = { "小一", "小二", "小三", "小四", "小五", "小六","初一" ,"初二","初三","高一","高二","高三","大一"};

	private String[] classNames = { "1班", "2班","3班","4班","5班","6班","7班",
			"8班","9班","10班","11班","12班","13班","14班","15班","16班","17班",
			"18班","19班","20班","21班","22班","23班","24班","25班","26班",
			"27班","28班","29班","30班"};
	private Typeface iconFont;
	private SingleChoiceAdapter gradeAdapter;
	private SingleChoiceAdapter classAdapter;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_gradesetting);

		initView();
		initData();
	}


	/**
	 * Posts the class under the "classes" key. The screen closes only on success; on an error it
	 * shows the message and stays open so the user can pick again.
	 */
	private void saveClass(final String classes) {
				RetrofitClient.getAPIService().postUpdateProfile(classes, "classes").enqueue(new HttpCallback<BaseResponse>() {

					@Override
					public void onError(int code, String errorMsg) {
								ToastUtil.showFail(errorMsg);
					}

					@Override
					public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
							ToastUtil.showSuccess("修改成功");
							finish();
					}
				});
	}



	private void saveGrade(final String grade) {

		// On success the same ListView is reused for the second step, so the class list can only
		// be reached once a grade has been saved.
		RetrofitClient.getAPIService().postUpdateProfile(grade, "grade").enqueue(new HttpCallback<BaseResponse>() {

			@Override
			public void onError(int code, String errorMsg) {
				ToastUtil.showFail(errorMsg);
			}

			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse body) {

				listView.setAdapter(classAdapter);
				titleView.setText("选择班级");
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						classAdapter.changeselected(position);
						// Class numbers are 1-based: position 0 becomes "1" and position 29
						// becomes "30".
						String s = position + 1 + "";
						saveClass(s);
					}
				});

			}
		});
	}


	private void initView() {
		iconFont = IconFont.getInstance();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择年级");
		backIcon = (TextView) findViewById(R.id.icon_back);
		backIcon.setTypeface(iconFont);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Expects the launching intent to carry extras. A missing "classid" or "gradeid" reads as
		// 0, which preselects the first row.
		Bundle bundle = getIntent().getExtras();
		String[] grade = bundle.getStringArray("gradeArray");
		int initClass = getIntent().getExtras().getInt("classid");
		int initGrade = getIntent().getExtras().getInt("gradeid");
		if (grade!=null){
			gradeNames = grade;
		}

		listView = (ListView) findViewById(R.id.listview);
		gradeAdapter = new SingleChoiceAdapter(this, gradeNames, initGrade);
		classAdapter = new SingleChoiceAdapter(this, classNames, initClass);
		listView.setAdapter(gradeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)

			{
				gradeAdapter.changeselected(position);
				String s = null;
				// Builds a four-digit code from the 1-based position. Position 0 gives "1001",
				// position 8 gives "1009", position 9 gives "1010", and position 12 gives "1013".
				if(position<9){
					s="100"+(position+1);
				}else{
					s="10"+(position+1);
				}
				saveGrade(s);
			}
		});
	}

	private void initData() {

	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}


}
