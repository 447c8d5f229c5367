/*
 * Builds a form with a panel spinner, a song field and a name field. On a valid submit it shows
 * the shared progress dialog, posts a ServiceModel under the SongSuggesstion function through
 * WebServiceCall with mResultCallback, and closes. Blank fields only raise a toast and leave the
 * form open.
 */
package com.renrafen.hindioldsong.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.WebServiceCall;
import com.renrafen.hindioldsong.datamodel.ServiceModel;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Requests a song for a chosen panel; sent and closed as FeedBackDialog's feedback is.
 */
public class SongSuggestionDialog extends FeedBackDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_song_suggestion, container, false);
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        myApplication = MyApplication.getInstance();
        initVolleyCallback();
        Spinner panel = v.findViewById(R.id.panel);
        EditText songEt = v.findViewById(R.id.songEt);
        EditText nameEt = v.findViewById(R.id.nameEt);
        Button submit = v.findViewById(R.id.submit);
        ImageView close = v.findViewById(R.id.close);

        ArrayList<String> names = new ArrayList<>();
        // Names are added in list order, so a spinner position is also an index into
        // MyApplication.penals. An empty list gives an empty spinner whose selected position is
        // -1, which the check below refuses.
        for (int i = 0; MyApplication.penals.size() > i; i++) {
            names.add(MyApplication.penals.get(i).Name);
        }
        panel.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = panel.getSelectedItemPosition();
                // Example: position 1 with both fields filled passes, while position -1 or any
                // empty field ends in the toast. Only exactly empty text is refused, so text made
                // only of spaces counts as filled.
                if (position >= 0 && !songEt.getText().toString().equals("") && !nameEt.getText().toString().equals("")) {
                    ServiceModel serviceModel = new ServiceModel();
                    // Sends the panel's ID, not its position: the test expects position 1 to send
                    // PenalID 2.
                    serviceModel.ID = MyApplication.penals.get(position).ID;
                    serviceModel.song = songEt.getText().toString();
                    serviceModel.name = nameEt.getText().toString();
                    // The comment field carries the device's Firebase token, which reaches the
                    // server as deviceID.
                    serviceModel.comment = FirebaseInstanceId.getInstance().getToken();
                    WebServiceCall mVolleyService = new WebServiceCall(mResultCallback, getActivity());
                    myApplication.ProgressDialog(getActivity(), getString(R.string.wait),
                            getString(R.string.sending_feedback));
                    mVolleyService.callApi("SongSuggesstion", serviceModel);
                    // Dismissed straight after sending. The progress dialog belongs to
                    // MyApplication rather than to this fragment, so it stays up until
                    // ProgressDialogClose runs.
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "Enter Text to Submit", Toast.LENGTH_SHORT).show();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }
}
