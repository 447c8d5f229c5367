/*
 * Builds the home screen as a short vertical list of sections whose content depends only on the
 * row index: row 0 shows the app description from the shared settings, row 1 a horizontal strip of
 * top songs, and row 2 the vertical list of panels. The list passed in is used only for its size,
 * so it decides how many rows exist but not what they show. Rows from 3 on hide every section.
 * Section data comes from static fields on MyApplication, which must be filled before binding
 * because appSettings is read with no null check.
 */
package com.renrafen.hindioldsong.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;

import java.util.List;

public class HomeRecycler extends RecyclerView.Adapter<HomeRecycler.RecyclerViewHolders> {

    private List<Integer> itemList;
    private Context context;
    private int pos;


    public HomeRecycler(Context context, List<Integer> itemList) {
        this.itemList = itemList;
        this.context = context;


    }

    @Override
    public HomeRecycler.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter, parent, false);
        HomeRecycler.RecyclerViewHolders rcv = new HomeRecycler.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(HomeRecycler.RecyclerViewHolders holder, final int position) {


        // The null check comes before equals so that an absent description cannot throw. The text
        // and its heading are hidden together in that case, and on every row other than 0.
        if (position==0&&MyApplication.appSettings.Description!=null && !MyApplication.appSettings.Description.equals("")) {

            holder.descTv.setVisibility(View.VISIBLE);
            holder.descHTv.setVisibility(View.VISIBLE);
             // Html.fromHtml turns the description's markup into styled text instead of showing
             // the raw tags.
             holder.descTv.setText(Html.fromHtml(MyApplication.appSettings.Description));
        }else{
            holder.descTv.setVisibility(View.GONE);
            holder.descHTv.setVisibility(View.GONE);
        }

        if (position==1){
            holder.head.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are created on each bind of row 1, reading
            // MyApplication.topsongs as it is at that moment.
            TopSongsRecycler adapter=new TopSongsRecycler(context, MyApplication.topsongs);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }else{
            // The heading is hidden on every other row, because a recycled holder may still show
            // it from an earlier bind of row 1.
            holder.head.setVisibility(View.GONE);
        }

        // Row 2 lists the panels; row 0 drops any inner adapter a recycled holder still holds.
        if (position==2){
            PanelsRecycler adapter=new PanelsRecycler(context,MyApplication.penals);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (position != 1) {
            holder.recyclerView.setAdapter(null);
        }


    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Holds the nested list and the three text views. Every row inflates all of them and shows
     * only the ones its position needs.
     */
    static class RecyclerViewHolders extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView descTv,descHTv,head;


        RecyclerViewHolders(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.homeRecycler);
            descTv=itemView.findViewById(R.id.description);
            descHTv=itemView.findViewById(R.id.about_app);
            head=itemView.findViewById(R.id.topss);
        }
    }

}
