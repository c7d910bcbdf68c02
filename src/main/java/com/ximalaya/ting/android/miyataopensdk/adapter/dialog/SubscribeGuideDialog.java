/*
 * Shows a two-page swipeable guide inside a styled, title-less dialog, with two indicator dots
 * that follow the selected page. Both pages are SingleImageViewFragment instances that differ only
 * in the "first" argument, true for the first page and false for the second. They are built
 * through TabCommonAdapter on the child fragment manager. The close icon and the acknowledge
 * button both dismiss the dialog, and taps count only after ClickFilter accepts them.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.fragment.SingleImageViewFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscribeGuideDialog extends BaseDialogFragment implements View.OnClickListener {

    private MyViewPager viewPager;

    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TabCommonAdapter adapter;
    private View circle1View;
    private View circle2View;
    public static final String TAG = SubscribeGuideDialog.class.getSimpleName();

    @Override
    public void onClick(View v) {
        // Only clicks accepted by ClickFilter.isValidClick are handled; both the close icon and
        // the acknowledge button just dismiss, and any other view id is ignored.
        if(ClickFilter.getInstance().isValidClick(v)){
            int id = v.getId();
            if(id == R.id.framework_iv_close || id == R.id.framework_i_know){
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog object is built, or it would not
        // apply.
        setStyle(R.style.framework_dialog, R.style.framework_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before any content is put on the window, which is
        // why it runs first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Without a window there is nothing to inflate into, so the dialog closes itself; the
        // state-loss variant avoids an exception if the host state was already saved.
        if(window == null){
            dismissAllowingStateLoss();
            return null;
        }
        // The window content view only supplies layout params; attachToRoot is false because the
        // dialog attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_subscribe_guide, (ViewGroup) window.findViewById(android.R.id.content), false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.framework_iv_close).setOnClickListener(this);
        findViewById(R.id.framework_i_know).setOnClickListener(this);
        circle1View = findViewById(R.id.framework_circle1);
        circle2View = findViewById(R.id.framework_circle2);
        viewPager = (MyViewPager) findViewById(R.id.framework_dialog_viewpager);
        // Page 0 gets "first" = true and page 1 gets "first" = false, so order in this list
        // decides which image each page shows.
        fragmentHolders = new ArrayList<>();
        Bundle args = new Bundle();
        args.putBoolean("first", true);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SingleImageViewFragment.class, "", args));
        Bundle args2 = new Bundle();
        args2.putBoolean("first", false);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SingleImageViewFragment.class, "", args2));
        // Child fragment manager ties the page fragments to this dialog's lifecycle rather than
        // the hosting activity's.
        adapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selected page's dot turns red and the other gray; any position other than 0 is
                // treated as the second page, matching the two holders added above.
                if(position == 0){
                    circle1View.setBackgroundResource(R.drawable.framework_red_circle);
                    circle2View.setBackgroundResource(R.drawable.framework_gray_circle);
                }else{
                    circle2View.setBackgroundResource(R.drawable.framework_red_circle);
                    circle1View.setBackgroundResource(R.drawable.framework_gray_circle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
