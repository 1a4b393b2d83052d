package com.belbelio.edu.american.conversation;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.adapter.SpeakAdapter;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.download.DownloadTask;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.player.OtherPlayer;
import com.belbelio.edu.american.conversation.util.FileUtils;

import org.json.JSONObject;

/**
 * Pronunciation sections; a speaker plays the entry's audio and caches it once it plays.
 */
public class PronActivity extends BASEActivity implements CallbackListener.AdapterCallback, CallbackListener.PlayerViewListener {

    @BindView(android.R.id.list) ListView listView;

    private OtherPlayer otherPlayer;
    /** The entry last sent to the player. */
    private JSONObject entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pron);
        ButterKnife.bind(this);
        setTitle(R.string.pron_title);
        otherPlayer = new OtherPlayer(this, this);
        listView.setAdapter(new SpeakAdapter(this, DatabaseIO.database(this).getPronunSections(), this));
        loadADS(this);
    }

    @Override
    protected void onDestroy() {
        otherPlayer.stop();
        super.onDestroy();
    }

    @Override
    public void showAds() {
        showInterstitialAd();
    }

    @Override
    public void onCallback(JSONObject jsonObject) {
        entry = jsonObject;
        otherPlayer.play(jsonObject.optString("audio"));
    }

    @Override
    public void onCache() {
        if (entry != null && !FileUtils.fileExists(this, entry.optString("audio")))
            new DownloadTask(this, null, false).execute(entry);
    }

    @Override public void onCompletedAudio() {}
    @Override public void onPlaying() {}
    @Override public void onPreparedAudio(int duration) {}
    @Override public void onPreparing(boolean preparing) {}
    @Override public void onPaused() {}
    @Override public void onTimeChanged(int time) {}
    @Override public void onDuration(int duration) {}
}
