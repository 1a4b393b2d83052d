/*
 * Shows one tab of a list screen whose content depends on the section number stored in its
 * arguments. Tab 0 shows a paged, searchable list of rows read from the local database in the
 * background, while other tabs show a fixed menu taken from Config. On tab 0, a sync at startup, a
 * pull-to-refresh, or a tap on the floating button each clear the adapter and reload from page 0,
 * and scrolling asks for later pages, which are appended. Item clicks open detail, settings or
 * other list screens depending on tab and position, and scrolling up or down hides or shows the
 * action bar.
 */
package com.belbelio.edu.american.conversation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.DetailActivity;
import com.belbelio.edu.american.conversation.ItemActivity;
import com.belbelio.edu.american.conversation.MainActivity;
import com.belbelio.edu.american.conversation.PronActivity;
import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.SettingsActivity;
import com.belbelio.edu.american.conversation.adapter.MainAdapter;
import com.belbelio.edu.american.conversation.adapter.MenuAdapter;
import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.SyncHelper;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.listener.EndlessScrollListener;
import com.belbelio.edu.american.conversation.parent.ADSFragment;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.belbelio.edu.american.conversation.util.StoreUtil;
import com.belbelio.edu.american.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabFragment extends ADSFragment implements ObservableScrollViewCallbacks {

    private static final String TAG = TabFragment.class.getSimpleName();
    /**
     * The four bound views are assigned by ButterKnife.bind in onCreateView, so they are null
     * before that call; the list shows emptyView whenever its adapter has no rows.
     */
    @BindView(android.R.id.list)
    ObservableListView mListView;
    @BindView(android.R.id.empty)
    ProgressBar emptyView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    /**
     * newInstance stores the tab index under this key, and most methods read it back through
     * getArguments(), so a fragment made with the bare constructor has null arguments and fails at
     * the first read.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * initViews creates only one of these: mainAdapter on tab 0, menuAdapter on every other tab,
     * so mainAdapter stays null on menu tabs.
     */
    private MainAdapter mainAdapter;
    private MenuAdapter menuAdapter;

    /**
     * Created in configViews. clearData resets it, so its page count starts again whenever the
     * list is reloaded from page 0.
     */
    private EndlessScrollListener endlessScrollListener;

    /**
     * isSearching is true while the search text is non-empty and blocks paging; favorite is
     * toggled by the floating button and passed to the database query to select favorites only.
     */
    private boolean isSearching, favorite;

    public TabFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static TabFragment newInstance(int sectionNumber) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        // The index is kept in the arguments Bundle, so the fragment can read it again after it is
        // recreated.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code matches the DetailActivity launch from a tab 0 click. On return, the
        // list is replaced by the player's playlist; a null or empty playlist leaves the list
        // unchanged.
        if (requestCode == Config.MAIN_REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            try {
                MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
                if (musicPlayerService != null) {
                    ArrayList<JSONObject> jsonObjects = musicPlayerService.getPlaylist();
                    if (jsonObjects != null && jsonObjects.size() != 0) {
                        // A new ArrayList is made, so the adapter and the player service do not
                        // share one list object.
                        mainAdapter.jsonObjects = new ArrayList<>(jsonObjects);
                        mainAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        // Binding must come before initViews, which uses all four bound views at once.
        ButterKnife.bind(this, view);
        initViews();
        loadADS(getContext());
        return view;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // The cast assumes the host is an AppCompatActivity. The isShowing checks make repeated
        // events in the same direction do nothing, and only on tab 0 does the floating button
        // follow the bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
        if (scrollState == ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
                if (tabIndex == 0) {
                    floatingActionButton.hide();
                }
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!actionBar.isShowing()) {
                actionBar.show();
                if (tabIndex == 0) {
                    floatingActionButton.show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This fragment inflates no menu itself, so it only wires up the search item if the host's
        // menu has one with an action view.
        if (menu == null) return;
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        if (searchMenuItem == null) return;
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView == null) return;
        int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
        // Searching filters mainAdapter, which exists only on tab 0, so the menu tabs hide the
        // item.
        if (tabIndex != 0) {
            searchMenuItem.setVisible(false);
        } else {
            searchView.setOnQueryTextListener(onQueryTextListener);
        }
    }

    private void initViews() {
        final int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
        // Set first, so the progress bar shows while page 0 is still loading.
        mListView.setEmptyView(emptyView);
        if (tabIndex == 0) {
            swipeRefresh.setEnabled(true);
            mainAdapter = new MainAdapter(getContext(), R.layout.main_list_item, new ArrayList<JSONObject>());
            mListView.setAdapter(mainAdapter);
            // Page 0 is read from the local database at once, before the sync runs. A successful
            // sync then clears the list and loads page 0 again.
            new GetDataAsyncTask().execute(0);
            configRefresh();
            SyncHelper syncHelper = SyncHelper.newInstance(getContext());
            syncHelper.setActivityListener(new CallbackListener.ActivityListener() {
                @Override
                public void onCallback(boolean success) {
                    if (success) {
                        clearData();
                        new GetDataAsyncTask().execute(0);
                    }
                }
            });
            syncHelper.synObjects(false);
        } else {
            swipeRefresh.setEnabled(false);
            // Index 1 uses Config.items; any other non-zero index uses Config.mores.
            menuAdapter = new MenuAdapter(getContext(), tabIndex == 1 ? Config.items : Config.mores);
            mListView.setAdapter(menuAdapter);
            menuAdapter.setTabIndex(tabIndex);
            menuAdapter.notifyDataSetChanged();
        }

        // Runs for both branches, so clicks and scroll callbacks are wired on every tab.
        configViews();
    }

    private void configViews() {

        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setScrollViewCallbacks(this);

        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Later pages are loaded only on tab 0, only while no search text is set, and only
                // when rows are already shown; the count check keeps paging off while the list is
                // empty, as after clearData.
                int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
                if (tabIndex == 0) {
                    if (!isSearching) {
                        if (mainAdapter.getCount() != 0) {
                            new GetDataAsyncTask().execute(page);
                        }
                    }
                }
            }

            @Override
            public void onSwipeRefresh(boolean enable) {
                // Only tab 0 has a refresh listener; on the menu tabs a pull would spin forever.
                swipeRefresh.setEnabled(enable && getArguments().getInt(ARG_SECTION_NUMBER) == 0);
            }
        };
        mListView.setOnScrollListener(endlessScrollListener);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the mode a tap switches to: while favorite is false it shows the
                // favorite icon, and while true it shows the list icon. The list is then cleared
                // and reloaded from page 0 with the new flag.
                favorite = !favorite;
                UIUtil.setImageResource(floatingActionButton, !favorite ? R.drawable.ic_fab_favorite : R.drawable.ic_fab_list);
                clearData();
                new GetDataAsyncTask().execute(0);
            }
        });
    }

    private void configRefresh() {
        // Pull-to-refresh runs a full sync through a new SyncHelper. The spinner is turned off
        // before the success check, so a failed sync also stops it. A successful sync clears the
        // list and reloads page 0.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SyncHelper syncHelper = SyncHelper.newInstance(getContext());
                syncHelper.setActivityListener(new CallbackListener.ActivityListener() {
                    @Override
                    public void onCallback(boolean success) {
                        swipeRefresh.setRefreshing(false);
                        if (success) {
                            clearData();
                            new GetDataAsyncTask().execute(0);
                        }
                    }
                });
                // If a sync is already running, no new one starts, and the spinner stops only when
                // this helper's listener is called.
                if (!syncHelper.isSyncing()) {
                    syncHelper.synObjects(true);
                }
            }
        });
    }

    private void clearData() {
        // On menu tabs mainAdapter is null and this does nothing. Both lists are emptied so that a
        // search does not show rows from before the reload.
        if (mainAdapter != null) {
            if (mainAdapter.jsonObjects != null) {
                mainAdapter.jsonObjects.clear();
            }
            if (mainAdapter.filterList != null) {
                mainAdapter.filterList.clear();
            }
            mainAdapter.notifyDataSetChanged();
            if (endlessScrollListener != null) {
                endlessScrollListener.resetState();
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
                switch (tabIndex) {
                    // The default branch covers tab 0 and any index other than 1 and 2; with no
                    // player service instance the click is ignored.
                    default:
                        try {
                            if (MusicPlayerService.getInstance() == null) {
                                return;
                            }
                            showInterstitialAd();
                            JSONObject jsonObject = mainAdapter.getItem(position);
                            if (jsonObject != null) {
                                // The clicked position and a copy of the whole list are saved as
                                // the "recent" playlist, so tab 1, position 28 can reopen the same
                                // row later.
                                StorageUtil.storeInt(getContext(), "audioIndex", position);
                                new WriteDataAsyncTask().execute(new ArrayList<>(mainAdapter.jsonObjects));
                                Intent intent = new Intent(getContext(), DetailActivity.class);
                                intent.putExtra("EXTRAS", jsonObject.toString());
                                // Started from the fragment, so the result returns to
                                // onActivityResult above.
                                startActivityForResult(intent, Config.MAIN_REQUEST_DETAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        switch (position) {
                            // Positions 27, 28 and 30 have their own actions; every other position
                            // opens MainActivity with TABLE_INDEX position + 1, so position 4
                            // gives 5 and position 29 gives 30.
                            case 27:
                                Intent intentP = new Intent(getContext(), PronActivity.class);
                                startActivity(intentP);
                                break;
                            case 28:
                                // This reopens the saved "recent" row; an audioIndex of -1 is
                                // taken as no stored index. An index outside the list throws, and
                                // the outer catch only logs it.
                                ArrayList<JSONObject> audioList = StorageUtil.loadAudio(getContext(), "recent");
                                if (audioList != null && audioList.size() != 0) {
                                    int audioIndex = StorageUtil.loadInt(getContext(), "audioIndex");
                                    if (audioIndex != -1) {
                                        JSONObject jsonObject = audioList.get(audioIndex);
                                        if (jsonObject != null) {
                                            if (MusicPlayerService.getInstance() == null) {
                                                return;
                                            }
                                            showInterstitialAd();
                                            Intent intent = new Intent(getContext(), DetailActivity.class);
                                            intent.putExtra("EXTRAS", jsonObject.toString());
                                            startActivity(intent);
                                        }
                                    }
                                }
                                break;
                            case 30:
                                StorageUtil.nightModeChange = StorageUtil.loadBool(getActivity(), "NIGHT_MODE", false);
                                Intent intent = new Intent(getContext(), SettingsActivity.class);
                                // Launched from the activity, so the result reaches the activity's
                                // onActivityResult, not this fragment.
                                getActivity().startActivityForResult(intent, Config.SETTING_REQUEST_CODE);
                                break;
                            default:
                                Intent intentM = new Intent(getContext(), MainActivity.class);
                                intentM.putExtra("TABLE_INDEX", (position + 1));
                                startActivity(intentM);
                                break;
                        }
                        break;
                    case 2:
                        try {
                            switch (position) {
                                // Positions 1 and 3 open ItemActivity with TABLE_INDEX 27 and 29,
                                // and positions 21 and 22 rate the app or send an email. Every
                                // other position opens MainActivity with position + 26, so
                                // position 0 gives 26.
                                case 1:
                                case 3:
                                    Intent intentI = new Intent(getContext(), ItemActivity.class);
                                    intentI.putExtra("TABLE_INDEX", (position + 26));
                                    startActivity(intentI);
                                    break;
                                case 21:
                                    StoreUtil.rateApp(getContext());
                                    break;
                                case 22:
                                    StoreUtil.sendEmail(getContext());
                                    break;
                                default:
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    intent.putExtra("TABLE_INDEX", (position + 26));
                                    startActivity(intent);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves handling of the submit to the SearchView itself.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
            if (mainAdapter == null) return false;
            if (tabIndex == 0) {
                // Empty text sets isSearching false, which lets paging resume, and it is still
                // passed to filter.
                isSearching = !TextUtils.isEmpty(newText);
                mainAdapter.filter(newText);
            }
            return false;
        }
    };

    @SuppressLint("StaticFieldLeak")
    private class GetDataAsyncTask extends AsyncTask<Integer, Void, ArrayList<JSONObject>> {
        private int page;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays hidden until rows arrive, or until a favorites query finds none.
            floatingActionButton.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<JSONObject> doInBackground(Integer... pages) {
            try {
                DatabaseIO database = DatabaseIO.database(getContext());
                page = pages[0];
                // favorite is read when the background work runs, so a tap during a load affects
                // only the next load. An exception returns null, which onPostExecute treats as an
                // empty result.
                return database.getHOME(page, favorite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
            super.onPostExecute(jsonObjects);
            try {
                int tabIndex = getArguments().getInt(ARG_SECTION_NUMBER);
                // Page 0 starts the list again: the first load and a reload after a sync can both be
                // in flight, and the later one must not add its rows to the earlier one's.
                if (page == 0) {
                    clearData();
                }
                if (jsonObjects != null && jsonObjects.size() != 0) {
                    // Later pages are appended, not replaced. filterList gets the same rows, so a search
                    // covers every page loaded so far.
                    mainAdapter.jsonObjects.addAll(jsonObjects);
                    mainAdapter.setTableIndex(tabIndex);
                    mainAdapter.notifyDataSetChanged();
                    mainAdapter.filterList.addAll(jsonObjects);
                    floatingActionButton.setVisibility(View.VISIBLE);
                    // A page of fewer than 20 rows is taken as the last one: 20 rows keep paging
                    // on, and 13 rows turn it off.
                    if (jsonObjects.size() < 20) {
                        endlessScrollListener.setHasMore(false);
                    } else {
                        endlessScrollListener.setHasMore(true);
                    }
                } else {
                    // With no favorites found, the list icon is shown and the button made visible,
                    // so the user can switch back. With no rows in normal mode, only a toast
                    // appears and the button stays hidden.
                    if (favorite) {
                        MUtil.toastMessage(getContext(), getString(R.string.favorite_item_not_found));
                        UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_list);
                        floatingActionButton.setVisibility(View.VISIBLE);
                    } else {
                        MUtil.toastMessage(getContext(), getString(R.string.item_not_found));
                    }
                }
                if (tabIndex == 0) {
                    // The storage permission is checked after every tab-0 load, and ads are loaded
                    // again after every load.
                    MUtil.isStoragePermissionGranted(getActivity());
                }
                loadADS(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class WriteDataAsyncTask extends AsyncTask<ArrayList<JSONObject>, Context, Void> {
        @Override
        protected Void doInBackground(ArrayList<JSONObject>... data) {

            try {
                if (data == null || data.length == 0) return null;
                StorageUtil.storeAudio(getActivity(), data[0], "recent");
            } catch (Exception e) {

            }
            return null;
        }
    }
}
