package com.belbelio.edu.american.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.download.DownloadTask;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.belbelio.edu.american.conversation.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one lesson (the EXTRAS row) and plays its audio through MusicPlayerService. Player
 * callbacks arrive on other threads, so each one posts to the UI thread.
 */
public class DetailActivity extends BASEActivity implements CallbackListener.PlayerViewListener {

    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.subtitle)
    TextView subtitleView;
    @BindView(R.id.content)
    TextView contentView;
    @BindView(R.id.playButton)
    Button playButton;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private JSONObject lesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        admobBanner(this, adsView);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerService service = MusicPlayerService.getInstance();
                if (service != null) {
                    service.pauseMedia(service.isPlaying());
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicPlayerService service = MusicPlayerService.getInstance();
                if (fromUser && service != null) {
                    service.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        try {
            lesson = new JSONObject(getIntent().getStringExtra("EXTRAS"));
            setTitle(lesson.getString("title"));
            titleView.setText(lesson.getString("title"));
            subtitleView.setText(lesson.optString("category") + "  " + lesson.optString("released"));
            contentView.setText(lesson.optString("content"));
            DatabaseIO.database(this).updateReadMark(lesson.getInt("id"), true);

            MusicPlayerService service = MusicPlayerService.getInstance();
            if (!TextUtils.isEmpty(lesson.optString("audio")) && service != null) {
                service.play(lesson, this);
            } else {
                playButton.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The caller reloads its list on RESULT_OK, picking up the new read mark.
        setResult(RESULT_OK);
        super.finish();
    }

    private void setPlayText(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setText(resId);
            }
        });
    }

    private void setMax(final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setMax(duration);
            }
        });
    }

    @Override
    public void onCompletedAudio() {
        setPlayText(R.string.play);
    }

    @Override
    public void onPlaying() {
        setPlayText(R.string.pause);
    }

    @Override
    public void onPaused() {
        setPlayText(R.string.play);
    }

    @Override
    public void onPreparedAudio(int duration) {
        setMax(duration);
    }

    @Override
    public void onDuration(int duration) {
        setMax(duration);
    }

    @Override
    public void onTimeChanged(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(time);
            }
        });
    }

    @Override
    public void onPreparing(final boolean preparing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(preparing ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCache() {
        // Keeps a local copy so the next play needs no connection.
        try {
            if (!FileUtils.fileExists(this, lesson.getString("audio"))) {
                new DownloadTask(this, null, false).execute(lesson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
