/*
 * Renders a static-image splash ad, and for ad type 25 adds a tappable click hint inflated from a
 * ViewStub. bindView loads the image, sets status 0 and reports through onBindResult straight
 * away, returning the same state object on every bind. The hint TextView is kept in a field so
 * that onChangeColor can recolour it later. onChangeColor is registered with ColorRegistry under
 * the StaticImageRenderer class name, and the hint is also handed to the controller.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.style.PaddingConfig;
import com.ximalaya.ting.android.adsdk.theme.ColorRegistry;

public final class SplashStaticImageComponent extends SplashComponent<AdModel, SplashStaticImageComponent.StaticImageHolder> implements StaticImageRenderer {

    /**
     * Reused across binds. Its status is only ever set to 0 here.
     */
    private AdPlaybackState state = new AdPlaybackState();
    /**
     * Set only for type-25 ads whose holder has a hint stub. Otherwise it stays null, and
     * onChangeColor passes null to applyHintColor.
     */
    private TextView hintView;

    public SplashStaticImageComponent( SplashAdController controller) {
        super(controller);
    }

    @Override
    public SplashStaticImageComponent.StaticImageHolder createHolder(View view) {
        return new StaticImageHolder(view);
    }

    /**
     * 静态图展示
     */
    @Override
    public AdPlaybackState bindView(StaticImageHolder holder, final AdModel model, AdLoadData data) {
        // With no data or no image, null is returned instead of a state and onBindResult is not
        // called.
        if (data == null || data.image == null) {
            return null;
        }

        if (model != null && model.adType == 25) {
            if (holder.hintStub != null) {
                // A ViewStub can be inflated only once, so the inflated container is cached on the
                // holder and reused on later binds.
                if (holder.hintContainer == null) {
                    holder.hintContainer = (ViewGroup) holder.hintStub.inflate();
                }

                holder.hintText = holder.hintContainer.findViewById(ResourceUtil.getId(AdSdk.Holder.get().context, "host_ad_img_hint"));
                PaddingConfig paddingConfig = model.paddingConfig;
                if (paddingConfig != null) {
                    int paddingTop = paddingConfig.top;
                    if (paddingTop > 0) {
                        // The top padding is configured in dp and converted to pixels for the
                        // current density. Zero or negative values leave the layout's padding as
                        // it is.
                        holder.hintContainer.setPadding(0, DisplayUtil.dpToPx(AdSdk.Holder.get().context, (float) paddingTop), 0, 0);
                    }
                }
                hintView = holder.hintText;
                // Taps on the hint are forwarded to the controller's click handling with the
                // arguments null, true and null.
                SplashAdUtil.setupClickHint(holder.hintContainer, hintView, model, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.handleClick(null, true, null);
                    }
                }, null);
                StaticImageRenderer colorListener = this::onChangeColor;
                // Registered under the StaticImageRenderer class name, so every instance of this
                // component uses the same key.
                ColorRegistry.Holder.INSTANCE.listeners.put(StaticImageRenderer.class.getName(), colorListener);
                controller.setHintView(hintView);
            }
        }
        // The image is shown for every ad type, after any hint setup.
        showImage(data.image, model, holder.imageView, true);
        state.status = 0;
        onBindResult(model, state);

        return state;
    }

    @Override
    public void onChangeColor(String startColor) {
        // Reached through the listener registered in bindView. The third argument is passed as
        // false.
        SplashAdUtil.applyHintColor(hintView, startColor, false);
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflaterHelper.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), "xm_ad_splash_static_img_layout"), parent, false);
    }

    public static final class StaticImageHolder extends SplashViewHolder {
        // 静态图展示
        public ImageView imageView;
        // 静态图点击提示
        public ViewStub hintStub;
        public ViewGroup hintContainer;
        public TextView hintText;

        /**
         * Only the image view and the stub are looked up here. hintContainer and hintText are
         * filled in by bindView after the stub is inflated.
         */
        public StaticImageHolder(View root) {
            super(root);
            imageView = root.findViewById(ResourceUtil.getId(AdSdk.Holder.get().context, "host_ad_img"));
            hintStub = root.findViewById(ResourceUtil.getId(AdSdk.Holder.get().context, "host_ad_img_hint_stub"));
        }
    }
}
