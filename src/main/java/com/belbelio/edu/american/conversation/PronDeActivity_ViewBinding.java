package com.belbelio.edu.american.conversation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PronDeActivity_ViewBinding implements Unbinder {
  private PronDeActivity target;

  public PronDeActivity_ViewBinding(PronDeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PronDeActivity_ViewBinding(PronDeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentView'", TextView.class);
    target.listenButton = Utils.findRequiredViewAsType(source, R.id.listen_button, "field 'listenButton'", Button.class);
  }

  @Override
  public void unbind() {
    PronDeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.listenButton = null;
  }
}
