/*
 * Finds the dialog's word field, meaning field and save button in the given view and assigns them
 * to its fields. unbind clears them again and throws if called twice.
 */
package com.belbelio.edu.american.conversation.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelio.edu.american.conversation.R;

public class StoreWordDialog_ViewBinding implements Unbinder {
  private StoreWordDialog target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing or names a view of another
   * type.
   */
  @UiThread
  public StoreWordDialog_ViewBinding(StoreWordDialog target, View source) {
    this.target = target;

    target.wordText = Utils.findRequiredViewAsType(source, R.id.word_text, "field 'wordText'", EditText.class);
    target.meaningText = Utils.findRequiredViewAsType(source, R.id.meaning_text, "field 'meaningText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    StoreWordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.wordText = null;
    target.meaningText = null;
    target.saveButton = null;
  }
}
