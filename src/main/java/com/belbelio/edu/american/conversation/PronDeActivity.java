package com.belbelio.edu.american.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.player.OtherPlayer;

import org.json.JSONObject;

/**
 * One pronunciation entry (the EXTRAS JSON from SpeakAdapter): title, content and its audio.
 */
public class PronDeActivity extends BASEActivity {

    @BindView(R.id.content_title) TextView titleView;
    @BindView(R.id.content_text) TextView contentView;
    @BindView(R.id.listen_button) Button listenButton;

    private OtherPlayer otherPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pron_de);
        ButterKnife.bind(this);
        otherPlayer = new OtherPlayer(this, null);
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("EXTRAS"));
            setTitle(jsonObject.getString("title"));
            titleView.setText(jsonObject.getString("title"));
            contentView.setText(jsonObject.optString("content"));
            final String audio = jsonObject.optString("audio");
            if (TextUtils.isEmpty(audio)) {
                listenButton.setVisibility(View.GONE);
            } else {
                listenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otherPlayer.play(audio);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        otherPlayer.stop();
        super.onDestroy();
    }
}
