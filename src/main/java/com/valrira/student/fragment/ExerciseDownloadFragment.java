/*
 * Lists downloaded exercise PDFs recorded in the local database, shares an existing file to WeChat
 * or QQ, and offers an edit mode with select-all and delete. initHolder builds the adapter over
 * pdfList, and initData then fills that list from DBManager, so the holder step has to run first.
 * The adapter reports selection changes back through onSelected and onSelectAll, which keep the
 * delete color and the select-all label in step. The host switches editing on and off through
 * editHandler and hears about deletions through OnExerciseDeleteChangeListener.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvExerciseDownloadAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.model.ExercisePDFInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libutil.FileUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExerciseDownloadFragment extends BaseFragment implements RvExerciseDownloadAdapter.OnExerciseShareClickListener, RvExerciseDownloadAdapter.OnSelectChangeListener {

    @BindView(R.id.rv_download)
    public RecyclerView rvDownload;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.fl_blank)
    public FrameLayout flBlank;
    @BindView(R.id.view_divider)
    public View viewDivider;
    @BindView(R.id.tv_select_all)
    public TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.ll_edit)
    public LinearLayout llEdit;

    /**
     * Created in initHolder; the click handlers and initData call it without a null check.
     */
    private RvExerciseDownloadAdapter adapter;
    /**
     * Opened in initData and reused later when a missing file's record is removed.
     */
    private DBManager dbManager;
    /**
     * Holds only the value from the last editHandler call, which isEdit returns.
     */
    private boolean editMode;
    /**
     * The list passed to the adapter and to later upData calls. It is reassigned in initHolder
     * just before the adapter is built.
     */
    private List<ExercisePDFInfo> pdfList = new ArrayList<>();
    /**
     * Kept in a field so the cancel button inside the dialog can dismiss it. Each showShareDialog
     * call replaces it.
     */
    private AlertDialog shareDialog;
    private OnExerciseDeleteChangeListener deleteChangeListener;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_exercise_download,null,false);
    }

    @Override
    public void bindListener() {
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text serves as the select-all state. The select text means
                // the click selects everything, turns the delete button red and switches the label
                // to cancel. Otherwise the click reverses all three.
                if (tvSelectAll.getText().equals("全选")){
                    tvSelectAll.setText("取消全选");
                    tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_ff4e4e));
                    adapter.selectAll();
                }else {
                    tvSelectAll.setText("全选");
                    tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
                    adapter.cancelSelectAll();
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter removes the selected items itself. The listener then tells the host,
                // and the delete button turns grey again because nothing is left selected.
                adapter.delete();
                if (deleteChangeListener!=null){
                    deleteChangeListener.onExerciseDelete();
                }
                tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
                // A cancel label means every item was selected before the delete, so the list is
                // now empty and the blank view is shown.
                if (tvSelectAll.getText().equals("取消全选"))
                    flBlank.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        dbManager = new DBManager(mContext);
        List<ExercisePDFInfo> beans = dbManager.getExercisePDFs();
        // An empty table shows the blank view and leaves the adapter as it is. Otherwise the rows
        // are appended to pdfList and pushed to the adapter.
        if (beans.size() == 0) {
            flBlank.setVisibility(View.VISIBLE);
        } else {
            flBlank.setVisibility(View.GONE);
            pdfList.addAll(beans);
            adapter.upData(pdfList);
        }
    }

    @Override
    public void initHolder(View v) {
        // The adapter is built here with both callbacks, because initData and the click handlers
        // use it directly.
        pdfList = new ArrayList<>();
        adapter = new RvExerciseDownloadAdapter(mContext, (ArrayList) pdfList);
        adapter.setOnExerciseShareClickListener(this);
        adapter.setOnSelectChangeListener(this);
        rvDownload.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvDownload.setAdapter(adapter);
    }

    public boolean isEdit() {
        return editMode;
    }

    /**
     * Shows or hides the bottom edit bar and switches the adapter's edit mode to match.
     */
    public void editHandler(boolean isEdit) {
        editMode = isEdit;
        if (isEdit) {
            llEdit.setVisibility(View.VISIBLE);
            adapter.startEdit();
        } else {
            llEdit.setVisibility(View.GONE);
            adapter.endEdit();
        }
    }

    @Override
    public void OnExerciseShareClick(ExercisePDFInfo bean) {
        // The stored path can point to a file that is no longer on disk, so the code checks that
        // the file exists before sharing it.
        File file = new File(bean.getPath());
        if (file.exists()) {
            //share
            showShareDialog(file);
        } else {
            //notify
            dbManager.deleteExcrcisePDF(bean);
            // The stale record is removed from the database and from pdfList. The blank view
            // appears if that was the last entry, and then the adapter is refreshed.
            ToastUtil.showWrong("文件不存在，请重新下载~");
            pdfList.remove(bean);
            if (pdfList.size()==0){
                flBlank.setVisibility(View.VISIBLE);
            }
            adapter.upData(pdfList);
        }
    }

    private void showShareDialog(final File file) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_pdf_share,null,false);
        ImageView ivWechat = contentView.findViewById(R.id.iv_wechat);
        ImageView ivQq = contentView.findViewById(R.id.iv_qq);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信传文件
                UMShareAPI shareAPI = UMShareAPI.get(mContext);
                // The target app is checked through UMShareAPI first. If it is missing, the user
                // sees a prompt to install it instead of an intent being fired.
                boolean isInstall = shareAPI.isInstall(((BaseActivity) mContext), SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    Intent wechatIntent = new Intent();
                    // An explicit ACTION_SEND intent addressed to a named activity in the WeChat
                    // package, carrying the file as EXTRA_STREAM.
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    wechatIntent.setComponent(comp);
                    wechatIntent.setAction(Intent.ACTION_SEND);
                    wechatIntent.setType("pdf");
                    wechatIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(mContext, file));
                    startActivity(wechatIntent);
                } else {
                    ToastUtil.showWrong("请先安装微信应用");
                }
            }
        });
        ivQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //QQ传文件
                UMShareAPI shareAPI = UMShareAPI.get(mContext);
                boolean isInstall = shareAPI.isInstall(((BaseActivity) mContext), SHARE_MEDIA.QQ);
                if (isInstall) {
                    Intent wechatIntent = new Intent();
                    // The same explicit ACTION_SEND intent as the WeChat branch, addressed to a
                    // named activity in the QQ package.
                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    wechatIntent.setComponent(comp);
                    wechatIntent.setAction(Intent.ACTION_SEND);
                    wechatIntent.setType("pdf");
                    wechatIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(mContext, file));
                    startActivity(wechatIntent);
                } else {
                    ToastUtil.showWrong("请先安装QQ应用");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });


        // The dialog is stored only after its listeners are set up. The cancel listener reads
        // shareDialog only when clicked, and by then the dialog has been assigned and is showing
        // at the bottom of the screen.
        shareDialog = new MyDailogBuilder(mContext).setCustomView(contentView, true).setWidth(1).setGravity(Gravity.BOTTOM).create().show();
    }

    @Override
    public void onSelected(boolean isSelectAll) {
        if (isSelectAll) {
            tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_ff4e4e));
        }else {
            tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
        }
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        if (isSelectAll){
            tvSelectAll.setText("取消全选");
        }else {
            tvSelectAll.setText("全选");
        }
    }

    public void setOnExerciseDeleteChangeListener(OnExerciseDeleteChangeListener onExerciseDeleteChangeListener){
        this.deleteChangeListener = onExerciseDeleteChangeListener;
    }

    /**
     * Implemented by the host to learn that downloaded exercises were deleted.
     */
    public interface OnExerciseDeleteChangeListener{
        void onExerciseDelete();
    }
}
