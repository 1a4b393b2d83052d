package com.belbelio.edu.american.conversation;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PronActivity_ViewBinding implements Unbinder {
  private PronActivity target;

  public PronActivity_ViewBinding(PronActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PronActivity_ViewBinding(PronActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    PronActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
