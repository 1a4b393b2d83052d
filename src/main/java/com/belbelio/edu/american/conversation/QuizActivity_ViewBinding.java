package com.belbelio.edu.american.conversation;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  public QuizActivity_ViewBinding(QuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.quiz_list, "field 'listView'", ExpandableListView.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreView'", TextView.class);
    target.checkButton = Utils.findRequiredViewAsType(source, R.id.check_button, "field 'checkButton'", Button.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.scoreView = null;
    target.checkButton = null;
  }
}
