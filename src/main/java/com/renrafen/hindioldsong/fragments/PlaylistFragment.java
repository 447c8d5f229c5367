/*
 * Shows the songs saved in the local database's playlist. onCreateView reads every row through
 * DatabaseHolder, copies each into a new PenalItem in the shared MyApplication.songsList and hands
 * that list to SongsRecycler; with no rows it shows the empty-list text instead. The rows are read
 * once per view creation, so songs saved later appear only after the view is built again.
 */
package com.renrafen.hindioldsong.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.adapters.SongsRecycler;
import com.renrafen.hindioldsong.database.DatabaseHolder;
import com.renrafen.hindioldsong.datamodel.PenalItem;
import com.renrafen.hindioldsong.datamodel.PlayListItemsDS;

import java.util.List;

public class PlaylistFragment extends Fragment{

    private RecyclerView recyclerView;
    private View view;
    private DatabaseHolder databaseHolder;
    private MyApplication myApplication;
    private TextView emptyTv;

    public PlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        try {
            if (getIds()) {
                // Opened and closed within this same call, on both the filled and the empty path.
                myApplication.ProgressDialog(getActivity(), "Loading...", "Getting Data!");
                List<PlayListItemsDS> playListSongs = databaseHolder.playListSongsDAO().getAll();
                if (playListSongs != null && !playListSongs.isEmpty()) {
                    emptyTv.setVisibility(View.GONE);
                    // Cleared first so the shared list holds exactly the current rows and does not
                    // grow each time the view is created.
                    MyApplication.songsList.clear();
                    for (int i=0;playListSongs.size() > i;i++){
                        PenalItem penalItem = new PenalItem();
                        // ID takes the generated row key from getId, not the ID1 column.
                        penalItem.ID = playListSongs.get(i).getId();
                        penalItem.Name = playListSongs.get(i).getName();
                        penalItem.Image = playListSongs.get(i).getImage();
                        penalItem.Keyword = playListSongs.get(i).getKeyword();
                        penalItem.VideoID = playListSongs.get(i).getVideoID();
                        MyApplication.songsList.add(penalItem);
                    }
                    myApplication.ProgressDialogClose();
                    setList();
                } else {
                    // With no rows the recycler is never given an adapter, and only the empty-list
                    // text shows.
                    myApplication.ProgressDialogClose();
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
        }
        return view;
    }

    /**
     * Returns false if any lookup throws, and onCreateView then skips loading entirely.
     */
    private boolean getIds() {
        try {
            myApplication = MyApplication.getInstance();
            databaseHolder = DatabaseHolder.getAppDatabase(getActivity());
            recyclerView = view.findViewById(R.id.appsRecycler);
            emptyTv = view.findViewById(R.id.emptylist);
            return true;
        } catch (Exception ex) {
            Log.e("Exception ", ex.toString());
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the hint on; unlike CategoriesFragment, becoming visible does not reload the
        // playlist.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setList() {
        SongsRecycler songsRecycler = new SongsRecycler(getActivity(),MyApplication.songsList,false);
        recyclerView.setAdapter(songsRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        songsRecycler.notifyDataSetChanged();
    }

}
