/*
 * Shows a single image chosen by the boolean "first" argument: true picks the first subscribe
 * guide icon and false the second.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;

public class SingleImageViewFragment extends BaseFragment2 {

    private ImageView imageView;

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_single_image;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        imageView = (ImageView) findViewById(R.id.framework_iv_content);
        // Without arguments no image resource is set, leaving whatever the layout declares.
        if (getArguments() != null) {
            boolean first = getArguments().getBoolean("first");
            imageView.setImageResource(first ?
                    R.drawable.framework_subscribe_guide_icon1 :
                    R.drawable.framework_subscribe_guide_icon2);
        }
    }

    @Override
    public void loadData() {
    }

    @Nullable
    @Override
    public String getPageLogicName() {
        return "SingleImageViewFragment";
    }
}
