package com.belbelio.edu.american.conversation;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.wifiOnly = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'wifiOnly'", SwitchCompat.class);
    target.cache = Utils.findRequiredViewAsType(source, R.id.switch_cache, "field 'cache'", SwitchCompat.class);
    target.hideDefinition = Utils.findRequiredViewAsType(source, R.id.switch_hide_definition, "field 'hideDefinition'", SwitchCompat.class);
    target.nightMode = Utils.findRequiredViewAsType(source, R.id.switch_night_mode, "field 'nightMode'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiOnly = null;
    target.cache = null;
    target.hideDefinition = null;
    target.nightMode = null;
  }
}
