/*
 * Dialog with a single text input and a confirm button; pressing the button hands the typed text
 * to the listener given at construction. Views are looked up only in onCreate, so the public view
 * fields stay null until the dialog is first shown.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorravio.app.bdt_common.R;

/**
 * ETC开票dialog
 */

public class EtcOpenTicketDialog extends Dialog implements View.OnClickListener {

    public EtcOpenTicketDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    public OnCloseListener listener;

    public Button btnConfig;
    public EditText editInput;

    private void initView() {
        btnConfig = (Button) findViewById(R.id.btn_config);
        editInput = (EditText) findViewById(R.id.edit_input);
        btnConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog does not dismiss itself here; closing it is left to the listener or to a
        // touch outside.
        if (view.getId() == R.id.btn_config) {
            if (listener != null) {
                listener.onClick(editInput.getText().toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_open_ticket_dialog);
        setCanceledOnTouchOutside(true);
        initView();
    }
    public interface OnCloseListener {
        void onClick(String email);
    }
}
