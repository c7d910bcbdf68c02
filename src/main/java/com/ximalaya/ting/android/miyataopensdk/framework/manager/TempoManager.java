/*
 * Tracks the playback-speed choice as an index into parallel value and label arrays, and persists
 * it across runs. The index is saved under one preference key, and the matching float rate is
 * mirrored under a second key that playback reads. showTempoDialog shows a bottom sheet with every
 * speed and marks the current one. Picking a row moves the check mark, saves the new index, tells
 * every listener, and closes the sheet. Each dismissal then sends a trace event about the current
 * track.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseBottomDialog;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseBottonDialogAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

public class TempoManager {
    public static class InstanceHolder {
        /**
         * Created on the first getInstance() call, which reads preferences, so the SDK's
         * application context must already be available.
         */
        public static TempoManager INSTANCE = new TempoManager() ;
    }

    public static TempoManager getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private TempoManager() {
        // The default index is 2, which selects the 1.0f rate. This works even though the arrays
        // are declared below, because field initializers run before the constructor body.
        tempoIndex = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getInt("key_play_tempo", 2);
        // The float is only written when the stored index falls inside the array bounds.
        if(tempoIndex >= 0 && tempoValues.length > tempoIndex) {
            SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveFloat("key_play_tempo_for_play",tempoValues[tempoIndex]);
        }
    }

    public interface TempoListener {
        void onTempoChanged(float newTempo,String newTempoLable);
    }

    /**
     * Values and labels are matched by index and must keep the same length (nine each); the value
     * is the rate and the label is what the dialog shows.
     */
    private final float[] tempoValues = new float[]{0.6f, 0.8f, 1.0f, 1.2f, 1.4f, 1.6f,2.0f, 2.3f,3.0f};
    private final String[] tempoLabels = new String[]{"0.5x", "0.75x", "正常倍速", "1.25x", "1.5x","1.75x", "2x","2.5x","3x"};
    private int tempoIndex;
    /**
     * Plain list, iterated on the UI thread when a dialog row is picked.
     */
    private List<TempoListener> listeners = new ArrayList<>();

    public String getTempoLabel(){
        return tempoLabels[tempoIndex];
    }

    public void addListener(TempoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TempoListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Saves the index but calls no listeners; only the dialog's click handler does that.
     */
    public void setTempoIndex(int index) {
        this.tempoIndex = index;
        SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveInt("key_play_tempo", tempoIndex);
        if(tempoIndex >= 0 && tempoValues.length > tempoIndex) {
            SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveFloat("key_play_tempo_for_play",tempoValues[tempoIndex]);
        }
    }

    public float getTempo() {
        return (float) tempoValues[tempoIndex];
    }

    public void showTempoDialog(Context context) {
        List<BaseDialogModel> models = new ArrayList<>();
        for (int i = 0 ; i < tempoLabels.length ; i++){
            TempoModel model;
            // The row position equals the array index. For example, with tempoIndex 2 the third
            // row is created already checked.
            model = new TempoModel(-1,tempoLabels[i],i,null,i == tempoIndex);
            models.add(model);
        }
        Activity activity = ActivityTracker.ActivityHolder.getTopActivity();
        // The models are built first; with no live top activity the method returns and no dialog
        // appears.
        if(activity == null || activity.isFinishing()){
            return;
        }
        TempoAdapter adapter = new TempoAdapter(context,models);
        BaseBottomDialog dialog = new BaseBottomDialog(activity,adapter) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the clicked one, so exactly one row shows as
                // checked.
                for (BaseDialogModel model : models){
                    ((TempoModel)model).selected = false;
                }
                ((TempoModel)models.get(position)).selected = true;
                // This works because rows were created in array order. For example, position 6
                // gives 2.0f and the label "2x" to every listener.
                setTempoIndex(position);
                adapter.notifyDataSetChanged();
                for (TempoListener listener : listeners) {
                    listener.onTempoChanged(tempoValues[tempoIndex],tempoLabels[tempoIndex]);
                }
                dismiss();
            }
        };
        dialog.setCloseBtnText(R.string.framework_dialog_close);
        dialog.show();
        // Attached after show() and fires on any dismissal, whether after a pick or from the close
        // button.
        dialog.setOnDismissListener(dialogInterface -> traceDialogClick(context,dialogInterface));
    }

    private static void traceDialogClick(Context context,DialogInterface dialogInterface) {
        Track track = PlayerTrackUtil.getCurrentTrack(context);
                // An event is sent only when there is a current track. Album id and name become
                // empty strings when the track has no album. albumType maps one specific type
                // string to another, while trackType keeps the raw value.
                if (track != null ){
                    new TraceBuilder().setMetaId(37457).setEvent("dialogClick").put("currPage","soundPlayPage").put("currTrackName",track.getTrackTitle()).put(
                            "albumType",AlbumBottomBarHelper.getAlbumType(track).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getAlbumType(track)).put("trackType",AlbumBottomBarHelper.getAlbumType(track)).put(
                            "currTrackId",track.getDataId() + "").put(
                                    "currAlbumId", track.getAlbum() != null ? track.getAlbum().getAlbumId() + "" : "").put(
                            "currAlbumName",track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "").send();
                }
    }

    /**
     * Non-static inner class; the adapter reads its selected flag to pick the check icon.
     */
    public class TempoModel extends BaseDialogModel {
        public boolean selected;

        public TempoModel(int id, String title, int position, Object data, boolean selected) {
            super(id, title, position, data);
            this.selected = selected;
        }
    }


    public static class TempoAdapter extends BaseBottonDialogAdapter {
        public TempoAdapter(Context context, List<BaseDialogModel> models) {
            super(context,models);
        }

        @Override
        public com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder buildHolder(View baseView,int position) {
            return new TempoViewHolder(baseView);
        }



        @Override
        public void bindExtraView(com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter .ViewHolder holder, BaseDialogModel model, int position) {
            // Chooses the checked or unchecked radio drawable from the model's selected flag on
            // every bind.
            TempoViewHolder.getCheckIcon((TempoViewHolder) holder).setImageResource(((TempoModel)model).selected ? R.drawable.framework_radio_check : R.drawable.framework_radio_uncheck);
        }

        @Override
        public int getConvertViewId(int position) {
            return R.layout.framework_item_tempo_bottom_dialog;
        }

        public static class TempoViewHolder extends BaseBottonDialogAdapter.ViewHolder {
            private ImageView checkIcon;

            /**
             * Looks up the title, extra title, icon and check-mark views from the row layout.
             */
            public TempoViewHolder(View item) {
                super(item);
                this.item = item;
                title = item.findViewById(R.id.framework_tv_title);
                titleExtra = item.findViewById(R.id.framework_tv_title_extra);
                icon = item.findViewById(R.id.framework_iv_icon);
                checkIcon = item.findViewById(R.id.framework_iv_checked);
            }

            public static ImageView getCheckIcon(TempoViewHolder holder) {
                return holder.checkIcon;
            }
        }
    }
}
