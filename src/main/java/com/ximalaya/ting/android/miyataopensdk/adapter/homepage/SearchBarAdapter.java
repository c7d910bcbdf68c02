/*
 * Binds the home page's search bar row, which has three tap targets. The search field opens
 * SearchFragment for the model's id, the person icon opens MineFragment or starts the web login,
 * and the history icon opens HistoryFragment. Both icons are hidden when ThirdPartyLoginManager
 * reports loginType 1 and shown for any other value. Every tap first goes through ClickFilter, and
 * the icon taps send a click trace before they act.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.HistoryFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.MineFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.SearchFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemBinder;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.multitype.ItemData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ThirdPartyLoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.xmtrace.TraceBuilder;

public class SearchBarAdapter implements ItemBinder {
    @NonNull
    private final BaseFragment2 fragment;

    public SearchBarAdapter(@NonNull BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ItemData itemData, View view, int position) {
        if (viewHolder == null || itemData == null || itemData.getData() == null) {
            return;
        }
        if (!(viewHolder instanceof SearchBarViewHolder)) {
            return;
        }
        if (!(itemData.getData() instanceof HomePageModel)) {
            return;
        }
        final SearchBarViewHolder holder = (SearchBarViewHolder) viewHolder;
        HomePageModel model = (HomePageModel) itemData.getData();
        // Both lines apply one rule written two ways: loginType 1 hides the icon. A loginType of 0
        // or 2, for example, shows both icons.
        holder.personIcon.setVisibility(ThirdPartyLoginManager.getInstance().loginType != 1 ? View.VISIBLE : View.GONE);
        holder.historyIcon.setVisibility(ThirdPartyLoginManager.getInstance().loginType == 1 ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every bind, so each one captures the model of the latest bind.
        holder.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().isAllowed(v)) {
                    return;
                }
                if (model != null) {
                    // The captured model's id is turned into a String by concatenation before it
                    // goes to SearchFragment.
                    fragment.startFragment(SearchFragment.newInstance(model.getId() + ""));
                }
            }
        });
        holder.personIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().isAllowed(v)) {
                    return;
                }
                // The trace is sent before the login check, so it counts taps from logged-in and
                // logged-out users alike.
                new TraceBuilder().click(37373).put("currPage", "homePage").send();

                // Logged-in users get MineFragment. Otherwise the web login is started and no page
                // is opened here.
                if (LoginManager.isLoggedIn()) {
                    fragment.startFragment(new MineFragment());
                } else {
                    ThirdPartyLoginManager.getInstance().authorizeWithWeb();
                }
            }
        });
        holder.historyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().isAllowed(v)) {
                    return;
                }
                // The trace is sent before HistoryFragment is opened, for every tap that
                // ClickFilter allows.
                new TraceBuilder().click(37374).put("currPage", "homePage").send();
                fragment.startFragment(new HistoryFragment());
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_layout_home_page_search, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        SearchBarViewHolder viewHolder = createHolder(view);
        return viewHolder;
    }

    public SearchBarViewHolder createHolder(View view) {
        return new SearchBarViewHolder(view);
    }

    public static class SearchBarViewHolder extends ViewHolder {
        public View itemView;
        public LinearLayout searchLayout;
        public ImageView personIcon;
        public ImageView historyIcon;

        /**
         * All three views are looked up once per holder, so a rebind only resets visibility and
         * listeners.
         */
        public SearchBarViewHolder(View itemView) {
            this.itemView = itemView;
            searchLayout = itemView.findViewById(R.id.main_ll_search);
            personIcon = itemView.findViewById(R.id.main_iv_person);
            historyIcon = itemView.findViewById(R.id.main_iv_history);
        }
    }
}
