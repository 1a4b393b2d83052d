package com.belbelio.edu.american.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.adapter.QuizAdapter;
import com.belbelio.edu.american.conversation.common.AnswerItem;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.parent.BASEActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ten vocabulary questions; Check marks right and wrong answers and shows the score.
 */
public class QuizActivity extends BASEActivity implements KEYConstants {

    @BindView(R.id.quiz_list) ExpandableListView listView;
    @BindView(R.id.score_text) TextView scoreView;
    @BindView(R.id.check_button) Button checkButton;

    private final List<String> questions = new ArrayList<String>();
    private final HashMap<Integer, List<AnswerItem>> answers = new HashMap<Integer, List<AnswerItem>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);
        setTitle(R.string.quiz_title);

        try {
            for (JSONObject quiz : DatabaseIO.database(this).getQuiz(10)) {
                JSONArray array = quiz.getJSONArray(KEY_ANSWERS);
                List<AnswerItem> items = new ArrayList<AnswerItem>();
                for (int i = 0; i < array.length(); i++)
                    items.add(new AnswerItem(array.getString(i), quiz.getString(KEY_CORRECT)));
                answers.put(questions.size(), items);
                questions.add(quiz.getInt(KEY_QNUMBER) + ". " + quiz.getString(KEY_QUESTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final QuizAdapter quizAdapter = new QuizAdapter(this, questions, answers);
        listView.setAdapter(quizAdapter);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quizAdapter.setCompare(true);
                quizAdapter.notifyDataSetChanged();
                int score = 0;
                for (List<AnswerItem> items : answers.values())
                    for (AnswerItem item : items)
                        if (item.isChecked() && item.compare()) score++;
                scoreView.setText(getString(R.string.quiz_score, score, questions.size()));
            }
        });
    }
}
