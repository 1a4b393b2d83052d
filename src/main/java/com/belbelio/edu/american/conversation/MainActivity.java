/*
 * Shows the list of rows for one lesson table, picked by the TABLE_INDEX intent extra, and lets
 * the user search, sort, switch to favorites and open a row. onCreate binds the views and builds
 * an empty adapter. getExtras then reads tableIndex and starts GetDataAsyncTask, which loads rows
 * from DatabaseIO off the main thread and fills the adapter's jsonObjects and filterList. If a
 * sort type is stored, it passes the rows to SortAsyncTask. The tableIndex and favorite fields are
 * shared by the menu, both tasks and the click listener, and they decide which features and
 * screens apply.
 */
package com.belbelio.edu.american.conversation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.adapter.MainAdapter;
import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.common.EntryItem;
import com.belbelio.edu.american.conversation.common.Item;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.listener.LVScrollListener;
import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.belbelio.edu.american.conversation.util.DialogUtil;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.SpeechUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.belbelio.edu.american.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class MainActivity extends BASEActivity implements KEYConstants {

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(android.R.id.list)
    ObservableListView mListView;
    /**
     * Set as the list's empty view, so the spinner shows while the adapter holds no rows, which
     * includes the time before the first load finishes.
     */
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    /**
     * Holds two lists: jsonObjects, the full rows in their current order, and filterList, which
     * the tasks refill after each load or sort so that search works on the latest rows.
     */
    private MainAdapter mainAdapter;
    /**
     * Passed to getLessons on every load. The button toggles it, and GetDataAsyncTask turns it
     * back off when a favorites load returns nothing.
     */
    private boolean favorite;

    /**
     * Stays 0 until getExtras reads the extra. It decides whether the sort menu shows, what a row
     * click does, whether the floating button appears and which title entry is used.
     */
    private int tableIndex = 0;


    /**
     * The order matters: the layout must be set before ButterKnife binds, and initViews uses the
     * bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The search view's text changes go straight to the adapter filter. The sort item is made
     * visible only for tables below 23, the same limit SortAsyncTask checks before it sorts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        if (searchView != null) {
            searchView.setOnQueryTextListener(onQueryTextListener);
        }

        if (tableIndex < 23) {
            menu.findItem(R.id.menu_sort).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The dialog callback runs later, after the user picks an option, so the try around it
        // only covers building the dialog.
        if (id == R.id.menu_sort) {
            try {
                Dialog dialog = DialogUtil.sortDialog(this, new CallbackListener.DialogListener() {
                    @Override
                    public void onCallback(String result) {
                        // SORT_TYPE is the same stored key GetDataAsyncTask reads after each load,
                        // so a choice made here also applies to later loads. The default 0 means
                        // rows keep their loaded order.
                        int currentSortType = StorageUtil.loadInt(getApplicationContext(), "SORT_TYPE", 0);
                        // The dialog result must be a decimal string. For example, stored 0 and
                        // result "3" differ, so the rows are re-sorted oldest release first and 3
                        // is stored; picking "3" again does nothing.
                        int sortType = Integer.valueOf(result);
                        if (currentSortType != sortType) {
                            new SortAsyncTask().execute(sortType);
                            StorageUtil.storeInt(getApplicationContext(), "SORT_TYPE", sortType);
                        }
                    }
                });
                if (dialog != null) dialog.show();
            } catch (Exception ex) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code used when opening DetailActivity from the default click branch.
        // The list is reloaded only when that screen returns RESULT_OK.
        if (requestCode == Config.MAIN_REQUEST_DETAIL) {
            if (resultCode == RESULT_OK) {
                // Reloads with the current tableIndex and favorite mode. No Context is passed
                // because doInBackground does not read its arguments.
                new GetDataAsyncTask().execute();
            }
        }
    }

    /**
     * The adapter starts with an empty list, so the empty view shows at first. getExtras runs last
     * because it starts a load that writes into this adapter.
     */
    private void initViews() {
        swipeRefresh.setEnabled(false);
        mainAdapter = new MainAdapter(this, R.layout.main_list_item, new ArrayList<JSONObject>());
        mListView.setAdapter(mainAdapter);
        mListView.setEmptyView(progressBar);

        configViews();

        getExtras();
    }

    private void configViews() {
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setScrollViewCallbacks(this);
        // The scroll listener hides the button on scroll up. On scroll down it shows the button
        // except on the tables skipped in showActionButton, and the two lists of tables must stay
        // the same.
        mListView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
            @Override
            public void onScrollUp() {
                floatingActionButton.hide();
            }

            @Override
            public void onScrollDown() {
                switch (tableIndex) {
                    case 28:
                    case 30:
                    case 33:
                    case 35:
                    case 37:
                    case 42:
                    case 44:
                        break;
                    default:
                        floatingActionButton.show();
                        break;
                }
            }
        }));

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the mode the next tap will switch to: in favorites mode it shows
                // the list icon. The reload then asks the database for the rows that match the new
                // mode.
                favorite = !favorite;
                UIUtil.setImageResource(floatingActionButton, favorite ? R.drawable.ic_fab_list : R.drawable.ic_fab_favorite);
                new GetDataAsyncTask().execute(getApplicationContext());
            }
        });
    }

    /**
     * Submitting returns false so the search view keeps its default handling. Each change of text
     * re-filters the adapter at once.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            mainAdapter.filter(query);
            return false;
        }
    };

    /**
     * Sorts mainAdapter.jsonObjects in place on a background thread, then on the main thread
     * refreshes the list and copies the sorted rows into filterList. Every comparator returns 0
     * when a key is missing or a date cannot be parsed.
     */
    private class SortAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... sortTypes) {
            // Tables below 23 are sorted, the same tables that show the sort menu. For the others
            // the list keeps its loaded order, but onPostExecute still rebuilds filterList.
            if (tableIndex < 23 && mainAdapter.jsonObjects != null) {
                // Only the first argument is read. Callers pass the stored or chosen SORT_TYPE.
                int type = sortTypes[0];
                try {
                    switch (type) {
                        // Type 1 puts the lowest "opened" count first. For example, opened 2
                        // against 5 gives -1, so the row with 2 comes first. Rows with the same
                        // count are ordered newest release first.
                        case 1:
                            Collections.sort(mainAdapter.jsonObjects, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject json1, JSONObject json2) {
                                    try {
                                        int i1 = json1.getInt("opened");
                                        int i2 = json2.getInt("opened");
                                        if (i1 == i2) {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                            // The first date decides which format is used for both
                                            try {
                                                format.parse(json1.getString("released"));
                                            } catch (ParseException ex1) {
                                                format = new SimpleDateFormat("yyyy-MMM-dd");
                                            }
                                            // For example, "2020-03-05" parses with the numeric
                                            // month pattern. If the first row's date fails that
                                            // pattern, the short month name pattern is used for
                                            // both dates.
                                            Date date1 = format.parse(json1.getString("released"));
                                            Date date2 = format.parse(json2.getString("released"));
                                            return date2.compareTo(date1);
                                        }
                                        return i1 > i2 ? 1 : -1;
                                    } catch (Exception ex) {
                                    }
                                    return 0;
                                }
                            });
                            break;
                        // Type 2 is the reverse of type 1 on "opened", so the highest count comes
                        // first. Ties are still broken newest release first.
                        case 2:
                            Collections.sort(mainAdapter.jsonObjects, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject json1, JSONObject json2) {
                                    try {
                                        int i1 = json1.getInt("opened");
                                        int i2 = json2.getInt("opened");
                                        if (i1 == i2) {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                            try {
                                                format.parse(json1.getString("released"));
                                            } catch (ParseException ex1) {
                                                format = new SimpleDateFormat("yyyy-MMM-dd");
                                            }
                                            Date date1 = format.parse(json1.getString("released"));
                                            Date date2 = format.parse(json2.getString("released"));
                                            return date2.compareTo(date1);
                                        }
                                        return i1 > i2 ? -1 : 1;
                                    } catch (Exception ex) {
                                    }
                                    return 0;
                                }
                            });
                            break;
                        // Type 3 ignores "opened" and puts the oldest release first, the only
                        // ascending date order here.
                        case 3:
                            Collections.sort(mainAdapter.jsonObjects, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject json1, JSONObject json2) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        try {
                                            format.parse(json1.getString("released"));
                                        } catch (ParseException ex1) {
                                            format = new SimpleDateFormat("yyyy-MMM-dd");
                                        }
                                        Date date1 = format.parse(json1.getString("released"));
                                        Date date2 = format.parse(json2.getString("released"));
                                        return date1.compareTo(date2);
                                    } catch (Exception ex) {
                                    }
                                    return 0;
                                }
                            });
                            break;
                        case 4:
                            // Higher favorite value first. Equal values are ordered newest release
                            // first. If those dates fail to parse, the two rows compare as equal.
                            Collections.sort(mainAdapter.jsonObjects, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject json1, JSONObject json2) {
                                    try {
                                        int i1 = json1.getInt("favorite");
                                        int i2 = json2.getInt("favorite");
                                        if (i1 == i2) {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                            try {
                                                try {
                                                    format.parse(json1.getString("released"));
                                                } catch (ParseException ex1) {
                                                    format = new SimpleDateFormat("yyyy-MMM-dd");
                                                }
                                                Date date1 = format.parse(json1.getString("released"));
                                                Date date2 = format.parse(json2.getString("released"));
                                                return date2.compareTo(date1);
                                            } catch (Exception ex2) {
                                            }
                                        }
                                        // This line is also reached when the favorite values are
                                        // equal but the dates failed to parse. In that case
                                        // Integer.compare returns 0 and the two rows keep their
                                        // relative order.
                                        return Integer.compare(i2, i1);
                                    } catch (Exception ex) {
                                    }
                                    return 0;
                                }
                            });
                            break;
                        // Covers 0 and every value above 4. A dialog result of 0 arrives here when
                        // a different type was stored, and it gives newest release first.
                        default:
                            Collections.sort(mainAdapter.jsonObjects, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject json1, JSONObject json2) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        try {
                                            format.parse(json1.getString("released"));
                                        } catch (ParseException ex1) {
                                            format = new SimpleDateFormat("yyyy-MMM-dd");
                                        }
                                        Date date1 = format.parse(json1.getString("released"));
                                        Date date2 = format.parse(json2.getString("released"));
                                        return date2.compareTo(date1);
                                    } catch (Exception ex) {
                                    }
                                    return 0;
                                }
                            });
                            break;
                    }
                } catch (Exception ex) {
                }
            }
            // The result is always true and onPostExecute does not depend on it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // notifyDataSetChanged comes first and filterList is then rebuilt from the sorted
            // jsonObjects. Without the rebuild, searches would work on the order from before the
            // sort.
            if (mainAdapter != null) {
                if (mainAdapter.jsonObjects != null) {
                    mainAdapter.notifyDataSetChanged();
                    mainAdapter.filterList.clear();
                    mainAdapter.filterList.addAll(mainAdapter.jsonObjects);
                    showActionButton();
                }
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click action depends only on tableIndex: it opens one of three screens, speaks
            // the row title, or shows a meaning dialog.
            try {
                switch (tableIndex) {
                    // These tables open ItemActivity and pass the table index and the row's JSON
                    // as text.
                    case 28:
                    case 30:
                    case 33:
                    case 34: {
//                        Show Interstitial Advertisement
                        showInterstitialAd();

                        JSONObject jsonObject = mainAdapter.getItem(position);
                        Intent intent = new Intent(getBaseContext(), ItemActivity.class);
                        intent.putExtra("TABLE_INDEX", tableIndex);
                        intent.putExtra("EXTRAS", jsonObject.toString());

                        startActivity(intent);
                        return;
                    }
                    // These tables only speak the row title. A missing title or a null row is
                    // caught here and the tap is ignored.
                    case 32:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41: {
                        try {
                            JSONObject jsonObject = mainAdapter.getItem(position);
                            SpeechUtil speechUtil = SpeechUtil.getInstance(getApplicationContext());
                            if (speechUtil != null) {
                                speechUtil.say(jsonObject.getString("title"));
                            }
                        } catch (Exception ex) {
                        }
                        return;
                    }
                    // Like the ItemActivity branch, but ContentActivity also receives the clicked
                    // list position.
                    case 42:
                    case 43:
                    case 44: {
//                        Show Interstitial Advertisement
                        showInterstitialAd();

                        JSONObject jsonObject = mainAdapter.getItem(position);
                        Intent intent = new Intent(getBaseContext(), ContentActivity.class);
                        intent.putExtra("EXTRAS_POS", position);
                        intent.putExtra("TABLE_INDEX", tableIndex);
                        intent.putExtra("EXTRAS", jsonObject.toString());

                        startActivity(intent);
                        return;
                    }
                    // The full text is looked up by the row's id. The dialog opens only when that
                    // text is not empty.
                    case 45: {
                        JSONObject jsonObject = mainAdapter.getItem(position);
                        String content = DatabaseIO.database(getApplicationContext())
                                .getContentWithId(jsonObject.getInt("id"), tableIndex);
                        if (!TextUtils.isEmpty(content)) {
                            DialogUtil.meaningDialog(MainActivity.this, content).show();
                        }
                        return;
                    }
                    // Every other table needs a running MusicPlayerService; without one the tap is
                    // ignored before the ad is shown.
                    default: {
                        if (MusicPlayerService.getInstance() == null) {
                            return;
                        }

//                        Show Interstitial Advertisement
                        showInterstitialAd();

                        JSONObject jsonObject = mainAdapter.getItem(position);
                        if (jsonObject != null) {
                            // Saves the clicked position as audioIndex and writes the whole
                            // jsonObjects list as the "recent" playlist in the background.
                            // DetailActivity is then started for a result, so onActivityResult can
                            // reload when it returns RESULT_OK.
                            StorageUtil.storeInt(getApplicationContext(), "audioIndex", position);
                            new WriteDataAsyncTask().execute(mainAdapter.jsonObjects);
                            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                            intent.putExtra("EXTRAS", jsonObject.toString());
                            startActivityForResult(intent, Config.MAIN_REQUEST_DETAIL);
                        }
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * With no extras, tableIndex stays 0 and no load starts. A bundle without the key also gives 0
     * from getInt.
     */
    private void getExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tableIndex = bundle.getInt("TABLE_INDEX");
                new GetDataAsyncTask().execute(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the current table, filtered by favorite mode, on a background thread. Any failure
     * returns null, which onPostExecute treats like an empty result.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {
        @Override
        protected ArrayList<JSONObject> doInBackground(Context... contexts) {
            try {
                return DatabaseIO.database(getApplicationContext()).getLessons(tableIndex, favorite);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is set to GONE while loading. It comes back only through showActionButton
            // or through the empty-favorites branch.
            floatingActionButton.setVisibility(View.GONE);
            admobBanner(getApplicationContext(), adsView);

            // Tables 33 and 34 show a hint to tap for details, and table 35 shows a hint to tap
            // for the meaning.
            if (tableIndex == 33 || tableIndex == 34) {
                MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_to_detail_message));
            }

            if (tableIndex == 35) {
                MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_mean_message));
            }
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> result) {
            super.onPostExecute(result);
            try {
                // On a non-empty result, both lists are cleared and jsonObjects is filled.
                // filterList is filled here only when no sort is stored; otherwise SortAsyncTask
                // fills it after sorting.
                if (result != null && result.size() != 0) {
                    mainAdapter.jsonObjects.clear();
                    mainAdapter.filterList.clear();
                    mainAdapter.jsonObjects.addAll(result);

                    mainAdapter.setTableIndex(tableIndex);

                    int sortType = StorageUtil.loadInt(getApplicationContext(), "SORT_TYPE", 0);
                    if (sortType == 0) {
                        mainAdapter.notifyDataSetChanged();
                        mainAdapter.filterList.addAll(result);
                        showActionButton();
                    } else {
                        new SortAsyncTask().execute(sortType);
                    }
                    mainAdapter.setTableIndex(tableIndex);
                    mainAdapter.notifyDataSetChanged();
                } else {
                    // An empty favorites load switches back to the full list mode, resets the icon
                    // and shows the button. No reload starts, so the rows loaded before stay in
                    // the adapter.
                    if (favorite) {
                        favorite = !favorite;
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.favorite_item_not_found));
                        UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
                        floatingActionButton.setVisibility(View.VISIBLE);
                    } else {
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.item_not_found));
                    }
                }

                // Table indices below 28 map to Config.items one position lower (1 → 0); higher
                // indices map to Config.mores starting at 26 (28 → 2). Any exception here skips
                // the title and the ad load below.
                Item item = tableIndex < 28 ? Config.items.get(tableIndex - 1) : Config.mores.get(tableIndex - 26);

//                Set Action Bar Title
                setTitle(((EntryItem) item).getTitle());

//                Load Advertisements
                loadADS(getApplicationContext());

//                Check Storage Permission
                MUtil.isStoragePermissionGranted(MainActivity.this);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //    Write Playlist Data To Storage
    private class WriteDataAsyncTask extends AsyncTask<ArrayList<JSONObject>, Context, Void> {
        /**
         * Stores the first list passed in under "recent" off the main thread. Storage errors are
         * swallowed, and the task returns nothing to the main thread.
         */
        @Override
        protected Void doInBackground(ArrayList<JSONObject>... playlists) {
            try {
                if (playlists != null && playlists.length != 0) {
                    StorageUtil.storeAudio(getApplicationContext(), playlists[0], "recent");
                }
            } catch (Exception ex) {
            }
            return null;
        }
    }

    /**
     * The button becomes visible after a load or sort unless the table is one of those listed. On
     * those tables it stays hidden after each load because onPreExecute set it to GONE.
     */
    private void showActionButton() {
        switch (tableIndex) {
            case 28:
            case 30:
            case 33:
            case 35:
            case 37:
            case 42:
            case 44:
                break;
            default:
                floatingActionButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
