/*
 * Draws each JSONObject row from MainAdapter's list as a row with a title, an optional subtitle, a
 * speak button, a favorite toggle and an optional checkbox. Edit and delete buttons appear only
 * for table 99. The tableIndex given through setTableIndex decides which buttons show and which
 * table a favorite tap updates; until it is set it is 0. Favorite and checkbox taps write back
 * into the same JSONObject, so the state survives view recycling and redraws.
 */
package com.belbelio.edu.american.conversation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.SpeechUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Word and phrase rows on MainAdapter's list and filter. Table 99 (own words) adds edit and
 * delete buttons, reported through the callback.
 */
public class ItemAdapter extends MainAdapter {
    /**
     * Index of the table being shown. 99 turns on edit and delete, and 27 is remapped before
     * favorites are written. It stays 0 until setTableIndex is called.
     */
    private int tableIndex;
    /**
     * When true every row shows its checkbox; it changes only through showCheckBox, which redraws
     * the list.
     */
    private boolean showCheckBox;
    /**
     * Receives edit and delete taps; while it is null those taps do nothing.
     */
    private CallbackListener.ItemClickCallback callback;

    public ItemAdapter(Context context, int resource, ArrayList<JSONObject> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final JSONObject jsonObject = getItem(position);

        // A fresh view is inflated and its children are cached in a ViewHolder on the tag; a
        // recycled view reuses that holder. Every field below is therefore set again for the new
        // row, hidden states included.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item, parent, false);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            holder.favoriteButton = convertView.findViewById(R.id.favoriteButton);
            holder.updateButton = convertView.findViewById(R.id.item_update);
            holder.deleteButton = convertView.findViewById(R.id.item_delete);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any JSON error, such as a row without "title", is only printed, and the row is returned
        // partly filled.
        try {
            holder.title.setText(jsonObject.getString("title"));
            // The subtitle is set to GONE rather than given empty text, so a recycled row never
            // shows the previous row's description.
            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(jsonObject.getString("desc"));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeechUtil speechUtil = SpeechUtil.getInstance(getContext());
                    // getInstance may give null, and then the tap is ignored. optString gives an
                    // empty string for a missing title.
                    if (speechUtil != null) speechUtil.say(jsonObject.optString("title"));
                }
            });

            // The button shows only for rows whose query selected the favorite column. DatabaseIO
            // returns that column as the string "1" or "0".
            if (jsonObject.has("favorite")) {
                holder.favoriteButton.setVisibility(View.VISIBLE);
                holder.favoriteButton.setBackgroundResource(jsonObject.getString("favorite").equals("1")
                        ? R.drawable.btn_favorited_selector : R.drawable.btn_favorite_selector);
                // As in MainAdapter: updateFavorite gets the state before the toggle. The phrase
                // list 27 goes as 28: updateFavorite reads 27 as the "General" lessons.
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The state is read from the JSONObject at tap time, so repeated taps
                            // alternate. Example: favorite "0" gives wasFavorite false, the
                            // database stores 1, and the object gets "1" and the favorited icon.
                            boolean wasFavorite = jsonObject.getString("favorite").equals("1");
                            // updateFavorite returns a row count, or -1 on any error; only -1
                            // leaves the icon and the stored state unchanged.
                            if (DatabaseIO.database(getContext()).updateFavorite(jsonObject.getInt("id"), wasFavorite, tableIndex == 27 ? 28 : tableIndex) != -1) {
                                jsonObject.put("favorite", wasFavorite ? "0" : "1");
                                holder.favoriteButton.setBackgroundResource(wasFavorite
                                        ? R.drawable.btn_favorite_selector : R.drawable.btn_favorited_selector);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.favoriteButton.setVisibility(View.GONE);
            }

            // Edit and delete show only for table 99, but their listeners are set on every row
            // either way.
            int ownWord = tableIndex == 99 ? View.VISIBLE : View.GONE;
            holder.updateButton.setVisibility(ownWord);
            holder.deleteButton.setVisibility(ownWord);
            // One listener serves both buttons. The callback tells edit from delete by the tapped
            // view's id (R.id.item_update or R.id.item_delete) and gets the row position captured
            // at bind time.
            View.OnClickListener buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onCallback(v.getId(), position);
                }
            };
            holder.updateButton.setOnClickListener(buttonListener);
            holder.deleteButton.setOnClickListener(buttonListener);

            holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            // optBoolean gives false when there is no "checked" key, so rows start unchecked.
            holder.checkBox.setChecked(jsonObject.optBoolean("checked"));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stored in the row as a boolean, so a recycled view restores it through
                        // setChecked above.
                        jsonObject.put("checked", ((CheckBox) v).isChecked());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setAdapterCallback(CallbackListener.ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands the index to MainAdapter as well and keeps a copy for getView.
     */
    @Override
    public void setTableIndex(int index) {
        super.setTableIndex(index);
        tableIndex = index;
    }

    public void showCheckBox(boolean show) {
        showCheckBox = show;
        // Redraws the visible rows so the checkbox visibility changes at once.
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, cached on the row view's tag.
     */
    private static class ViewHolder {
        private ImageView avatar;
        private TextView title, subtitle;
        private ImageButton favoriteButton, updateButton, deleteButton;
        private CheckBox checkBox;
    }
}
