/*
 * Shows one row per section of pronunciation items. Each entry is cast to SectionItem, and its
 * title is passed to DatabaseIO.getItems to fetch the JSON items listed under it. Each item
 * becomes a tag in the row's PredicateLayout: tapping the text opens PronDeActivity with the
 * item's JSON, and tapping the speaker hands the item to the AdapterCallback. When the callback is
 * null, ad and playback requests are dropped, but the detail screen still opens.
 */
package com.belbelio.edu.american.conversation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbelio.edu.american.conversation.PronDeActivity;
import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.common.Item;
import com.belbelio.edu.american.conversation.common.SectionItem;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.IntentUtil;
import com.belbelio.edu.american.conversation.views.PredicateLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpeakAdapter extends ArrayAdapter<Item> implements KEYConstants {

    private ArrayList<Item> items;
    private LayoutInflater inflater;
    /**
     * Optional; receives showAds before each detail screen opens and onCallback for each speaker
     * tap.
     */
    private CallbackListener.AdapterCallback adapterCallback;

    public SpeakAdapter(Context context, ArrayList<Item> items,
                        CallbackListener.AdapterCallback callback) {
        super(context, 0, items);
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapterCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only new rows inflate the layout and set the bold font; recycled rows reuse the Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.pron_list_item, null);
            holder.title = convertView.findViewById(R.id.list_item_section_text);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);
            holder.predicateLayout = convertView.findViewById(R.id.predicate_layout);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        try {
            final Item entity = items.get(position);
            if (entity != null) {
                // Every non-null entry is cast to SectionItem. An entry of another Item type
                // throws before setText, so the row keeps the content from its last bind.
                final SectionItem sectionItem = (SectionItem) entity;
                holder.title.setText(sectionItem.getTitle());
                // Cleared first because a recycled row still holds the previous section's tags.
                holder.predicateLayout.removeAllViews();

                // The database is queried on every bind, so scrolling repeats the lookup for each
                // row that comes into view.
                ArrayList<JSONObject> jsonObjects = DatabaseIO.database(getContext()).getItems(25, sectionItem.getTitle(), false);
                for (final JSONObject jsonObject : jsonObjects) {
                    View child = inflater.inflate(R.layout.pron_predicate_item, null);
                    TextView tvTag = child.findViewById(R.id.title);
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ads are requested before the activity starts; the item travels as
                            // its JSON string under the EXTRAS key.
                            if (adapterCallback != null)
                                adapterCallback.showAds();

                            Intent intent = new Intent(getContext(), PronDeActivity.class);
                            intent.putExtra("EXTRAS", jsonObject.toString());
                            IntentUtil.startActivity(getContext(), intent);
                        }
                    });
                    tvTag.setText(jsonObject.getString("title"));
                    ImageButton imageButton = child.findViewById(R.id.speak);
                    // getString throws when an item lacks an audio key, which jumps to the catch
                    // below and leaves the rest of the section's tags unadded. An empty value only
                    // hides the speaker button.
                    if (!TextUtils.isEmpty(jsonObject.getString("audio"))) {
                        imageButton.setVisibility(View.VISIBLE);
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adapterCallback != null)
                                    adapterCallback.onCallback(jsonObject);
                            }
                        });
                    } else {
                        imageButton.setVisibility(View.GONE);
                    }

                    holder.predicateLayout.addView(child, new ViewGroup.LayoutParams(20, 20));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Cached title view and tag container for one row.
     */
    private static class Holder {
        private TextView title;
        private PredicateLayout predicateLayout;
    }
}
