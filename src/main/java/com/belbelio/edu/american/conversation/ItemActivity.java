/*
 * Shows a list of rows that the app's database returns for one table, chosen by the "TABLE_INDEX"
 * extra, and lets the user search them, hear a row's title spoken, switch between all rows and
 * favourites and, for table 99, add, edit or delete own words. onCreate binds the views, wires the
 * listeners and then calls getExtras, which sets the title and starts the first GetDataAsyncTask.
 * Every later change, such as a dialog callback, a delete or a tap on the floating button, reloads
 * by starting a new task. The task reads tableIndex, jsonObject and favorite on a background
 * thread and refills the adapter's jsonObjects and filterList on the UI thread.
 */
package com.belbelio.edu.american.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.belbelio.edu.american.conversation.adapter.ItemAdapter;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.dialog.StoreWordDialog;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.listener.LVScrollListener;
import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.util.DialogUtil;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.SpeechUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.belbelio.edu.american.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemActivity extends BASEActivity implements KEYConstants {

  @BindView(android.R.id.empty) ProgressBar progressBar;
  @BindView(android.R.id.list) ObservableListView mListView;
  @BindView(R.id.adsView) LinearLayout adsView;
  @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.fab) FloatingActionButton floatingActionButton;

  private ItemAdapter itemAdapter;
  /**
   * Parsed from the "EXTRAS" string for every table except 27, 29 and 99. Its "title" or "id"
   * becomes the query key in doInBackground. For those three tables it stays null, and they reach
   * the default branch there, which does not read it.
   */
  private JSONObject jsonObject;
  /**
   * Holds 28 only until getExtras overwrites it from the intent.
   */
  private int tableIndex = 28;
  /**
   * Passed as the last argument of every getItems call. The floating button flips it, and
   * onPostExecute sets it back to false when a favourites load comes back empty.
   */
  private boolean favorite;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    initViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);

    MenuItem searchItem = menu.findItem(R.id.menu_search);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

    if (searchView != null) {
      searchView.setOnQueryTextListener(onQueryTextListener);
    }

    // Only the own-vocabulary table shows the add and edit actions.
    if (tableIndex == 99) {
      menu.findItem(R.id.menu_add).setVisible(true);
      menu.findItem(R.id.menu_edit).setVisible(true);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {

    switch (item.getItemId()) {

      case R.id.menu_add:
        try {
          // An id of -1 with empty texts and false opens the dialog for a new word. The update
          // path instead passes the row's id, title, text and true.
          final StoreWordDialog storeWordDialog = StoreWordDialog.newInstance(-1, "", "", false);
          storeWordDialog.setDialogListener(new CallbackListener.DialogListener() {
            @Override public void onCallback(String actionCommand) {
              // The Context argument is optional because doInBackground ignores its params.
              new GetDataAsyncTask().execute();
            }
          });
          if (storeWordDialog != null) storeWordDialog.show(getSupportFragmentManager(), "store");
        } catch (Exception e) {

        }
        break;

      case R.id.menu_edit:
        try {
          // Edit works in two taps. The first tap shows the row checkboxes and changes the icon to
          // delete. The second tap asks for confirmation and deletes every checked row.
          if (!item.isChecked()) {
            item.setIcon(R.drawable.ic_action_delete);
            itemAdapter.showCheckBox(true);
            item.setChecked(true);
          } else {
            AlertDialog alertDialog = DialogUtil.deleteDialog(this, getString(R.string.delete_audio_message), new CallbackListener.DialogListener() {
              @Override public void onCallback(String actionCommand) {
                try {
                  // True only when a row is checked and every checked row was deleted; null while
                  // none is checked.
                  Boolean isDeleted = null;
                  for (JSONObject jsonObject : itemAdapter.jsonObjects) {
                    if (jsonObject.has("checked") && jsonObject.getBoolean("checked")) {
                      // deleteOwnWord runs before the && is checked, so every checked row is still
                      // attempted. For example, with A ok, B failing and C ok, the value goes
                      // true, then false, then stays false, because FALSE != FALSE is false.
                      isDeleted = DatabaseIO.database(getApplicationContext()).deleteOwnWord(jsonObject.getInt("id")) && isDeleted != Boolean.FALSE;
                    }
                  }
                  if (Boolean.TRUE.equals(isDeleted)) MUtil.toastMessage(getApplicationContext(), "Deleted");
                  // Runs whether or not anything was deleted, so the checkbox mode always ends and
                  // the icon goes back to edit.
                  itemAdapter.showCheckBox(false);
                  new GetDataAsyncTask().execute(getApplicationContext());
                  item.setIcon(R.drawable.ic_action_edit);
                  item.setChecked(false);
                } catch (Exception e) {

                }
              }
            });
            if (alertDialog != null) alertDialog.show();
          }
        } catch (Exception e) {

        }
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void finish() {
    // Always reports RESULT_CANCELED with the launching intent, whatever was added or deleted
    // here.
    setResult(RESULT_CANCELED, getIntent());
    super.finish();
  }

  ///////////////////////////////////////////
  // region INITIALIZE THE VIEWS
  ///////////////////////////////////////////

  /**
   * Initialize the views
   */
  private void initViews() {
    // Pull-to-refresh is turned off, so lists reload only through GetDataAsyncTask.
    swipeRefresh.setEnabled(false);
    itemAdapter = new ItemAdapter(ItemActivity.this, R.layout.main_list_item, new ArrayList<JSONObject>());
    mListView.setAdapter(itemAdapter);
    // The progress bar is the list's empty view, so it shows whenever the adapter holds no rows,
    // both during the first load and after a result clears the list.
    mListView.setEmptyView(progressBar);
    // set up the listeners
    configViews();
    // Runs last so the adapter and listeners exist before the first task fills the list.
    getExtras();
  }

  /**
   * Set up the listeners of the views
   */
  private void configViews() {
    mListView.setOnItemClickListener(onItemClickListener);
    mListView.setScrollViewCallbacks(this);
    mListView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
      @Override public void onScrollUp() {
        floatingActionButton.hide();
      }

      @Override public void onScrollDown() {
        // Table 34 never gets the button back on scroll, which matches onPostExecute.
        if (tableIndex != 34) floatingActionButton.show();
      }
    }));

    itemAdapter.setAdapterCallback(new CallbackListener.ItemClickCallback() {
      @Override public void onCallback(int buttonId, final int position) {
        try {
          final JSONObject jsonObject = itemAdapter.getItem(position);
          if (jsonObject != null) {
            switch (buttonId) {

              case R.id.item_delete:
                AlertDialog alertDialog = DialogUtil.deleteDialog(ItemActivity.this, getString(R.string.delete_audio_message), new CallbackListener.DialogListener() {
                  @Override public void onCallback(String actionCommand) {
                    try {
                      // Deletes by the row's "id" and reloads only on success.
                      boolean isDeleted = DatabaseIO.database(getApplicationContext()).deleteOwnWord(jsonObject.getInt("id"));
                      if (isDeleted) {
                        MUtil.toastMessage(getApplicationContext(), "Deleted");
                        new GetDataAsyncTask().execute(getApplicationContext());
                      } else MUtil.toastMessage(getApplicationContext(), "Error. Please try again");
                    } catch (Exception e) {

                    }
                  }
                });

                if (alertDialog != null) alertDialog.show();
                break;

              case R.id.item_update:
                // Picks which field fills the dialog: "meaning" when HIDE_DEFINITION is set,
                // otherwise "desc". The "Definition: " prefix is stripped, so "Definition: to run"
                // becomes "to run".
                final String informationKey = StorageUtil.loadBool(getApplicationContext(), "HIDE_DEFINITION", false) ? "meaning" : "desc";
                final StoreWordDialog storeWordDialog;
                storeWordDialog = StoreWordDialog.newInstance(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString(informationKey).replace("Definition: ", ""), true);
                storeWordDialog.setDialogListener(new CallbackListener.DialogListener() {
                  @Override public void onCallback(String actionCommand) {
                    new GetDataAsyncTask().execute(getApplicationContext());
                  }
                });
                if (storeWordDialog != null) storeWordDialog.show(getSupportFragmentManager(), "show");
                break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The icon shows ic_fab_list while favourites are on and ic_fab_favorite while all rows
        // are shown.
        favorite = !favorite;
        // set new image
        UIUtil.setImageResource(floatingActionButton, favorite ? R.drawable.ic_fab_list : R.drawable.ic_fab_favorite);
        new GetDataAsyncTask().execute(getApplicationContext());
      }
    });
  }

  // endregion

  /**
   * Read the extras, set the title and start loading the data
   */
  private void getExtras() {
    try {
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // Bundle.getInt returns 0 when the key is absent, and 0 falls into the EXTRAS branch
        // below.
        tableIndex = extras.getInt("TABLE_INDEX");

        // These three tables get fixed titles and need no EXTRAS. Any other table must carry a
        // JSON "EXTRAS" string with a "title". If it is missing or malformed, the exception is
        // caught and no load starts.
        if (tableIndex == 27 || tableIndex == 29 || tableIndex == 99) {
          String title = "";
          if (tableIndex == 27) title = "Most Common Phrase";
          else if (tableIndex == 29) title = "Most Common Words";
          else title = "Your Vocabulary";
          setTitle(title);
        } else {
          String strExtras = extras.getString("EXTRAS");
          jsonObject = new JSONObject(strExtras);
          setTitle(jsonObject.getString("title"));
        }

        // start loading the data
        new GetDataAsyncTask().execute();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Get the data on the background
   */
  private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {
    /**
     * The query key depends on the table. Table 33 uses the title. Tables 28, 30 and 34 use the id
     * as text, so id 5 gives "5". Table 99 uses "". Every other table uses "999". On any exception
     * it returns null, which onPostExecute treats the same as an empty result.
     */
    @Override protected ArrayList<JSONObject> doInBackground(Context... params) {
      try {
        switch (tableIndex) {

          case 33:
            return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, jsonObject.getString("title"), favorite);

          case 28:
          case 30:
          case 34:
            return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, Integer.toString(jsonObject.getInt("id")), favorite);

          case 99:
            return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "", favorite);

          default:
            return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "999", favorite);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // Hidden while loading. onPostExecute shows it again, except for table 34 or when a
      // non-favourites load comes back empty.
      floatingActionButton.setVisibility(View.GONE);
      // check for the ads
      admobBanner(getApplicationContext(), adsView);
      // show hint about the audio
      if (tableIndex == 27 || tableIndex == 28)
        MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_phrase_audio_message));
      if (tableIndex == 29 || tableIndex == 30)
        MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_word_audio_message));
    }

    @Override protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
      super.onPostExecute(jsonObjects);
      try {
        // An empty favourites result keeps the previous rows on screen and only switches the mode
        // back to all items and resets the icon; it does not reload. Any other empty result, such as
        // after the last own word is deleted, empties the list.
        if (jsonObjects == null || jsonObjects.size() == 0) {
          if (favorite) {
            // Because the flag is reset here, the next tap on the button turns favourites back on.
            favorite = !favorite;
            floatingActionButton.setVisibility(View.VISIBLE);
            MUtil.toastMessage(getApplicationContext(), getString(R.string.favorite_item_not_found));
            UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
          } else {
            itemAdapter.clear();
            itemAdapter.filterList.clear();
            MUtil.toastMessage(getApplicationContext(), getString(R.string.item_not_found));
          }
          return;
        }

        // reset the list
        itemAdapter.jsonObjects.clear();
        itemAdapter.filterList.clear();
        // add all objects
        itemAdapter.addAll(jsonObjects);
        itemAdapter.filterList.addAll(jsonObjects);
        // set the adapter data
        itemAdapter.setTableIndex(tableIndex);
        itemAdapter.notifyDataSetChanged();


        // Table 34 keeps the button hidden after loading too.
        if (tableIndex != 34) floatingActionButton.setVisibility(View.VISIBLE);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Listener - SEARCH QUERY
   */
  private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
    @Override
    public boolean onQueryTextSubmit(String query) {
      // Submit returns false so it is left to the SearchView's default handling. Filtering already
      // happens on every change below.
      return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
      // Runs on each keystroke, including when the query is cleared.
      itemAdapter.filter(query);
      return false;
    }
  };

  /**
   * Listener - ITEM CLICK
   */
  private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
        JSONObject jsonObject = itemAdapter.getItem(position);

        SpeechUtil textToSpeechUtil = SpeechUtil.getInstance(getApplicationContext());
        // Speaks the row's title. Any exception, such as a missing "title", is swallowed, so the
        // tap then does nothing.
        if (textToSpeechUtil != null) textToSpeechUtil.say(jsonObject.getString("title"));
      } catch (Exception e) {

      }
    }
  };

}
