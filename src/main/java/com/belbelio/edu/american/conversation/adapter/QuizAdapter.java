/*
 * Shows a quiz as an expandable list. Each header string is a question, and the AnswerItem list
 * stored under the same index in the map holds its answers. Tapping an answer or its checkbox
 * makes it the only checked one in its group and rebinds. After setCompare(true), the next bind
 * marks correct answers and wrong checked ones with colors and icons. Every group is expanded as
 * soon as it is drawn.
 */
package com.belbelio.edu.american.conversation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.common.AnswerItem;
import com.belbelio.edu.american.conversation.util.UIUtil;

import java.util.HashMap;
import java.util.List;

public class QuizAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Keyed by group position; a group with no key has no answers, and getChildrenCount reports 0
     * for it.
     */
    private HashMap<Integer, List<AnswerItem>> _listDataChild;

    private LayoutInflater inflater;
    /**
     * When true, getChildView grades each answer; when false, all answers are drawn neutral.
     */
    private boolean compare;

    public QuizAdapter(Context context, List<String> listDataHeader,
                       HashMap<Integer, List<AnswerItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group missing from the map, consistent with getChildrenCount
        // returning 0 there.
        if (_listDataChild.containsKey(groupPosition)) {
            return this._listDataChild.get(groupPosition).get(childPosition);
        }
        return null;

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final AnswerItem answerItem = (AnswerItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quiz_list_item, null);
        }

        TextView textView = convertView.findViewById(R.id.quiz_item_text);
        CheckBox checkBox = convertView.findViewById(R.id.quiz_item_cb);
        ImageView imageView = convertView.findViewById(R.id.avatar);
        // Both the checkbox and the whole row route to the same handler, so either tap selects the
        // answer.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener(groupPosition, childPosition);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener(groupPosition, childPosition);
            }
        });

        // Color and icon are reset before grading because a recycled row may still show the
        // previous answer's result.
        UIUtil.setImageResource(imageView, R.drawable.ic_question_mark);
        checkBox.setChecked(answerItem.isChecked());
        textView.setText(answerItem.getTitle());
        textView.setTextColor(ContextCompat.getColor(_context, R.color.textColorSecond));
        // In compare mode a correct answer is highlighted whether or not it was chosen. A checked
        // wrong answer turns red with the false icon, and an unchecked wrong one stays neutral.
        if (compare) {
            if (answerItem.compare()) {
                textView.setTextColor(ContextCompat.getColor(_context, R.color.textColorCompare));
                UIUtil.setImageResource(imageView, R.drawable.ic_right_answer);
            } else if (answerItem.isChecked()) {
                textView.setTextColor(ContextCompat.getColor(_context, android.R.color.holo_red_dark));
                UIUtil.setImageResource(imageView, R.drawable.ic_false_answer);
            }
        }
        return convertView;
    }

    /**
     * Makes selection single-choice within a group: with 4 answers and childPosition 2, the flags
     * become false, false, true, false. A group missing from the map throws, and the click is
     * ignored.
     */
    private void onChildClickListener(int groupPosition, int childPosition) {
        try {
            List<AnswerItem> answerItems = _listDataChild.get(groupPosition);
            for (int i = 0; i < answerItems.size(); i++) {
                _listDataChild.get(groupPosition).get(i).setChecked(i == childPosition);
            }
            this.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (_listDataChild.containsKey(groupPosition)) {
            return this._listDataChild.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Expanding on every bind keeps all groups open. The cast fails quietly if the parent is
        // not an ExpandableListView.
        try {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        } catch (Exception ex) {
        }
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quiz_list_section, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.list_group_text);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Takes effect on the next bind; rows already shown are regraded only after
     * notifyDataSetChanged.
     */
    public void setCompare(boolean compare) {
        this.compare = compare;
    }
}
