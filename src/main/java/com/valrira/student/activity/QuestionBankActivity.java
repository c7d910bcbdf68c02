/*
 * Shows a grid of subject rows and turns a tap on any of them into a launch of
 * QuestionBankSActivity, passing an integer "subject" extra that identifies the row. initView
 * loads the icon font once and applies it to the glyph text views. It then gives every row its own
 * anonymous click listener. Each listener builds a fresh Intent and Bundle, so clicks share no
 * state beyond the view fields and typeface set during initView.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;

/**
 * Holds no data of its own; its fields are only view references and the shared typeface, all
 * assigned in initView.
 */
public class QuestionBankActivity extends OldBaseActivity {

	/**
	 * Each subject row carries two glyph views, both of which receive the icon font in initView.
	 */
	private TextView textView_questionbank_backIcon,textView_questionbank_chineseIcon,textView_questionbank_tochineseIcon,textView_questionbank_mathIcon,
	textView_questionbank_tomathIcon,textView_questionbank_englishIcon,textView_questionbank_toenglishIcon,textView_questionbank_tochemistryIcon,textView_questionbank_tophysicsIcon
	,textView_questionbank_highmathIcon,textView_questionbank_tohighmathIcon;
	private TextView textView_questionbank_physicsIcon,textView_questionbank_chemistryIcon,textView_questionbank_recentQuestion;
	private RelativeLayout relativeLayout_questionbank_back,relativelayout_questionbank_chinese,relativelayout_questionbank_math,relativelayout_questionbank_english,relativelayout_questionbank_highmath;
	private RelativeLayout relativelayout_questionbank_physics,relativelayout_questionbank_chemistry;
	/**
	 * Created once per onCreate and reused by every glyph view instead of loading the font asset
	 * thirteen times.
	 */
	private Typeface iconfont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because the view fields set there are used immediately by
		// setTypeface and setOnClickListener calls.
		setContentView(R.layout.activity_questionbank);
		initView();
	}

	private void initView() {
		// The path is relative to the APK assets folder; the same file is loaded by the settings
		// screen.
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		//Back
		relativeLayout_questionbank_back = (RelativeLayout)$(R.id.relativeLayout_questionbank_back);
		textView_questionbank_backIcon = (TextView)$(R.id.textView_questionbank_backIcon);
		
		//Chinese
		relativelayout_questionbank_chinese = (RelativeLayout)$(R.id.relativelayout_questionbank_chinese);
		textView_questionbank_chineseIcon = (TextView)$(R.id.textView_questionbank_chineseIcon);
		textView_questionbank_tochineseIcon = (TextView)$(R.id.textView_questionbank_tochineseIcon);
		//math
		relativelayout_questionbank_math = (RelativeLayout)$(R.id.relativelayout_questionbank_math);
		textView_questionbank_mathIcon = (TextView)$(R.id.textView_questionbank_mathIcon);
		textView_questionbank_tomathIcon = (TextView)$(R.id.textView_questionbank_tomathIcon);
		//English
		relativelayout_questionbank_english = (RelativeLayout)$(R.id.relativelayout_questionbank_english);
		textView_questionbank_englishIcon = (TextView)$(R.id.textView_questionbank_englishIcon);
		textView_questionbank_toenglishIcon = (TextView)$(R.id.textView_questionbank_toenglishIcon);
		//highmath
		relativelayout_questionbank_highmath = (RelativeLayout)$(R.id.relativelayout_questionbank_highmath);
		textView_questionbank_highmathIcon = (TextView)$(R.id.textView_questionbank_highmathIcon);
		textView_questionbank_tohighmathIcon = (TextView)$(R.id.textView_questionbank_tohighmathIcon);
		//Physics
		relativelayout_questionbank_physics = (RelativeLayout)$(R.id.relativelayout_questionbank_physics);
		textView_questionbank_physicsIcon = (TextView)$(R.id.textView_questionbank_physicsIcon);
		textView_questionbank_tophysicsIcon = (TextView)$(R.id.textView_questionbank_tophysicsIcon);
		//chemistry
		relativelayout_questionbank_chemistry = (RelativeLayout)$(R.id.relativelayout_questionbank_chemistry);
		textView_questionbank_chemistryIcon = (TextView)$(R.id.textView_questionbank_chemistryIcon);
		textView_questionbank_tochemistryIcon = (TextView)$(R.id.textView_questionbank_tochemistryIcon);
		//recentQuestion
		textView_questionbank_recentQuestion =(TextView)$(R.id.textView_questionbank_recentQuestion);
		
		//iconfont
		textView_questionbank_backIcon.setTypeface(iconfont);
		textView_questionbank_chineseIcon.setTypeface(iconfont);
		textView_questionbank_tochineseIcon.setTypeface(iconfont);
		textView_questionbank_mathIcon.setTypeface(iconfont);
		textView_questionbank_tomathIcon.setTypeface(iconfont);
		textView_questionbank_englishIcon.setTypeface(iconfont);
		textView_questionbank_toenglishIcon.setTypeface(iconfont);
		textView_questionbank_highmathIcon.setTypeface(iconfont);
		textView_questionbank_tohighmathIcon.setTypeface(iconfont);
		textView_questionbank_physicsIcon.setTypeface(iconfont);
		textView_questionbank_tophysicsIcon.setTypeface(iconfont);
		textView_questionbank_chemistryIcon.setTypeface(iconfont);
		textView_questionbank_tochemistryIcon.setTypeface(iconfont);
		
		
		//点击事件
		relativeLayout_questionbank_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delegates to onBackPressed rather than finish, so any back handling in the base
				// activity applies here too.
				onBackPressed();
			}
		});
		//chinese
		relativelayout_questionbank_chinese.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every row opens the same activity and differs only in the "subject" value; the
				// Chinese row sends 1.
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("subject",1);
				// putExtras copies the bundle's entries into the intent, so the receiver reads the
				// value with getExtras().getInt("subject").
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//math
		relativelayout_questionbank_math.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				// Math row sends 2.
				bundle.putInt("subject",2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//english
		relativelayout_questionbank_english.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				// English row sends 3.
				bundle.putInt("subject",3);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//highmath
		relativelayout_questionbank_highmath.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				// Codes do not follow row order: highmath sends 7, while physics and chemistry
				// below send 4 and 5, so keep the exact values if rows are moved or added.
				bundle.putInt("subject",7);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		
		//physics
		relativelayout_questionbank_physics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("subject",4);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		//chemistry
		relativelayout_questionbank_chemistry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("subject",5);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		//recentQuestion
		textView_questionbank_recentQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionBankActivity.this,QuestionBankSActivity.class);
				Bundle bundle = new Bundle();
				// The recent-question link reuses the same target with -1, a value none of the
				// subject rows send.
				bundle.putInt("subject",-1);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
	}

	

}
