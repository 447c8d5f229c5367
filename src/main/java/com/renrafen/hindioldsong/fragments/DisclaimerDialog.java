/*
 * Shows the disclaimer layout as a dialog without a title bar and dismisses itself when the close
 * image is tapped.
 */
package com.renrafen.hindioldsong.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.renrafen.hindioldsong.R;

import java.util.Objects;

public class DisclaimerDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_disclaimer, container, false);
        // Throws if the fragment is used without a dialog, because getDialog is then null. The
        // no-title feature must be requested before the dialog's content is set.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        ImageView close = v.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }
}
