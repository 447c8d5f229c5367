/*
 * Full-screen dialog that searches every song in every group of MyApplication.penals for the typed
 * text. Matches on Name or Keyword are collected in the shared MyApplication.penalItems list. If
 * there is at least one, ListingActivity starts with the search text as its "name" extra and the
 * dialog closes; otherwise an alert suggests requesting the song.
 */
package com.renrafen.hindioldsong.fragments;

import android.app.Dialog;
import android.content.Intent;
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

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.activities.ListingActivity;

import java.util.Objects;

public class SearchDialog extends DialogFragment {

    private MyApplication myApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_search, container, false);
        // The title feature has to be requested while the view is created, before content is set;
        // a missing dialog or window throws here.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        myApplication = MyApplication.getInstance();
        Button search = v.findViewById(R.id.search);
        ImageView close = v.findViewById(R.id.close);
        EditText searchText = v.findViewById(R.id.stexxt);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchText.getText().toString().equals("")) {
                    // penalItems is cleared first, so it holds just this search's hits.
                    MyApplication.penalItems.clear();
                    // Opened and closed within this click, around the loops below.
                    myApplication.ProgressDialog(getActivity(),"Searching for Songs!","Searching...!");
                    for (int i=0;MyApplication.penals.size() > i;i++){
                        for (int j=0;MyApplication.penals.get(i).PenalItem.size() > j;j++) {
                            // Matching uses case-sensitive contains on Name or Keyword, so "Love"
                            // matches "Love Song" but not "love song"; an item matching both is
                            // added once, while an item found in two groups is added twice.
                            if (MyApplication.penals.get(i).PenalItem.get(j).Name.contains(searchText.getText().toString()) ||
                                    MyApplication.penals.get(i).PenalItem.get(j).Keyword.contains(searchText.getText().toString())) {
                                MyApplication.penalItems.add(MyApplication.penals.get(i).PenalItem.get(j));
                            }
                        }
                    }
                    myApplication.ProgressDialogClose();
                    if (!MyApplication.penalItems.isEmpty()){
                        Intent intent = new Intent(getActivity(), ListingActivity.class);
                        // Only the text is passed, with no "id" extra as CategoriesFragment sends;
                        // the hits stay in the shared penalItems list.
                        intent.putExtra("name", searchText.getText().toString());
                        startActivity(intent);
                        dismiss();
                    }else {
                        // The dialog stays open when nothing matches, so the text can be changed
                        // and searched again.
                        myApplication.AlertDialog(getActivity(),"Not Available,You can request your Fav song from Request Song optionnow!","Not Found!");
                    }
                } else {
                    Toast.makeText(getActivity(), "Enter Text to Search", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fills the screen; the dialog's window exists by the time onStart runs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
