/*
 * Pops up a custom dialog with the credits earned and a multiplier, so cridits 5 and beishu 2 show
 * "+5X2". A Handler on the calling thread's Looper dismisses it after 1500 ms.
 */
package com.valrira.student.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;

public class ShowCriditsWindow {
	public static AlertDialog criditsbuilder;

	public static void showCriditsWindow(Context context,int cridits,int beishu){
		criditsbuilder = new AlertDialog.Builder(context).create();
		Window window = criditsbuilder.getWindow(); 
		criditsbuilder.show();
		// The layout is set after show, because showing an AlertDialog installs its default
		// content, which would replace a layout set earlier.
		window.setContentView(R.layout.alertdialog_cridits);
		TextView tv_cridits = (TextView)window.findViewById(R.id.tv_cridits);
		tv_cridits.setText("+"+cridits+"X"+beishu);
		
		TextView icon_cridits = (TextView)window.findViewById(R.id.icon_cridits);
		icon_cridits.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
		
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				criditsbuilder.dismiss();
			}
		}, 1500);
		
	}
}
