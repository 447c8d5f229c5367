/*
 * Shows the groups held in the shared MyApplication.penals list and opens ListingActivity for the
 * one tapped. The list is only built while the page is visible, from either onCreateView or
 * setUserVisibleHint, whichever runs once both the view and the hint are ready. A tap empties
 * MyApplication.penalItems and sends the group's ID and Name as the "id" and "name" extras.
 */
package com.renrafen.hindioldsong.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.activities.ListingActivity;
import com.renrafen.hindioldsong.adapters.CategoriesRecycler;
import com.renrafen.hindioldsong.datamodel.Penal;

public class CategoriesFragment extends Fragment{

    private RecyclerView recyclerView;
    private View view;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        try {
            getIds();
            // A page the pager showed before its view existed gets its list now.
            if (getUserVisibleHint()) {
                setList();
            }
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
        return view;
    }

    private void getIds() {
        try {
            // If the lookup throws, recyclerView stays null, so setUserVisibleHint skips setList;
            // onCreateView's visible branch would then throw and only log it.
            recyclerView = view.findViewById(R.id.appsRecycler);
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView; onCreateView then sets the list.
        if (isVisibleToUser && recyclerView != null){
            setList();
        }
    }

    private void setList() {
        // A new adapter and layout manager are set on every call, so each time the page becomes
        // visible the list is rebuilt from the current contents of MyApplication.penals.
        CategoriesRecycler categoriesRecycler = new CategoriesRecycler(MyApplication.penals, getActivity());
        recyclerView.setAdapter(categoriesRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        categoriesRecycler.notifyDataSetChanged();
        categoriesRecycler.setOnListItemClickedListener(new CategoriesRecycler.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int position, Penal penal) {
                // Empties the shared list that SearchDialog fills with its hits, so a category tap
                // starts ListingActivity with no search results left in that list.
                MyApplication.penalItems.clear();
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                // The group is looked up again by position in the shared list rather than taken
                // from the penal argument, so the adapter's order must match MyApplication.penals.
                intent.putExtra("id", MyApplication.penals.get(position).ID);
                intent.putExtra("name", MyApplication.penals.get(position).Name);
                startActivity(intent);
            }
        });
    }
}
