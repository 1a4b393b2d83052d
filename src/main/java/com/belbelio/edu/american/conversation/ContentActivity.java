package com.belbelio.edu.american.conversation;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.KEYConstants;
import com.belbelio.edu.american.conversation.parent.BASEActivity;

import org.json.JSONObject;

/**
 * Shows one grammar row (tables 42-44): its title and its content.
 */
public class ContentActivity extends BASEActivity implements KEYConstants {

    @BindView(R.id.content_title) TextView titleView;
    @BindView(R.id.content_text) TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);
        try {
            Bundle extras = getIntent().getExtras();
            JSONObject jsonObject = new JSONObject(extras.getString(KEY_EXTRAS));
            setTitle(jsonObject.getString("title"));
            titleView.setText(jsonObject.getString("title"));
            contentView.setText(DatabaseIO.database(this).getContentWithId(jsonObject.getInt("id"), extras.getInt(KEY_TABLE_INDEX)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
