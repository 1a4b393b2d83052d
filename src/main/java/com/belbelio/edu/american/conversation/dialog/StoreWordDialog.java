/*
 * Shows a form for an own word, prefilled from its arguments. On save it writes the word through
 * DatabaseIO.storeOwnWord, tells the listener "OK" and closes. Create it with newInstance so the
 * arguments exist, because requireArguments throws without them.
 */
package com.belbelio.edu.american.conversation.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.util.MUtil;

/**
 * Adds an own word (update false) or edits the row with the given id.
 */
public class StoreWordDialog extends DialogFragment {

    @BindView(R.id.word_text) EditText wordText;
    @BindView(R.id.meaning_text) EditText meaningText;
    @BindView(R.id.save_button) Button saveButton;

    /**
     * Told after a save; while it is null the dialog only closes.
     */
    private CallbackListener.DialogListener dialogListener;

    public static StoreWordDialog newInstance(int id, String word, String meaning, boolean update) {
        StoreWordDialog dialog = new StoreWordDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("word", word);
        args.putString("meaning", meaning);
        // With update false, save inserts a new row and ignores id; with true it updates the row
        // with that id.
        args.putBoolean("update", update);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(CallbackListener.DialogListener listener) {
        dialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_store_word, container, false);
        // Binds the three @BindView fields to the inflated view before they are used below.
        ButterKnife.bind(this, view);
        final Bundle args = requireArguments();
        wordText.setText(args.getString("word"));
        meaningText.setText(args.getString("meaning"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = wordText.getText().toString().trim();
                // A word of only spaces counts as empty after trim. The toast shows and the dialog
                // stays open, while an empty meaning is accepted.
                if (TextUtils.isEmpty(word)) {
                    MUtil.toastMessage(getContext(), getString(R.string.empty_word_message));
                    return;
                }
                // Passing -1 is what makes storeOwnWord insert instead of update.
                DatabaseIO.database(getContext()).storeOwnWord(args.getBoolean("update") ? args.getInt("id") : -1,
                        word, meaningText.getText().toString().trim());
                if (dialogListener != null) dialogListener.onCallback("OK");
                dismiss();
            }
        });
        return view;
    }
}
