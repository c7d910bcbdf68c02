/*
 * Lists downloaded and still-downloading videos, read from the local database, in a RecyclerView,
 * with an edit bar to select and delete them. initHolder creates the row list and adapter that
 * initData later fills, so it must run first. initData splits the rows under two header items. In
 * edit mode the adapter reports selection changes back through OnSelectChangeListener, which
 * recolours the delete button and keeps the select-all label in step. A delete click is passed on
 * to an optional OnVideoDeleteChangeListener.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvDownloadListAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.obvimex.libutil.ConstantData;

import java.util.LinkedList;

public class VideoDownloadFragment extends BaseFragment implements RvDownloadListAdapter.OnSelectChangeListener{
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
     * Flat row list handed to the adapter in its constructor, mixing headers and video items in
     * display order.
     */
    private LinkedList<VideoDownloadInfo> downloadList;
    private RvDownloadListAdapter downloadAdapter;
    /**
     * Written only by editHandler and read only by isEdit.
     */
    private boolean editMode;
    /**
     * Single optional listener. Null means deletions are not reported.
     */
    private OnVideoDeleteChangeListener deleteChangeListener;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        View view=mInflater.inflate(R.layout.fragment_video_download,null,false);
        return view;
    }

    @Override
    public void initHolder(View view) {
        downloadList=new LinkedList<>();
        downloadAdapter=new RvDownloadListAdapter(mContext, downloadList,rvDownload);
        // Registering this fragment routes the adapter's selection callbacks to onSelected and
        // onSelectAll below.
        downloadAdapter.setOnSelectChangeListener(this);
        rvDownload.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        rvDownload.setAdapter(downloadAdapter);
    }

    @Override
    public void bindListener() {
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all state is kept only in the label text. While it reads "全选", a click
                // selects everything, colours the delete button active and flips the label. Any
                // other label undoes all three.
                if(tvSelectAll.getText().equals("全选")){
                    tvSelectAll.setText("取消全选");
                    tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_ff4e4e));
                    downloadAdapter.selectAll();
                }else {
                    tvSelectAll.setText("全选");
                    tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
                    downloadAdapter.cancelSelectAll();
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter performs the deletion, and the listener is told afterwards. The
                // delete button then goes back to its inactive colour.
                downloadAdapter.delete();
                if (deleteChangeListener!=null) {
                    deleteChangeListener.onVideoDelete();
                }
                tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
                // If the label still reads "取消全选", every row was selected for deletion, so the
                // blank placeholder is shown.
                if (tvSelectAll.getText().equals("取消全选")) {
                    flBlank.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        DBManager dbManager=new DBManager(mContext);
        LinkedList<VideoDownloadInfo> downloadingFiles = dbManager.getDownloadingFiles();
        LinkedList<VideoDownloadInfo> downloadFiles = dbManager.getDownloadFiles();
        // The blank placeholder appears only when both database lists are empty. If either list
        // has items, both headers are added. Example: 2 downloading and 3 finished files give 7
        // rows, with the downloading header at index 0, its files at 1 and 2, the finished header
        // at 3 and the finished files at 4 to 6.
        if (downloadingFiles.size() == 0 && downloadFiles.size()==0) {
            flBlank.setVisibility(View.VISIBLE);
        } else {
            flBlank.setVisibility(View.GONE);
            //添加一项“正在下载”
            VideoDownloadInfo info = new VideoDownloadInfo();
            // Header rows are bare VideoDownloadInfo objects told apart only by their flag.
            info.setFlag(ConstantData.DOWNLOADING_HEADE_TYPE);
            downloadList.add(info);
            downloadList.addAll(downloadingFiles);
            VideoDownloadInfo info1 = new VideoDownloadInfo();
            info1.setFlag(ConstantData.DOWNLOADFINISH_HEADE_TYPE);
            downloadList.add(info1);
            downloadList.addAll(downloadFiles);
            // The adapter gets the two source lists separately as well as the combined row list.
            downloadAdapter.setData(downloadingFiles,downloadFiles);
            downloadAdapter.upData(downloadList);
        }
    }
    /**
     * Shows or hides the bottom edit bar and switches the adapter in or out of edit mode. isEdit
     * reports the last value passed.
     */
    public void editHandler(boolean isEdit){
        this.editMode =isEdit;
        if(isEdit){
            llEdit.setVisibility(View.VISIBLE);
            downloadAdapter.startEdit();
        }else {
            llEdit.setVisibility(View.GONE);
            downloadAdapter.endEdit();
        }

    }
    public boolean isEdit(){
        return editMode;
    }

    @Override
    public void onSelected(boolean isSlected) {
        if(isSlected){
            tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_ff4e4e));
        }else {
            tvDelete.setTextColor(ContextCompat.getColor(mContext,R.color.font_99));
        }
    }
    @Override
    public void onSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            tvSelectAll.setText("取消全选");
        } else {
            tvSelectAll.setText("全选");
        }
    }
    /**
     * Replaces any earlier listener. Passing null turns reporting off.
     */
    public void setOnVideoDeleteChangeListener(OnVideoDeleteChangeListener deleteChangeListener){
        this.deleteChangeListener=deleteChangeListener;
    }
    /**
     * 删除下载视频回调接口
     */
    public interface OnVideoDeleteChangeListener{
        /**
         * Invoked from the delete click handler right after the adapter's delete, with no
         * arguments describing what was removed.
         */
        void onVideoDelete();
    }
}
