/*
 * Shows the tracks around the sound that is playing in a scrollable dialog, and lets the user flip
 * the sort order and cycle the play mode. initUi reads the current track from the player and picks
 * one of two modes. If the track has an album, tracks are fetched from the server 20 per page:
 * firstPage and lastPage bound the pages already shown, pull-down refresh moves firstPage back and
 * load-more moves lastPage forward. If it has no album, the player's own play list is shown in one
 * piece. Sort order and play mode are saved in shared preferences, and a player listener,
 * registered only while resumed, keeps the list in step with playback.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.adapter.TrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.PlayerStateTracker;
import com.ximalaya.ting.android.miyataopensdk.framework.data.DataRequester;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumBottomBarHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ListScrollUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerTrackUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The header buttons use the click listener, and the list's pull-down and load-more gestures come
 * in through IRefreshLoadMoreListener.
 */
public class PlayListDialogFragment extends BaseScrollDialogFragment implements View.OnClickListener,
		IRefreshLoadMoreListener {
	private RefreshLoadMoreListView listView;
	private TrackAdapter adapter;

	private TextView playModeText;
	private ImageView playModeIcon;
	private TextView sortText;
	private ImageView sortIcon;

	/**
	 * Starts true so the first loadData requests firstPage and its page is inserted at index 0;
	 * onMore sets it false and onRefresh sets it back to true.
	 */
	private boolean refreshing = true;
	/**
	 * Set at the start of loadData and cleared in the callbacks; onRefresh ignores pull-downs
	 * while it is true.
	 */
	private boolean loading;
	/**
	 * 是否加载专辑数据，当播放器中的对象Track具有album时为true，否则为false
	 */
	private boolean hasAlbum;
	/**
	 * Comes from the current track's album and also forms the suffix of the per-album sort
	 * preference key.
	 */
	private long albumId;
	/**
	 * Stays true until the first page arrives, so handleTrackList scrolls to the current track
	 * only once; onSoundSwitch sets it again when the list is rebuilt.
	 */
	private boolean firstPageFlag = true;
	/**
	 * firstPage and lastPage are 1-based and bound the range of pages already in the adapter;
	 * totalPage is taken from the latest track response.
	 */
	private int firstPage = 1;
	private int totalPage;
	private int lastPage = 1;
	/**
	 * Holds the negation of the stored "key_is_asc" flag for this album.
	 */
	private boolean descending;
	/**
	 * Stays null until the album request returns data; onRefresh treats a null album with an empty
	 * list as a failed load and retries.
	 */
	private Album album;
	private Track currentTrack;
	/**
	 * The page requested last: firstPage for a refresh and lastPage for a load-more.
	 */
	private int currentPage;
	private View topBar;
	private TextView titleText;

	public static PlayListDialogFragment newInstance() {
		Bundle args = new Bundle();

		PlayListDialogFragment fragment = new PlayListDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public float contentRatio() {
		return super.contentRatio();
	}

	@Override
	public int getContainerLayoutId() {
		return R.layout.framework_dialog_frag_play_list;
	}

	@Override
	public View getInnerScrollView() {
		return listView;
	}

	@Override
	public void initUi() {

		listView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);

		sortText = (TextView) findViewById1(R.id.framework_sort);
		sortIcon = (ImageView) findViewById1(R.id.framework_play_sort_iv);
		playModeText = (TextView) findViewById1(R.id.framework_play_mode);
		playModeIcon = (ImageView) findViewById1(R.id.framework_play_mode_iv);
		topBar = findViewById1(R.id.framework_playlist_topbar);
		titleText = (TextView) findViewById1(R.id.framework_tv_title);


		// Shows the top bar and its controls and hides the title.
		showControls();

		// getPlayModeText also overwrites the stored mode with the player's actual mode, so it
		// must run before the read below for the icon to match the label.
		playModeText.setText(getPlayModeText(getActivity()));
		int playMode = SharedPreferencesUtil.getInstance(getActivity()).getInt(
				"play_mode",
				XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
		playModeIcon.setImageResource(getPlayModeIcon(playMode));

		playModeText.setOnClickListener(this);
		playModeIcon.setOnClickListener(this);
		sortText.setOnClickListener(this);
		sortIcon.setOnClickListener(this);
		findViewById1(R.id.framework_play_close).setOnClickListener(this);

		adapter = new TrackAdapter(getActivity(), this);

		// Only pull-down refresh is enabled here; loading more arrives through onMore.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshLoadMoreListener(this);
		listView.setAdapter(adapter);

		currentTrack = (Track) XmPlayerManager.getInstance(getActivity()).getCurrSound();
		// Decides between album paging and showing the player's play list as it is.
		this.hasAlbum = currentTrack.getAlbum() != null;
		if (this.hasAlbum) {
			SubordinatedAlbum subordinatedAlbum = currentTrack.getAlbum();
			Objects.requireNonNull(subordinatedAlbum);
			this.albumId = subordinatedAlbum.getAlbumId();

			SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
			// The preference defaults to ascending, so an album that has never been toggled starts
			// with descending false.
			descending = !sp.getBoolean("key_is_asc" + albumId, true);

			// When ascending, the window opens on the page holding the current track, e.g.
			// orderNum 40 gives 40 % 20 == 0, so page 2, and orderNum 41 gives 41 / 20 + 1 = 3.
			// When descending it opens on page 1.
			if (!descending) {
				// 按每页 20 条计算当前曲目所在页
				int pageNum = currentTrack.getOrderNum() % 20 == 0 ? currentTrack.getOrderNum()
						/ 20 :
						currentTrack.getOrderNum()
								/ 20 + 1;
				lastPage = pageNum;
				firstPage = pageNum;
			} else {
				lastPage = 1;
				firstPage = 1;
			}

		}

		updateSortUi();
	}

	@Override
	public void loadData() {
		// In album mode, the page to request depends on the direction: firstPage when refreshing,
		// lastPage when loading more.
		loading = true;
		if (hasAlbum) {
			if (refreshing) {
				currentPage = firstPage;
			} else {
				currentPage = lastPage;
			}
			// The album is fetched only until a request returns data; after that, each call goes
			// straight to the track request.
			if (album == null) {

				DataRequester.requestAlbum(albumId, new IDataCallBack() {
					@Override
					public void onSuccess(@Nullable Object responseData) {
						handleAlbumResponse(
								(ResponseData<Album>) responseData);
					}

					private void handleAlbumResponse(@Nullable ResponseData<Album> albumResponseData) {
						if (albumResponseData != null) {
							if (albumResponseData.getData() != null) {
								album = albumResponseData.getData();
								// Copies the extension flag and response id from
								// PlayerStateTracker's album when there is one, otherwise false
								// and an empty id.
								album.isExtension = PlayerStateTracker.getInstance().album != null && PlayerStateTracker.getInstance().album.isExtension;
								album.responseId = PlayerStateTracker.getInstance().album == null ? "" : PlayerStateTracker.getInstance().album.responseId;
							}
							// Tracks are requested even when the response carries no album; album
							// then stays null and the ad flag is not computed for those tracks.
							reloadAlbumTracks();
						}
					}

					@Override
					public void onError(int i, String s) {
						// album stays null here, so a later pull-down on an empty list runs
						// loadData again.
						listView.onRefreshComplete();
						loading = false;
					}
				});

			} else {
				reloadAlbumTracks();
			}
		} else {
			// Play-list mode: the whole list is shown at once, with each track numbered by its
			// position starting at 1.
			List<Track> tracks = XmPlayerManager.getInstance(getActivity())
					.getPlayList();
			if (tracks != null && tracks.size() > 0) {
				for (int i = 0; i < tracks.size(); i++) {
					Track track = tracks.get(i);
					track.setOrderNum(i + 1);
				}
				adapter.setListData(tracks);
			}
			// No request is made in this branch, so loading is cleared at once.
			loading = false;
		}
	}

	/**
	 * Requests page currentPage with 20 tracks per page, passing the album id and the sort order
	 * as the strings "true" or "false".
	 */
	private void reloadAlbumTracks() {
		Map<String, String> params = new HashMap<>();
		params.put("album_id", String.valueOf(albumId));
		params.put("desc", String.valueOf(descending));
		DataRequester.requestAlbumTracks(currentPage, 20,
				params, new IDataCallBack() {
					@Override
					public void onSuccess(Object responseData) {
						handleResponse((ResponseData<TrackList>) responseData);
					}

					private void handleResponse(ResponseData<TrackList> trackListResponseData) {
						// The response is dropped when the fragment can no longer update its
						// views.
						if (canUpdateUi()) {
							if (trackListResponseData != null) {
								// Code 14 only shows a toast; the list, the refresh state and the
								// loading flag are left as they are.
								if (trackListResponseData.getCode() == 14) {
									ToastUtil2.showFailToast("该专辑暂时无法收听，先收听其他精彩内容吧");
								} else {
									TrackList trackList = trackListResponseData.getData();
									if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() != 0) {
										for (int i = 0; i < trackList.getTracks().size(); i++) {
											// Each track takes the current track's business type
											// and gets its need-ad flag from AdManager against the
											// album, each step only when that value is non-null.
											if (currentTrack != null) {
												trackList.getTracks().get(i).setBusinessType(currentTrack.getBusinessType());
											}
											if (album != null) {
												trackList.getTracks().get(i).setNeedWatchAd(AdManager.getInstance(PlayListDialogFragment.this.getActivity()).isNeedWatchAd(trackList.getTracks().get(i), album));
											}
										}
										handleTrackList(trackList);
									} else {
										// An empty page ends the refresh and hides the load-more
										// footer.
										listView.onRefreshComplete();
										listView.setHasMoreNoFooterView(false);
									}
									loading = false;
								}
							}
						}
					}

					@Override
					public void onError(int i, String s) {
						// A failed page request stops the refresh and hides the footer, so
						// load-more has to be started again.
						listView.onRefreshComplete();
						hideLoadMore();
						loading = false;
					}
				});
	}

	/**
	 * Records totalPage from the response, then inserts the page at index 0 when refreshing (an
	 * earlier page goes above) or appends it when loading more.
	 */
	private void handleTrackList(TrackList trackList) {
		totalPage = trackList.getTotalPage();

		if (refreshing) {
			adapter.addListData(0, trackList.getTracks());
		} else {
			// A load-more page is appended only if the adapter already holds tracks; otherwise it
			// is dropped.
			if (adapter.getListData() != null
					&& adapter.getListData().size() > 0) {
				adapter.addListData(adapter.getListData().size(),
						trackList.getTracks());
			}
		}

		// Only the first page loaded after opening or after a sound switch scrolls the current
		// track into view.
		if (currentTrack != null && firstPageFlag) {
			ListScrollUtil.scrollToPosition(listView.getRefreshableView(), adapter.indexOf(currentTrack));
		}

		firstPageFlag = false;

		listView.onRefreshComplete();
		// The footer stays while the requested page is not the last, e.g. totalPage 5 and
		// currentPage 3 keeps it.
		listView.setHasMoreNoFooterView(trackList.getTotalPage() != currentPage);
	}

	/**
	 * Used after a delayed refresh that loaded nothing; the footer follows whether lastPage has
	 * reached totalPage.
	 */
	private void completeRefresh() {
		listView.onRefreshComplete();
		listView.setHasMoreNoFooterView(lastPage != totalPage);
	}

	private void completeRefreshWithMore() {
		listView.onRefreshComplete();
		listView.setHasMoreNoFooterView(lastPage != totalPage);
	}

	private void finishRefreshing() {
		listView.onRefreshComplete();
	}

	private void hideLoadMore() {
		listView.setHasMoreNoFooterView(false);
	}

	/**
	 * Flips the order, updates the header, and permutes the player's play list. In album mode it
	 * saves the order, resets the window to page 1 and reloads from scratch; otherwise it reverses
	 * the adapter's list in place.
	 */
	private void toggleSortOrder() {
		descending = !descending;
		updateSortUi();

		XmPlayerManager.getInstance(getActivity()).permutePlayList();

		// 专辑做了倒叙、正序的排序后，采用这段逻辑
		if (hasAlbum) {
			SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
			sp.saveBoolean("key_is_asc" + albumId, !descending);

			currentPage = 1;
			lastPage = 1;
			firstPage = 1;
			// Set so loadData requests firstPage and the page is inserted into the cleared
			// adapter.
			refreshing = true;
			adapter.clear();
			loadData();
		} else if (adapter.getListData() != null && adapter.getListData().size() > 0) {
			List<Track> list = adapter.getListData();
			Collections.reverse(list);
			adapter.setListData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.framework_sort || i == R.id.framework_play_sort_iv) {
			// The trace runs after the toggle, so its "item" value is taken from the new
			// descending value. Sort clicks do not pass through ClickFilter.
			toggleSortOrder();
			Track track = PlayerTrackUtil.getCurrentTrack(getContext());
			if (track != null && getTag() != null && getTag().equals("PlayPage")) {
				// Traces are sent only when a current track exists and the dialog was shown with
				// the tag "PlayPage".
				new TraceBuilder().setMetaId(37460)
						.setServiceId("dialogClick")
						.put("item", descending ? "正序" : "倒序")
						.put("currPage", "soundPlayPage")
						.put("currTrackName", track.getTrackTitle())
						.put("albumType", AlbumBottomBarHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackTypeLabel(track))
						.put("trackType", AlbumBottomBarHelper.getTrackTypeLabel(track))
						.put("currTrackId", "" + track.getDataId())
						.put("currAlbumId", track.getAlbum() != null ? ("" + track.getAlbum().getAlbumId()) : "")
						.put("currAlbumName", track.getAlbum() != null ?
								track.getAlbum().getAlbumTitle() : "")
						.send();
			}
		} else if (i == R.id.framework_play_close) {
			// A click that ClickFilter rejects does nothing.
			if (!ClickFilter.getInstance().isValidClick(v)) {
				return;
			}
			dismiss();
		} else if (i == R.id.framework_play_mode || i == R.id.framework_play_mode_iv) {
			if (!ClickFilter.getInstance().isValidClick(v)) {
				return;
			}
			// Runs before the trace so "status" records the label of the new mode.
			switchPlayMode(getActivity());
			Track track = PlayerTrackUtil.getCurrentTrack(getContext());
			if (track != null && getTag() != null && getTag().equals("PlayPage")) {
				new TraceBuilder().setMetaId(37459)
						.setServiceId("dialogClick")
						.put("status", playModeText.getText().toString())
						.put("currPage", "soundPlayPage")
						.put("currTrackName", track.getTrackTitle())
						.put("albumType", AlbumBottomBarHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackTypeLabel(track))
						.put("trackType", AlbumBottomBarHelper.getTrackTypeLabel(track))
						.put("currTrackId", "" + track.getDataId())
						.put("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
						.put("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
						.send();
			}
		}
	}

	/**
	 * Cycles list → single loop → random → list loop → list; any other stored value goes to list.
	 * The new mode is applied to the player and saved; the views and toast update only if the UI
	 * can still be updated, but the broadcast is sent in every case.
	 */
	private void switchPlayMode(Context context) {
		BaseSharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		int oldPlayMode = sp.getInt("play_mode",
				XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
		XmPlayListControl.PlayMode model;
		int resid;
		XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.getIndex(oldPlayMode);
		switch (playMode){
			case PLAY_MODEL_LIST:
				model = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
				resid = R.string.framework_play_model_single_loop;
				break;
			case PLAY_MODEL_SINGLE_LOOP:
				model = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
				resid = R.string.framework_play_model_random;
				break;
			case PLAY_MODEL_RANDOM:
				model = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
				resid = R.string.framework_play_model_list_loop;
				break;
			case PLAY_MODEL_LIST_LOOP:
			default:
				model = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
				resid = R.string.framework_play_model_list;
		}

		XmPlayerManager.getInstance(getActivity()).setPlayMode(model);
		int playMode1 = model.ordinal();
		SharedPreferencesUtil.getInstance(context).saveInt("play_mode", playMode1);
		if (canUpdateUi()) {
			playModeText.setText(resid);
			playModeIcon.setImageResource(getPlayModeIcon(playMode1));
			ToastUtil2.showToast(
					getString(R.string.framework_str_play_mode_toast,
							getStringSafe(resid)));
		}

		// 通知其他页面更新按钮状态
		sendUpdateBtnBroadcast();
	}

	/**
	 * Sent through the SDK's application context, so it does not need this fragment's activity.
	 */
	private void sendUpdateBtnBroadcast() {
		Intent intent = new Intent();
		intent.setAction("framework_broadcast_update_btn_status");
		LocalBroadcastManager.getInstance(
				XmUISdk.getInstance().getAppContext()).sendBroadcast(intent);
	}

	/**
	 * The label and icon show the current value of descending.
	 */
	private void updateSortUi() {
		if (!descending) {
			sortIcon.setImageResource(R.drawable.framework_play_list_sort_desc);
			sortText.setText("正序");
		} else {
			sortIcon.setImageResource(R.drawable.framework_play_list_sort_asc);
			sortText.setText("倒序");
		}
	}

	private void showControls() {
		topBar.setVisibility(View.VISIBLE);
		playModeIcon.setVisibility(View.VISIBLE);
		playModeText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		sortText.setVisibility(View.VISIBLE);
		sortIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the close trace after the base dismissal, under the same "PlayPage" tag and
	 * current-track check as the click traces.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Track track = PlayerTrackUtil.getCurrentTrack(getContext());
		if (track != null && getTag() != null && getTag().equals("PlayPage")) {
			new TraceBuilder().setMetaId(37462)
					.setServiceId("dialogClick")
					.put("currPage", "soundPlayPage")
					.put("currTrackName", track.getTrackTitle())
					.put("albumType", AlbumBottomBarHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumBottomBarHelper.getTrackTypeLabel(track))
					.put("trackType", AlbumBottomBarHelper.getTrackTypeLabel(track))
					.put("currTrackId", "" + track.getDataId())
					.put("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
					.put("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
					.send();
		}
	}


	/**
	 * 上拉加载
	 */
	@Override
	public void onMore() {
		// When the requested page is the last one, only the footer is hidden after 500 ms;
		// otherwise lastPage moves forward one page and that page is loaded.
		refreshing = false;
		if (currentPage == totalPage) { // remove it, if requested last page.
			listView.postDelayed(PlayListDialogFragment.this::hideLoadMore, 500);
		} else {
			lastPage++;
			loadData();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// While a request is running, the pull-down only ends its spinner after 500 ms.
		if (loading) {
			listView.postDelayed(PlayListDialogFragment.this::finishRefreshing, 500);
			return;
		}
		refreshing = true;
		// The album request failed and nothing is listed, so the same window is requested again.
		if (hasAlbum && album == null && (adapter.getListData() == null || adapter.getListData().size() == 0)) {
			loadData();
			return;
		}
		// Page 1 has nothing above it, so the refresh only finishes after 500 ms. Otherwise
		// firstPage steps back, e.g. with pages 3 to 4 shown, page 2 is requested and inserted at
		// the top.
		if (currentPage == 1) {
			listView.postDelayed(PlayListDialogFragment.this::completeRefresh, 500);
		} else {
			if (firstPage > 1) {
				firstPage--;
				loadData();
			} else {
				listView.postDelayed(PlayListDialogFragment.this::completeRefreshWithMore, 500);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed on pause and added on resume, so it only receives player events
		// while the dialog is resumed.
		XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(playerStatusListener);
	}

	/**
	 * 更新UI
	 */
	private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
		@Override
		public void onPlayStart() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayPause() {

		}

		@Override
		public void onPlayStop() {

		}

		@Override
		public void onSoundPlayComplete() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSoundPrepared() {

		}

		@Override
		public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
			if (canUpdateUi()) {
				if (playableModel1 instanceof Track) {
					currentTrack = (Track) playableModel1;
					// 当前曲目已在列表中则只刷新列表，否则重新加载数据
					if (adapter.containItem(currentTrack)) {
						adapter.notifyDataSetChanged();
					} else {
						if (hasAlbum) {
							int orderNum = currentTrack.getOrderNum();
							// (orderNum + 19) / 20 is the same ceiling as in initUi, e.g. orderNum
							// 21 gives 40 / 20 = 2; descending order restarts at page 1.
							firstPage = lastPage = descending ? 1 : (orderNum + 19) / 20;
							refreshing = true;
							firstPageFlag = true;
							adapter.clear();
						}
						// In play-list mode the adapter is not cleared, because loadData replaces
						// the whole list with setListData.
						loadData();
					}
				}
			}
		}

		@Override
		public boolean onError(XmPlayerException e) {
			// Returns false for every player error.
			return false;
		}

		@Override
		public void onBufferingStart() {

		}

		@Override
		public void onBufferingStop() {

		}

		@Override
		public void onBufferProgress(int i) {

		}

		@Override
		public void onPlayProgress(int currPos, int duration) {
		}
	};

	/**
	 * Treats the player's mode as correct and writes it back to the preference if they differ,
	 * then maps it to a label; any other value maps to the list-loop label.
	 */
	private int getPlayModeText(Context context) {
		XmPlayListControl.PlayMode playMode = XmPlayerManager.getInstance(context).getPlayMode();
		int oldPlayMode = SharedPreferencesUtil.getInstance(context).getInt("play_mode",
				XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
		if (oldPlayMode != playMode.ordinal()) {
			SharedPreferencesUtil.getInstance(context).saveInt("play_mode", playMode.ordinal());
			oldPlayMode = playMode.ordinal();
		}
		XmPlayListControl.PlayMode model1 = XmPlayListControl.PlayMode.getIndex(oldPlayMode);
		int resid;
		switch (model1){
			case PLAY_MODEL_LIST:
				resid = R.string.framework_play_model_list;
				break;
			case PLAY_MODEL_SINGLE_LOOP:
				resid = R.string.framework_play_model_single_loop;
				break;
			case PLAY_MODEL_RANDOM:
				resid = R.string.framework_play_model_random;
				break;
			case PLAY_MODEL_LIST_LOOP:
			default:
				resid = R.string.framework_play_model_list_loop;
		}
		return resid;
	}

	/**
	 * Maps a stored mode ordinal to its icon; any unmatched mode gets the plain list icon.
	 */
	private int getPlayModeIcon(int mode) {
		int res;
		XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.getIndex(mode);
		switch (playMode){
			case PLAY_MODEL_SINGLE_LOOP:
				res = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
				break;
			case PLAY_MODEL_RANDOM:
				res = R.drawable.framework_ic_play_list_entry_play_mode_random;
				break;
			case PLAY_MODEL_LIST_LOOP:
				res = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
				break;
			case PLAY_MODEL_LIST:
			default:
				res = R.drawable.framework_ic_play_list_entry_play_mode_list;
		}
		return res;
	}

}
