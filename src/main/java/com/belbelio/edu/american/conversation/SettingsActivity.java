package com.belbelio.edu.american.conversation;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.parent.BASEActivity;
import com.belbelio.edu.american.conversation.util.StorageUtil;

/**
 * Four on/off settings, each stored the moment it changes. TabActivity compares NIGHT_MODE on return.
 */
public class SettingsActivity extends BASEActivity {

    @BindView(R.id.switch_wifi_only) SwitchCompat wifiOnly;
    @BindView(R.id.switch_cache) SwitchCompat cache;
    @BindView(R.id.switch_hide_definition) SwitchCompat hideDefinition;
    @BindView(R.id.switch_night_mode) SwitchCompat nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setTitle(R.string.title_settings);
        bind(wifiOnly, "WIFI_ONLY", false);
        bind(cache, "CACHE_KEY", true);
        bind(hideDefinition, "HIDE_DEFINITION", false);
        bind(nightMode, "NIGHT_MODE", false);
    }

    private void bind(SwitchCompat view, final String key, boolean def) {
        view.setChecked(StorageUtil.loadBool(this, key, def));
        view.setOnCheckedChangeListener((button, checked) -> StorageUtil.storeBool(this, key, checked));
    }
}
