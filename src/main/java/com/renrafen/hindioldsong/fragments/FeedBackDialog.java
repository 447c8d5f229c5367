/*
 * Full-screen dialog that collects a name and a comment and sends them through WebServiceCall as
 * the "SaveFeedBack" call. Submit requires both fields, opens the shared progress dialog, starts
 * the call and dismisses itself at once without waiting for the reply. The reply reaches the
 * callback built in initVolleyCallback, which closes the progress dialog on either outcome and
 * also shows the error text on failure.
 */
package com.renrafen.hindioldsong.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.IVolleyResponse;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.abstractclasses.WebServiceCall;
import com.renrafen.hindioldsong.datamodel.ServiceModel;

import java.util.Objects;

public class FeedBackDialog extends DialogFragment {

    IVolleyResponse mResultCallback = null;
    MyApplication myApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customdialogdiscuss, container, false);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens while the view is created; requireNonNull throws if there is no dialog or no
        // window.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        myApplication = MyApplication.getInstance();
        // Must run before any click can happen, because the submit handler hands mResultCallback
        // to WebServiceCall and the field is null until this sets it.
        initVolleyCallback();
        Button submit = v.findViewById(R.id.submit);
        ImageView close = v.findViewById(R.id.close);
        EditText etComment = v.findViewById(R.id.etComment);
        EditText nameEt = v.findViewById(R.id.nameEt);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; text made only of spaces still passes this check.
                if (!etComment.getText().toString().equals("")&&!nameEt.getText().toString().equals("")) {
                    ServiceModel serviceModel = new ServiceModel();
                    serviceModel.name = nameEt.getText().toString();
                    serviceModel.comment = etComment.getText().toString();
                    // The callback closes the progress dialog opened below.
                    WebServiceCall mVolleyService = new WebServiceCall(mResultCallback,
                            getActivity());
                    myApplication.ProgressDialog(getActivity(),getString(R.string.wait),
                            getString(R.string.sending_feedback));
                    mVolleyService.callApi("SaveFeedBack", serviceModel);
                    // The dialog closes right after the call starts; the reply is handled by the
                    // callback through the shared MyApplication instance, not through this
                    // fragment's views.
                    dismiss();
                }else {
                    Toast.makeText(getActivity(),"Enter Text to Submit",Toast.LENGTH_SHORT).show();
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

    void initVolleyCallback() {
        mResultCallback = new IVolleyResponse() {
            @Override
            public void notifySuccess(String requestType, String response) {
                myApplication.ProgressDialogClose();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                myApplication.ShowMessage(error.toString());
                myApplication.ProgressDialogClose();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to fill the screen; this is done in onStart because the
            // dialog's window is set up by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
