/*
 * Shows a splash ad either as a still image or as a local HTML page in a WebView, and reports taps
 * on the page as clicks. renderAd uses the page when the cached web resource file exists and
 * otherwise falls back to the bitmap. For the page, readiness is reported later, when
 * SplashWebViewClient tells WebAdCallbackHandler the page is ready. The click type decides how
 * taps count: either each finger lift is a click, or a lift schedules a delayed report that a page
 * navigation cancels and replaces. The WebView, touch position and sensor live in shared fields
 * until releaseAd clears them.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.adsdk.AdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.base.util.LayoutInflaterHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.cache.AdCacheManager;
import com.ximalaya.ting.android.adsdk.cache.AdCachePathUtil;
import com.ximalaya.ting.android.adsdk.core.config.remote.AdConfigManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.report.ReportBuilderCallback;

import java.io.File;

public final class SplashWebAdComponent extends SplashComponent implements SensorEventListener {
    /**
     * Created on each touch down and updated on touch up, then passed with every click report. It
     * is null before the first touch.
     */
    private AdDownUpPositionModel downUpPosition;
    /**
     * Never set back to true, so the z baseline taken from the first reading holds for the
     * component's whole life, including after pause and resume.
     */
    private boolean firstSensorEvent = true;
    private float firstZ;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * Touch position as a fraction of the web view size at touch down. For example, x 540 on a
     * 1080-pixel-wide view gives 0.5.
     */
    private float touchRatioX;
    private float touchRatioY;
    /**
     * Created on the first page render and reused by later renders until releaseAd destroys it.
     */
    private WebView webView;
    /**
     * renderAd sets its status and returns it, and onPageReady later passes this same object to
     * renderImageOnly.
     */
    private AdPlaybackState renderState = new AdPlaybackState();

    /**
     * Called from SplashWebViewClient. onPageReady comes at most once per client, and onUrlOpened
     * comes for each navigation the client hands on.
     */
    public interface WebAdListener {
        void onPageReady();

        void onUrlOpened(String url);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public SplashWebAdComponent(@NonNull SplashAdController splashAdController) {
        super(splashAdController);
    }

    public static float getTouchRatioX(SplashWebAdComponent component) {
        return component.touchRatioX;
    }

    public static float getTouchRatioY(SplashWebAdComponent component) {
        return component.touchRatioY;
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        return LayoutInflaterHelper.wrap(LayoutInflater.from(viewGroup.getContext())).inflate(ResourceUtil.getLayoutId(AdSdk.AdSdkInstance.getInstance().context, "xm_ad_host_splash_web_layout"), viewGroup, false);
    }

    @Override
    public final SplashViewHolder createViewHolder(View view) {
        return new WebViewHolder(view);
    }

    /**
     * If the web resource file is missing and there is no bitmap either, nothing is drawn and the
     * render state is returned unchanged.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final AdPlaybackState renderAd(SplashViewHolder splashViewHolder, AdModel adModel, AdLoadData adLoadData) {
        WebViewHolder webViewHolder = (WebViewHolder) splashViewHolder;
        boolean touchClick = false;
        if (adLoadData.webResourceFile == null || !adLoadData.webResourceFile.exists()) {
            if (adLoadData.bitmap != null) {
                renderImage(adLoadData.bitmap, adModel, webViewHolder.imageView);
                this.renderState.status = 0;
                renderImageOnly(this.renderListener, this.renderState);
            }
        } else {
            // Built with the SDK's context rather than the holder's. It starts invisible (4 is
            // View.INVISIBLE) and fills its parent (-1 is MATCH_PARENT), so an unfinished page
            // stays hidden until onPageReady shows it.
            if (this.webView == null) {
                this.webView = new WebView(AdSdk.AdSdkInstance.getInstance().context);
                this.webView.setVisibility(4);
                this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                WebSettings settings = this.webView.getSettings();
                if (settings != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
                    }
                    if (Build.VERSION.SDK_INT > 16) {
                        // Settings calls here are wrapped so that an exception only prints its
                        // trace and the rest of the setup continues.
                        try {
                            settings.setMediaPlaybackRequiresUserGesture(false);
                            if (Build.VERSION.SDK_INT > 21) {
                                settings.setMixedContentMode(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    settings.setDomStorageEnabled(true);
                    try {
                        settings.setJavaScriptEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    settings.setSavePassword(false);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setBlockNetworkLoads(false);
                    settings.setAppCacheEnabled(true);
                    settings.setAllowFileAccess(true);
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.webView.setDefaultFocusHighlightEnabled(false);
                    }
                }
                this.webView.setFocusable(false);
                try {
                    // Removes these three named JavaScript interfaces from the WebView. Any
                    // Throwable is caught so the setup goes on.
                    this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    this.webView.removeJavascriptInterface("accessibility");
                    this.webView.removeJavascriptInterface("accessibilityTraversal");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // With click type 2, touchClick stays false: navigations reach the handler and the
            // gyroscope is registered. With any other type, navigations are blocked and each touch
            // lift is reported as a click.
            if (adModel.getClickType() != 2) {
                touchClick = true;
            }
            // A new handler and client are made on every render. Readiness can therefore fire
            // again for the new page, and the delayed click task belongs to this render only.
            final WebAdCallbackHandler webAdCallbackHandler = new WebAdCallbackHandler();
            this.webView.setWebViewClient(new SplashWebViewClient(touchClick, webAdCallbackHandler));
            final boolean reportOnTouch = touchClick;
            this.webView.setOnTouchListener(new View.OnTouchListener() {
                public float x;
                public float y;

                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    this.x = motionEvent.getX();
                    this.y = motionEvent.getY();
                    // Action 0 is ACTION_DOWN. The ratios are skipped on a zero-size view, which
                    // avoids dividing by zero and keeps the previous values.
                    if (motionEvent.getAction() == 0) {
                        SplashWebAdComponent.this.adManager.reset();
                        if (view.getWidth() > 0 && view.getHeight() > 0) {
                            SplashWebAdComponent.this.touchRatioX = this.x / view.getWidth();
                            SplashWebAdComponent.this.touchRatioY = this.y / view.getHeight();
                        }
                        SplashWebAdComponent.this.downUpPosition = new AdDownUpPositionModel((int) this.x, (int) this.y);
                    } else if (motionEvent.getAction() == 1) {
                        if (SplashWebAdComponent.this.downUpPosition != null) {
                            SplashWebAdComponent.this.downUpPosition.updateUpXY((int) this.x, (int) this.y);
                        }
                        if (!reportOnTouch) {
                            // Reported later unless the page opens a link first
                            Runnable clickTask = new Runnable() {
                                @Override
                                public final void run() {
                                    SplashWebAdComponent.this.adManager.reportClick(SplashWebAdComponent.this.downUpPosition, false, new ReportBuilderCallback() {
                                        @Override
                                        public final void onBuild(SDKAdReportModel.Builder builder) {
                                            builder.ignoreTarget(true);
                                            builder.clickRecordType("1");
                                        }
                                    });
                                }
                            };
                            // Stored on the handler so onUrlOpened can remove it. If no navigation
                            // arrives within 300 ms, the click is reported with record type "1"
                            // and the target ignored.
                            webAdCallbackHandler.delayedClickTask = clickTask;
                            TaskManager.getInstance().runOnUiThreadDelay(clickTask, 300);
                        } else {
                            // Navigation is blocked in this mode, so the lift itself is the click
                            // and is reported at once with show type 2.
                            SplashWebAdComponent.this.adManager.reportClick(SplashWebAdComponent.this.downUpPosition, false, new ReportBuilderCallback() {
                                @Override
                                public final void onBuild(SDKAdReportModel.Builder builder) {
                                    builder.showType(2);
                                }
                            });
                        }
                    }
                    // Returning false lets the WebView still handle the touch, so the page's own
                    // links and scripts receive it.
                    return false;
                }
            });
            View rootView = webViewHolder.itemView;
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                // A view can have only one parent, and addView throws if the reused WebView is
                // still attached from an earlier render.
                if (this.webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                }
                // Placed right after host_ad_img so it draws over the image. If that view is not a
                // direct child, indexOfChild gives -1 and the WebView goes to index 0.
                viewGroup.addView(this.webView, viewGroup.indexOfChild(rootView.findViewById(ResourceUtil.getId(AdSdk.AdSdkInstance.getInstance().context, "host_ad_img"))) + 1);
            }
            loadLocalPage(new File(AdCachePathUtil.getPath(AdCacheManager.getInstance().getCachedFile(adModel.webResourceUrl))));
            if (!touchClick) {
                registerGyroscope(AdSdk.AdSdkInstance.getInstance().context);
            }
            // Status 2 is returned at once. The render notice for the page comes later through
            // onPageReady.
            this.renderState.status = 2;
        }
        return this.renderState;
    }

    private void loadLocalPage(File file) {
        if (this.webView != null) {
            this.webView.loadUrl(DisplayUtil.getFileUrl(file));
        }
    }

    private void registerGyroscope(Context context) {
        // Skipped when a sensor is already held, when the context is null, or when the remote flag
        // gyroscopeEnable is false (it defaults to true). Sensor type 3 is the orientation sensor,
        // and rate 3 is SENSOR_DELAY_NORMAL.
        if (context != null && AdConfigManager.getInstance().getBoolean("gyroscopeEnable", true) && this.sensor == null) {
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
            if (this.sensorManager != null) {
                this.sensor = this.sensorManager.getDefaultSensor(3);
                if (this.sensor != null) {
                    this.sensorManager.registerListener(this, this.sensor, 3);
                }
            }
        }
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.webView != null) {
            this.webView.onResume();
        }
        // Re-registers only while the sensor is still held. Once the tilt check has dropped the
        // sensor, resume does not bring it back.
        if (this.sensorManager != null && this.sensor != null) {
            this.sensorManager.registerListener(this, this.sensor, 3);
        }
    }

    @Override
    public final void pauseAd() {
        super.pauseAd();
        if (this.webView != null) {
            this.webView.onPause();
        }
        // Unregisters but keeps the sensor references, so resume can attach the listener again.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void releaseAd() {
        super.releaseAd();
        // Clearing the field makes the next page render build a fresh WebView.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensor = null;
            this.sensorManager = null;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            if (!this.firstSensorEvent) {
                AdLogger.writeToFile("SplashWebAdComponent : firstRecordZ " + (sensorEvent.values[2] - this.firstZ));
                // Tilt in either direction counts because of Math.abs. For example, a firstZ of 10
                // and a reading of 30 differ by 20, which is over 15, so the listener is dropped
                // for good and the ad manager is reset.
                if (this.sensorManager != null && Math.abs(sensorEvent.values[2] - this.firstZ) > 15.0f) {
                    this.sensorManager.unregisterListener(this);
                    this.sensorManager = null;
                    this.sensor = null;
                    this.adManager.reset();
                }
            } else {
                // The first reading is the baseline for the tilt check
                this.firstSensorEvent = false;
                this.firstZ = sensorEvent.values[2];
            }
        }
    }

    public static final class WebViewHolder extends SplashViewHolder {
        public ImageView imageView;

        public WebViewHolder(View view) {
            super(view);
            // This image shows the fallback bitmap and is also the anchor after which the WebView
            // is inserted.
            this.imageView = (ImageView) view.findViewById(ResourceUtil.getId(view.getContext(), "host_ad_img"));
        }
    }

    public final class SplashWebViewClient extends WebViewClient {
        private WebAdListener callback;
        /**
         * Guards against a repeated notice, since page finish, both error callbacks and the timer
         * can all call dispatchReady. The first caller wins.
         */
        private boolean readyPending = true;
        private boolean blockUrlLoading;

        public SplashWebViewClient(boolean blockUrlLoading, WebAdListener webAdListener) {
            this.blockUrlLoading = blockUrlLoading;
            this.callback = webAdListener;
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            dispatchReady();
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // If the page neither finishes nor fails within 2500 ms of starting, it counts as
            // ready anyway. A page that is already done is unaffected, because the flag is
            // cleared.
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public final void run() {
                    dispatchReady();
                }
            }, 2500);
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            dispatchReady();
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            dispatchReady();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // In touch-click mode every navigation is swallowed and nothing loads. Otherwise the
            // handler opens the URL itself and the WebView stays on the splash page.
            if (this.blockUrlLoading) {
                return true;
            }
            if (this.callback != null) {
                SplashWebAdComponent.getTouchRatioX(SplashWebAdComponent.this);
                SplashWebAdComponent.getTouchRatioY(SplashWebAdComponent.this);
                this.callback.onUrlOpened(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        private void dispatchReady() {
            if (this.readyPending && this.callback != null) {
                this.readyPending = false;
                this.callback.onPageReady();
            }
        }
    }

    public final class WebAdCallbackHandler implements WebAdListener {
        public Runnable delayedClickTask;

        private WebAdCallbackHandler() {
        }

        @Override
        public final void onPageReady() {
            // Shows the WebView that renderAd left invisible, then reports the shared render
            // state.
            if (SplashWebAdComponent.this.webView != null) {
                SplashWebAdComponent.this.webView.setVisibility(0);
            }
            SplashWebAdComponent.this.renderImageOnly(SplashWebAdComponent.this.renderListener, SplashWebAdComponent.this.renderState);
        }

        @Override
        public final void onUrlOpened(String url) {
            // Cancels the pending record-type "1" report, so one tap is not counted twice, before
            // reporting this navigation with record type "0".
            TaskManager.getInstance().removeUiThread(this.delayedClickTask);
            SplashWebAdComponent.this.adManager.reportClick(SplashWebAdComponent.this.downUpPosition, false, new ReportBuilderCallback() {
                @Override
                public final void onBuild(SDKAdReportModel.Builder builder) {
                    builder.clickRecordType("0");
                }
            });
            // The URL is opened through the ad manager after the click report, rather than loaded
            // in the splash WebView.
            SplashWebAdComponent.this.adManager.openUrl(url);
        }
    }
}
