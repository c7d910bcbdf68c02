/*
 * Shows the exercise rules page: it inflates the layout, sets the shared icon font on the back
 * icon, and closes the screen when the back area is tapped.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;

public class ExerciseRuleActivity extends OldBaseActivity {

    private TextView iconBack;
    private Typeface iconFont;
    private RelativeLayout layoutBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_rule);
        iconFont = IconFont.getInstance();
        // The lookups come after setContentView because findViewById returns null until the layout
        // is set.
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconFont);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing only removes this activity, which returns to whichever screen started
                // it.
                finish();
            }
        });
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
