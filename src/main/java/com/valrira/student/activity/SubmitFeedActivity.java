/*
 * Collects a feedback text, an optional contact number from etQq and up to three pictures, then
 * posts them through mAPIService. A picture comes from the camera or the gallery after a
 * runtime-permission flow routed through SubmitFeedActivityPermissionsDispatcher. onActivityResult
 * sets filePathName and requestType, then addPhotoItem adds a thumbnail to llIvs, a zoomable page
 * to vpPhotos and an UploadImgWrapper, and starts the upload at once. The llIvs children,
 * photoViews and uploadImgs are kept in step by index, so every add or removal touches all three.
 * submitFeedback refuses to send until every wrapper holds the imageUrl returned by its upload.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.VpPhotoViewAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.MIUIUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.photoview.Info;
import com.valrira.student.view.photoview.PhotoView;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ImageUploadData;
import com.obvimex.libhttp.progress.ProgressRequestListener;
import com.obvimex.libhttp.progress.ProgressServiceFactory;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.FileUtils;
import com.obvimex.libutil.image.ImageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class SubmitFeedActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.edit_feedback)
    public EditText editFeedback;
    @BindView(R.id.et_qq)
    public EditText etQq;
    @BindView(R.id.ll_ivs)
    public LinearLayout llIvs;
    @BindView(R.id.tv_pic_num)
    public TextView tv_pic_num;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.tv_length)
    public TextView tvLength;
    @BindView(R.id.vp_photos)
    public ViewPager vpPhotos;
    @BindView(R.id.rl_photo)
    public RelativeLayout rlPhoto;
    @BindView(R.id.btn_remove)
    public TextView btnRemove;
    /**
     * One wrapper per picture, in the same order as the llIvs children and photoViews; btnRemove
     * relies on that shared order.
     */
    private List<UploadImgWrapper> uploadImgs = new ArrayList<>();
    private VpPhotoViewAdapter photoAdapter;
    /**
     * Backing list of the ViewPager adapter built in initView; each change must be followed by
     * photoAdapter.notifyDataSetChanged().
     */
    private List<PhotoView> photoViews = new ArrayList<>();
    /**
     * Index of the page last selected in vpPhotos, starting at 0, used by btnRemove.
     */
    private int currentPosition;
    /**
     * Source of the latest picture, read by uploadImage to choose the compress flag; it stays 0
     * for a picture passed in the intent extra, so that file is uploaded without compression.
     */
    private int requestType;
    private AlertDialog chooseDialog;
    /**
     * Request codes that let onActivityResult tell camera results from gallery results.
     */
    private final static int CAMERA_REQUEST_CODE = 760;
    private final static int PHOTO_REQUEST_CODE = 941;
    /**
     * Both hint dialogs are built on first use and reused afterwards.
     */
    private MyDailogBuilder cameraDialog;
    private MyDailogBuilder storageDialog;
    /**
     * Path of the most recent picture, shared by addPhotoItem, createPhotoView and uploadImage, so
     * it must be set before addPhotoItem runs.
     */
    private String filePathName;
    /**
     * Directory for captured and compressed images, set in initData.
     */
    private String filePath;

    /**
     * Decodes the file in two passes: first only the bounds, then the pixels at a power-of-two
     * sample size chosen against the screen size.
     */
    private Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        int reqLong = Math.max(screenW, screenH);
        int reqShort = Math.min(screenW, screenH);
        int imgLong = Math.max(options.outWidth, options.outHeight);
        int imgShort = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles while another halving would still leave either side at or above the matching
        // screen side. Example, screen 1080x2340 and image 4000x3000: at 1, 3000/2=1500 >= 1080,
        // so 2; at 2, 1000 < 2340 and 750 < 1080, so the image decodes at 2000x1500. Unreadable
        // bounds of 0 give 1.
        while (imgLong / (sampleSize * 2) >= reqLong || imgShort / (sampleSize * 2) >= reqShort) {
            sampleSize *= 2;
        }
        // The second pass must decode real pixels, so the bounds-only flag is cleared.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Builds the full-screen page for filePathName and appends it to photoViews; it uses
     * photoAdapter, so initView must already have run.
     */
    private PhotoView createPhotoView() {
        final PhotoView image = new PhotoView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.enable();
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Drawable drawable = new BitmapDrawable(getResources(), decodeSampledBitmap(filePathName));
        image.setImageDrawable(drawable);

        photoViews.add(image);
        photoAdapter.notifyDataSetChanged();

        return image;
    }

    /**
     * The dispatcher calls onCameraPermissionGranted at once if all permissions are held,
     * otherwise it shows the rationale or the system request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        // 需要相机和读写手机存储权限
        SubmitFeedActivityPermissionsDispatcher.onCameraPermissionGrantedWithPermissionCheck(SubmitFeedActivity.this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        SubmitFeedActivityPermissionsDispatcher.onStoragePermissionGrantedWithPermissionCheck(SubmitFeedActivity.this);
    }

    /**
     * All three permissions must be granted before startCamera runs.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionGranted() {
        // 权限允许
        startCamera();
    }

    /**
     * proceed() continues to the system request; cancel() ends it without calling the granted
     * method.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启摄像头及读写图片权限，允许拍摄照片并读写")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                    @Override
                    public void cancelBtnOnClick(AlertDialog dialog) {
                        request.cancel();// 拒绝了权限请求，取消本次事务
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Called when the user has blocked further requests, so the only offer is the app's details
     * page in system settings.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("相机及读写图片权限被拒绝，请前往设置页面手动为超级课堂开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        // The package: URI points the settings screen at this app.
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Gallery access needs only the two storage permissions.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        // 权限允许
        openAlbum();
    }

    /**
     * Same proceed/cancel contract as the camera rationale.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启相册权限，允许访问设备上的照片及文件")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                    @Override
                    public void cancelBtnOnClick(AlertDialog dialog) {
                        request.cancel();//拒绝了权限请求，取消本次事务
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same settings redirect as the camera case, for storage.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("请手动开启相册权限，允许访问设备上的照片及文件。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Adds one picture from filePathName: a 45dp rounded thumbnail in llIvs, a page in vpPhotos
     * and a wrapper in uploadImgs, wires their click handlers, then uploads it with a progress
     * listener bound to this thumbnail.
     */
    private void addPhotoItem() {
        // 加载缩略图
        final View uploadImgItem = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_img, null, false);
        final ImageView closeBtn = uploadImgItem.findViewById(R.id.iv_close);
        ImageView ivItem = uploadImgItem.findViewById(R.id.iv);
        final ProgressBar pb = uploadImgItem.findViewById(R.id.pb);
        final RelativeLayout rlProgress = uploadImgItem.findViewById(R.id.rl_progress);
        int width = DensityUtil.dip2px(mContext, 45);
        int height = DensityUtil.dip2px(mContext, 45);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        // Only a right margin, spacing the thumbnails in the row.
        params.setMargins(0, 0, DensityUtil.dip2px(mContext, 7), 0);
        uploadImgItem.setLayoutParams(params);
        mImageManager.loadRoundLocalImage(filePathName, ivItem, width, height, 15);
        // The row is shown on the first picture.
        if (llIvs.getVisibility() == View.GONE) {
            llIvs.setVisibility(View.VISIBLE);
        }
        // Added before the count check below, so that count includes this picture.
        llIvs.addView(uploadImgItem);

        // createPhotoView also reads filePathName, so thumbnail and page show the same file.
        final PhotoView image = createPhotoView();
        UploadImgWrapper wrapper = new UploadImgWrapper(uploadImgItem, image, filePathName);
        uploadImgs.add(wrapper);
        // Listeners capture the wrapper, not an index, because removals shift positions.
        final UploadImgWrapper finalWrapper = wrapper;
        ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Info info = PhotoView.getImageViewInfo((ImageView) view);
                // The index is looked up at click time; after the first of three pictures is
                // removed, the old second one resolves to 0, matching its page.
                int position = uploadImgs.indexOf(finalWrapper);
                vpPhotos.setCurrentItem(position, false);
                rlPhoto.setVisibility(View.VISIBLE);
                // The page animates from the thumbnail's on-screen bounds.
                image.animaFrom(info);
            }
        });

        // Tapping the full-screen image animates it back and hides the overlay only when the
        // animation ends.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Info info = PhotoView.getImageViewInfo((ImageView) view);
                image.animaTo(info, new Runnable() {
                    @Override
                    public void run() {
                        rlPhoto.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Removes this picture by identity from all three collections. The button is made visible
        // in the progress listener once the upload is done.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIvs.removeView(uploadImgItem);
                photoViews.remove(image);
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();

                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                }

                uploadImgs.remove(finalWrapper);

                // Fewer than three thumbnails means another may be added.
                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        // Drives this thumbnail's progress bar; on completion it hides the progress overlay and
        // reveals the delete button, posting those view changes with runOnUiThread.
        ProgressRequestListener listener = new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long bytesWrite, final long contentLength, boolean done) {
                String progressText = bytesWrite + "/" + contentLength + (done ? "已完成" : "上传中");

                // Percent of bytes written, e.g. 512 of 2048 gives 0.25 * 100 = 25.
                pb.setProgress((int) (((float) bytesWrite / contentLength) * 100));
                if (done) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 完成
                            rlProgress.setVisibility(View.GONE);
                            closeBtn.setVisibility(View.VISIBLE);
                            // 完成后显示删除按钮，可删除图片
                        }
                    });
                }
            }
        };
        // Three thumbnails is the limit, so the add button is hidden.
        if (llIvs.getChildCount() >= 3) { // 最多上传3张图片
            ivAdd.setVisibility(View.GONE);
        }
        // The upload starts at once; submitFeedback waits for its imageUrl.
        uploadImage(finalWrapper, listener);
    }

    /**
     * Returns the installed versionName, or "" when it is empty or the lookup throws.
     */
    private String getAppVersion(Context mContext) {
        String appVersion = "";
        try {
            appVersion = mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(appVersion)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Comma-separated labelled fields: device model, SDK level, release string and app version,
     * appended to the feedback text.
     */
    private String getDeviceInfo() {
        return "手机型号:" + android.os.Build.MODEL + ","
                + "SDK版本:" + android.os.Build.VERSION.SDK_INT + ","
                + "系统版本:" + android.os.Build.VERSION.RELEASE + ","
                + "软件版本:" + getAppVersion(this);
    }

    /**
     * Creates the image directory if needed, writes the capture to FileUtils.FEEDBACK_IMAGE_NAME
     * inside it, and records that path in filePathName before launching, since the camera result
     * carries no path back.
     */
    private void startCamera() {
        // 相机拍摄图片
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, FileUtils.FEEDBACK_IMAGE_NAME);
        filePathName = imageFile.getAbsolutePath();
        FileUtils.startActionCapture(this, imageFile, CAMERA_REQUEST_CODE);
    }

    /**
     * Picks the gallery intent: ACTION_PICK below KitKat, ACTION_OPEN_DOCUMENT otherwise, and
     * ACTION_GET_CONTENT whenever MIUIUtils.isMIUI() is true, overriding both.
     */
    private void openAlbum() {
        // 从相册选取图片
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        if (MIUIUtils.isMIUI()) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        // Restricts the picker to images in external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_CODE);

    }

    /**
     * Shows an in-app explanation before the system camera request; confirm starts the dispatcher
     * flow, refuse only closes the dialog.
     */
    private void showCameraPermissionHint() {
        if (cameraDialog == null) {
            cameraDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的摄像头权限来拍摄照片，获取您的存储权限来保存照片")
                    .addConfirmBtn("确认", new MyDailogBuilder.OnConfirmListener() {
                        @Override
                        public void confirmBtnOnClick(AlertDialog dialog) {
                            requestCameraPermission();
                            dialog.dismiss();

                        }
                    })
                    .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                        @Override
                        public void cancelBtnOnClick(AlertDialog dialog) {
                            dialog.dismiss();

                        }
                    })
                    .create();
        }
        cameraDialog.show();
    }

    /**
     * Builds a new full-width bottom dialog on each call; chooseDialog keeps the latest so
     * onActivityResult can close it. Buttons are found after show because they live in rootView.
     */
    private void showPhotoChooseDialog() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_choose, null, false);
        chooseDialog = new MyDailogBuilder(mContext)
                .setCustomView(rootView, true)
                .setWidth(1.0f)
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();

        TextView btnCamera = rootView.findViewById(R.id.btn_camera);
        TextView btnPhoto = rootView.findViewById(R.id.btn_photo);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 从相机选择
                showCameraPermissionHint();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 从相册选择
                showStoragePermissionHint();

            }
        });
    }

    /**
     * Same pattern as the camera hint, leading to requestStoragePermission.
     */
    private void showStoragePermissionHint() {

        if (storageDialog == null) {
            storageDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的存储权限来打开相册")
                    .addConfirmBtn("确认", new MyDailogBuilder.OnConfirmListener() {
                        @Override
                        public void confirmBtnOnClick(AlertDialog dialog) {
                            requestStoragePermission();
                            dialog.dismiss();

                        }
                    })
                    .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                        @Override
                        public void cancelBtnOnClick(AlertDialog dialog) {
                            dialog.dismiss();

                        }
                    })
                    .create();
        }
        storageDialog.show();
    }

    /**
     * Checks in order: non-empty text, a contact number that is empty or valid, and every picture
     * uploaded; the first failure shows a toast and stops.
     */
    private void submitFeedback() {
        String feedbackContent = editFeedback.getText().toString();
        if (feedbackContent == null || feedbackContent.length() == 0) {
            ToastUtil.showWrong("请输入您的问题描述");
            return;
        }
        String qq = etQq.getText().toString();
        // Pattern means 5 to 15 digits not starting with 0: "12345" passes, "01234" and "1234"
        // fail.
        if (!TextUtils.isEmpty(qq) && !qq.matches("[1-9][0-9]{4,14}")) {
            ToastUtil.showWrong("请输入正确的QQ号码");
            return;
        }
        String imgs = "";
        // Any wrapper without imageUrl is still uploading, so submission is refused.
        for (UploadImgWrapper item : uploadImgs) {
            if (item.imageUrl == null) {
                ToastUtil.showWrong("请耐心等待图片上传完成后再提交");
                return;
            }
            imgs = imgs + item.imageUrl + ",";
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b"; with no pictures an empty string is
        // sent.
        if (imgs != null && imgs.length() != 0) {
            imgs = imgs.substring(0, imgs.length() - 1);
        }

        // The body combines the text, a source line, device info and the contact number. On
        // success the screen closes; on error the server message is shown and input is kept.
        mAPIService.postSubmitFeedActivity(feedbackContent + "\n 来源:android \n" + getDeviceInfo().toString() + " QQ: " + qq,
                "1",
                imgs)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        ToastUtil.showSuccess("您提交的内容我们已经收到，谢谢你的反馈。");
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.showFail(s);
                    }
                });
    }

    /**
     * Chooses the file to send: compressed with flag true for camera pictures, false for gallery
     * ones, both into filePath; otherwise the raw file at filePathName. Then sends it as one
     * multipart part.
     */
    private void uploadImage(final UploadImgWrapper imgWrapper, ProgressRequestListener listener) {
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(filePathName);

        if (requestType == CAMERA_REQUEST_CODE) {
            file = ImageManager.getInstance().compressImageToFile(true, filePath, imgWrapper.pathName);
        } else if (requestType == PHOTO_REQUEST_CODE) {
            file = ImageManager.getInstance().compressImageToFile(false, filePath, imgWrapper.pathName);
        }

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key embeds a closing quote and a filename parameter, so a header written as
        // name="key" becomes name="file"; filename="<name>".
        params.put("file\"; filename=\"" + file.getName(), body);
        // The service is built with this picture's listener, so progress reports go to its own
        // thumbnail.
        ProgressServiceFactory
                .createReqeustService(APIService.class, listener)
                .postImageUpload(2, params)
                .enqueue(new HttpCallback<BaseResponse<ImageUploadData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ImageUploadData>> call, BaseResponse<ImageUploadData> response) {
                        ImageUploadData uploadData = response.getData();
                        // Storing the URL is what lets submitFeedback accept this picture.
                        imgWrapper.imageUrl = uploadData.getImage();
                        // The counter shows photoViews.size(), which includes pictures still
                        // uploading.
                        tv_pic_num.setText(photoViews.size() + "/3");
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed upload undoes addPhotoItem: thumbnail, page and wrapper are
                        // removed and the add button shown again.
                        ToastUtil.showFail(s);
                        llIvs.removeView(imgWrapper.itemView);
                        if (ivAdd.getVisibility() == View.GONE) {
                            ivAdd.setVisibility(View.VISIBLE);
                        }
                        photoViews.remove(imgWrapper.photoView);
                        photoAdapter.notifyDataSetChanged();
                        uploadImgs.remove(imgWrapper);

                    }
                });
    }


    /**
     * Wires the top bar, add button, text counter, overlay and pager handlers.
     */
    @Override
    public void bindListener() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooseDialog();
            }
        });

        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the length against 100; the watcher itself does not limit input.
                tvLength.setText(charSequence.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the overlay background closes it without animation.
        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPhoto.setVisibility(View.GONE);
            }
        });

        // Tracks the visible page for btnRemove.
        vpPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });

        // Removes the visible page's picture at the same index in llIvs, photoViews and
        // uploadImgs, then returns to page 0 or closes the overlay when none remain.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIvs.removeView(llIvs.getChildAt(currentPosition));
                photoViews.remove(currentPosition);
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();

                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                } else {
                    vpPhotos.setCurrentItem(0, false);
                }

                uploadImgs.remove(currentPosition);

                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The status bar colour is set here before the layout is returned.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_submitfeed;
    }

    /**
     * A picture path may arrive in the "imgPathName" extra and is added at once; filePath is set
     * afterwards, which that upload does not need because requestType is still 0.
     */
    @Override
    public void initData() {
        filePathName = getIntent().getStringExtra("imgPathName");
        if (filePathName != null) {
            addPhotoItem();
        }
        filePath = FileUtils.getImageFileDir();
    }

    @Override
    public void initView() {
        // The adapter shares the photoViews list, so later edits show after notifyDataSetChanged.
        photoAdapter = new VpPhotoViewAdapter(photoViews);
        vpPhotos.setAdapter(photoAdapter);
    }

    /**
     * Closes the chooser, stops if external storage is not mounted, then adds the picture: camera
     * results reuse the path set in startCamera; gallery results resolve the returned URI to a
     * file path first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showWrong("SD卡不可用");
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    requestType = CAMERA_REQUEST_CODE;
                    addPhotoItem();
                }
                break;
            case PHOTO_REQUEST_CODE:
                if (data != null && resultCode == RESULT_OK) {
                    requestType = PHOTO_REQUEST_CODE;
                    final Uri uridata = data.getData();
                    String uriText = "uri" + uridata;
                    filePathName = FileUtils.getRealFilePath(mContext, uridata);
                    // A URI that cannot be resolved to a path is rejected, leaving the lists
                    // unchanged.
                    if (filePathName == null) {
                        ToastUtil.showWrong("无法读取所选图片");
                        break;
                    }
                    addPhotoItem();
                }
                break;
        }
    }

    /**
     * Back first closes an open photo overlay; otherwise it asks for confirmation when text or
     * pictures would be lost.
     */
    @Override
    public void onBackPressed() {
        if (rlPhoto.getVisibility() == View.GONE) {
            if (editFeedback.getText().length() > 0 || uploadImgs.size() > 0) {
                new MyDailogBuilder(mContext)
                        .setContent("确定要退出此次编辑吗？")
                        .addConfirmBtn("确定", new MyDailogBuilder.OnConfirmListener() {
                            @Override
                            public void confirmBtnOnClick(AlertDialog dialog) {
                                finish();
                            }
                        })
                        .addCancelBtn()
                        .create()
                        .show();
            } else {
                super.onBackPressed();

            }
        } else {
            rlPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Ties a thumbnail view, its pager page and local path to the server URL, which stays null
     * until the upload succeeds.
     */
    public class UploadImgWrapper {
        public View itemView;
        public PhotoView photoView;
        public String imageUrl;
        public String pathName;

        public UploadImgWrapper(View imgLayout, PhotoView photoView, String pathName) {
            this.itemView = imgLayout;
            this.photoView = photoView;
            this.pathName = pathName;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the dispatcher, which then calls the granted or denied handler.
        SubmitFeedActivityPermissionsDispatcher.onRequestPermissionsResult(SubmitFeedActivity.this, requestCode, grantResults);
    }
}
