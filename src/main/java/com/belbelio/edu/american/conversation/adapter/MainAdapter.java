/*
 * Binds lesson rows, each a JSONObject, into a list and lets the user toggle favorite and read
 * flags, download or delete audio, and hear the title spoken. getView fills a cached ViewHolder
 * from the row's keys. Click handlers write changes through DatabaseIO; when the call does not
 * return -1, they update both the button drawable and the stored JSONObject, so a later rebind
 * shows the new state. tableIndex, set through setTableIndex, is passed to the favorite update and
 * decides whether the read mark and speech handler appear. filter rebuilds the shown list from
 * filterList, which starts empty, so it must hold the full set first or every query leaves the
 * list empty.
 */
package com.belbelio.edu.american.conversation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.download.DownloadTask;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.Connectivity;
import com.belbelio.edu.american.conversation.util.DialogUtil;
import com.belbelio.edu.american.conversation.util.FileUtils;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.SpeechUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {
    /**
     * The same list object the superclass was given, so clearing or adding to it here changes what
     * ArrayAdapter and getCount see.
     */
    public ArrayList<JSONObject> jsonObjects;
    /**
     * Source list for filter; nothing in this class adds to it, so its contents have to be
     * supplied from outside.
     */
    public ArrayList<JSONObject> filterList;
    /**
     * Passed to updateFavorite. A value of 23 or more hides the read mark, and 32 to 34 leave the
     * avatar without a speech handler. Defaults to 0.
     */
    private int tableIndex = 0;
    private Typeface typeface;

    public MainAdapter(Context context, int textViewResourceId, ArrayList<JSONObject> objects) {
        super(context, textViewResourceId, objects);
        jsonObjects = objects;
        filterList = new ArrayList<JSONObject>();
    }

    @Override
    public int getCount() {
        return jsonObjects.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever filter changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final JSONObject jsonObject = getItem(position);

        // Only a new row inflates the layout and looks up its child views; recycled rows reuse the
        // holder kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.main_list_lesson_item, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            // Fonts are loaded from assets each time a row is inflated; the typeface field only
            // holds whichever one was loaded last.
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);

            holder.subtitle = convertView.findViewById(R.id.subtitle);
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Roboto-Light.ttf");
            holder.subtitle.setTypeface(typeface);

            holder.favoriteButton = convertView.findViewById(R.id.favoriteButton);
            holder.downloadButton = convertView.findViewById(R.id.downloadButton);
            holder.readMarkButton = convertView.findViewById(R.id.readMarkButton);
            holder.avatar = convertView.findViewById(R.id.avatar);

            holder.jsonObject = jsonObject;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The recycled holder is repointed at the row now being shown.
            holder.jsonObject = jsonObject;
        }

        try {
            holder.title.setText(jsonObject.getString("title"));

            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                String description = jsonObject.getString("desc");
                // With a category the subtitle gets a prefix: category "Travel" and desc "At the
                // airport" give "Travel At the airport". A row without desc hides the subtitle
                // even if it has a category.
                if (jsonObject.has("category")) {
                    String category = jsonObject.getString("category");
                    description = category + " " + description;
                }
                holder.subtitle.setText(description);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // A row without a favorite key hides the button, but the click listener below is still
            // attached.
            if (jsonObject.has("favorite")) {
                holder.favoriteButton.setVisibility(View.VISIBLE);
                if (jsonObject.getString("favorite").equals("1")) {
                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorited_selector);

                } else {
                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                }
            } else {
                holder.favoriteButton.setVisibility(View.GONE);
            }
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The stored string "1" toggles to "0" and anything else toggles to "1".
                        // The boolean passed to updateFavorite is true when the row was "1". A
                        // missing key throws, and the exception is only printed.
                        if (jsonObject.getString("favorite").equals("1")) {
                            int check = DatabaseIO.database(getContext()).updateFavorite(
                                    jsonObject.getInt("id"), true, tableIndex);
                            // A -1 result leaves both the drawable and the JSON unchanged; any
                            // other result is treated as success.
                            if (check != -1) {
                                holder.favoriteButton
                                        .setBackgroundResource(R.drawable.btn_favorite_selector);
                                // Writing back into the adapter's item keeps the state for the
                                // next bind of this position. getItem(position) is looked up at
                                // click time, so it is the same object as jsonObject only if the
                                // list has not changed since binding.
                                getItem(position).put("favorite", "0");
                            }
                        } else {
                            int check = DatabaseIO.database(getContext()).updateFavorite(
                                    jsonObject.getInt("id"), false, tableIndex);
                            if (check != -1) {
                                holder.favoriteButton
                                        .setBackgroundResource(R.drawable.btn_favorited_selector);
                                getItem(position).put("favorite", "1");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (jsonObject.has("audio")) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                // The listener depends on whether the file named by "audio" already exists: if it
                // is missing the button downloads, and if it is present the button deletes.
                if (!FileUtils.fileExists(getContext(), jsonObject.getString("audio"))) {
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_download_selector);
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DownloadTask downloadTask = new DownloadTask(getContext(), null, true);
                                // With the WIFI_ONLY preference on (default off), the task starts
                                // only on Wi-Fi; with it off, the task starts regardless of
                                // connection type.
                                if (StorageUtil.loadBool(getContext(), "WIFI_ONLY", false)) {
                                    if (Connectivity.isConnectedWifi(getContext())) {
                                        downloadTask.execute(jsonObject);
                                    } else {
                                        MUtil.toastMessage(getContext(), getContext().getString(R.string.wifi_only_message));
                                        // Returning here skips hiding the button, so the user can
                                        // tap again once connected to Wi-Fi.
                                        return;
                                    }
                                } else {
                                    downloadTask.execute(jsonObject);
                                }
                                // Once the task starts, the button is hidden and disabled; it
                                // becomes visible again only when getView binds this row anew.
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.downloadButton.setClickable(false);
                            } catch (Exception ex) {
                            }
                        }
                    });
                } else {
                    holder.downloadButton.setBackgroundResource(R.drawable.ic_delete_selector);
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Dialog dialog = DialogUtil.deleteDialog(getContext(), getContext().getString(R.string.delete_audio_message), new CallbackListener.DialogListener() {
                                    @Override
                                    public void onCallback(String str) {
                                        try {
                                            FileUtils.deleteFile(getContext(), jsonObject.getString("audio"));
                                            // Rebinding every row reruns the fileExists check, so
                                            // this row's button switches back to download once the
                                            // file is gone.
                                            notifyDataSetChanged();
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                                if (dialog != null) {
                                    dialog.show();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } else {
                holder.downloadButton.setVisibility(View.GONE);
            }

            // The read mark shows only for rows that have an opened key, and only while tableIndex
            // is below 23.
            if (jsonObject.has("opened") && tableIndex < 23) {
                holder.readMarkButton.setVisibility(View.VISIBLE);
                if (jsonObject.getString("opened").equals("1")) {
                    holder.readMarkButton.setBackgroundResource(R.drawable.btn_readed_selector);
                } else {
                    holder.readMarkButton.setBackgroundResource(R.drawable.btn_read_selector);
                }
                holder.readMarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same toggle as the favorite button: "1" becomes "0" via
                            // updateReadMark(false), anything else becomes "1" via true. Each
                            // change applies only when the call does not return -1.
                            if (jsonObject.getString("opened").equals("1")) {
                                int check = DatabaseIO.database(getContext()).updateReadMark(
                                        jsonObject.getInt("id"), false);
                                if (check != -1) {
                                    holder.readMarkButton
                                            .setBackgroundResource(R.drawable.btn_read_selector);
                                    getItem(position).put("opened", "0");
                                }
                            } else {
                                int check = DatabaseIO.database(getContext()).updateReadMark(
                                        jsonObject.getInt("id"), true);
                                if (check != -1) {
                                    holder.readMarkButton
                                            .setBackgroundResource(R.drawable.btn_readed_selector);
                                    getItem(position).put("opened", "1");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.readMarkButton.setVisibility(View.GONE);
            }

            // The avatar image is reset on each bind because the view may be recycled; speakOut
            // then decides whether it gets a speech listener.
            holder.avatar.setImageResource(R.drawable.ic_headphone);
            speakOut(holder, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Attaches a listener that reads the row's title aloud through SpeechUtil.getInstance. The tap
     * does nothing when getInstance returns null at click time.
     */
    private void speakOut(ViewHolder holder, final JSONObject jsonObject) {
        try {
            // Tables 32, 33 and 34 get no new listener, so a recycled avatar keeps whatever
            // listener it was last given.
            switch (tableIndex) {
                case 32:
                case 33:
                case 34:
                    break;
                default:
                    holder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpeechUtil speechUtil = SpeechUtil.getInstance(getContext());
                            if (speechUtil != null) {
                                try {
                                    speechUtil.say(jsonObject.getString("title"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Case-insensitive substring match on title using the default locale: query "Hello" keeps a
     * row titled "Say hello again". An empty query restores every entry of filterList. A row
     * without a title throws, which stops the loop with the list only partly rebuilt and skips
     * notifyDataSetChanged.
     */
    public void filter(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            // Clearing the shared list first means the shown rows are exactly the matches.
            jsonObjects.clear();
            if (query.length() == 0) {
                jsonObjects.addAll(filterList);
            } else {
                for (JSONObject jsonObject : filterList)
                    if (jsonObject.getString("title").toLowerCase(Locale.getDefault())
                            .contains(query))
                        jsonObjects.add(jsonObject);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favorite clicks read this field at click time, but visibility and speech listeners change
     * only when rows are bound again.
     */
    public void setTableIndex(int index) {
        tableIndex = index;
    }

    /**
     * Cached child views for one row, plus the JSONObject last bound to it; stored in the row
     * view's tag.
     */
    public static class ViewHolder {
        public JSONObject jsonObject;
        public ImageButton downloadButton;
        public ImageButton readMarkButton;
        private TextView title, subtitle;
        private ImageView avatar;
        private ImageButton favoriteButton;
    }
}
