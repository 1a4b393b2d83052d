/*
 * Renders a menu that mixes section headers and entries from a list of Item, picking the layout by
 * isSection and casting to SectionItem or EntryItem. Each call inflates a fresh view instead of
 * reusing convertView, which is returned untouched only when the item is null. Entry icons are
 * chosen by absolute position in the list, and two of them also depend on tabIndex, set through
 * setTabIndex.
 */
package com.belbelio.edu.american.conversation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.common.EntryItem;
import com.belbelio.edu.american.conversation.common.Item;
import com.belbelio.edu.american.conversation.common.SectionItem;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Item> {

    private ArrayList<Item> items;
    private LayoutInflater inflater;
    /**
     * Defaults to 1; only the value 2 changes anything, namely the icons at positions 21 and 22.
     */
    private int tabIndex = 1;
    private Typeface typeface;

    public MenuAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Item item = items.get(position);
        if (item != null) {
            if (item.isSection()) {
                final SectionItem sectionItem = (SectionItem) item;
                // Section rows drop click and long-click handling so they act as plain headers.
                view = inflater.inflate(R.layout.fragment_list_section, null);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                final TextView sectionView = view.findViewById(R.id.list_item_section_text);
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
                sectionView.setTypeface(typeface);
                sectionView.setText(sectionItem.getTitle());
            } else {
                final EntryItem entryItem = (EntryItem) item;
                view = inflater.inflate(R.layout.fragment_list_item, null);
                final TextView title = view.findViewById(R.id.title);
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
                title.setTypeface(typeface);
                final TextView subtitle = view.findViewById(R.id.subtitle);
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
                subtitle.setTypeface(typeface);
                title.setText(entryItem.getTitle());
                // A null or empty subtitle hides the field instead of leaving a blank line.
                if (!TextUtils.isEmpty(entryItem.getSubtitle())) {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(entryItem.getSubtitle());
                } else {
                    subtitle.setVisibility(View.GONE);
                }
                ImageView avatar = view.findViewById(R.id.avatar);
                setIcon(avatar, position);
            }
        }
        return view;
    }

    /**
     * Positions count section rows too, so inserting an item earlier in the list shifts which
     * entry gets each icon. Position 21 shows the rate icon only when tabIndex is 2 and the
     * headphone otherwise; 27 gets pronunciation, 28 recent, 30 settings, and any unlisted
     * position the headphone.
     */
    private void setIcon(ImageView imageView, int position) {
        switch (position) {
            case 28:
                imageView.setImageResource(R.drawable.ic_recent_selector);
                break;
            case 21:
                imageView.setImageResource(tabIndex == 2 ? R.drawable.ic_rate_selector : R.drawable.ic_headphone);
                break;
            case 22:
                imageView.setImageResource(tabIndex == 2 ? R.drawable.ic_feedback_selector : R.drawable.ic_headphone);
                break;
            case 27:
                imageView.setImageResource(R.drawable.ic_pronunciation);
                break;
            case 30:
                imageView.setImageResource(R.drawable.ic_setting_selector);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_headphone);
                break;
        }
    }

    /**
     * Rows already on screen keep their icons until they are bound again.
     */
    public void setTabIndex(int index) {
        tabIndex = index;
    }
}
