/*
 * Shows each Penal as a card holding its name, a "see more" control and a nested vertical list of
 * its PenalItem entries drawn by ListingRecycler. Tapping see more empties
 * MyApplication.penalItems and opens ListingActivity with the panel's ID and Name as extras. Taps
 * on the nested items are handled by ListingRecycler, not here.
 */
package com.renrafen.hindioldsong.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.activities.ListingActivity;
import com.renrafen.hindioldsong.datamodel.Penal;

import java.util.List;

public class PanelsRecycler extends RecyclerView.Adapter<PanelsRecycler.RecyclerViewHolders> {

    private List<Penal> itemList;
    private Context context;
    private int pos;


    public PanelsRecycler(Context context, List<Penal> itemList ) {
        this.itemList = itemList;
        this.context = context;

    }

    @Override
    public PanelsRecycler.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the attributes on the card's top element are not applied, and
        // RecyclerView's default layout parameters are used instead.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_adapter, null);
        PanelsRecycler.RecyclerViewHolders rcv = new PanelsRecycler.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PanelsRecycler.RecyclerViewHolders holder, final int position) {

        holder.nameTv.setText(itemList.get(position).Name);
        holder.seeMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is copied into the pos field and read back just below for the Name
                // extra. Both extras therefore come from the same entry, the one bound at this
                // position.
                pos = position;

                // The shared item list is cleared on every tap, before the listing screen starts.
                MyApplication.penalItems.clear();

                Intent intent = new Intent(context, ListingActivity.class);
                intent.putExtra("id", itemList.get(position).ID);
                intent.putExtra("name", itemList.get(pos).Name);

                context.startActivity(intent);

            }
        });

        // Each bind builds a new ListingRecycler over the panel's own PenalItem list with isPanel
        // set to true, plus a new layout manager. A recycled card therefore shows only the items
        // of the panel now bound to it.
        ListingRecycler listingRecycler=new ListingRecycler(context,itemList.get(position).PenalItem,true);
        holder.recyclerView.setAdapter(listingRecycler);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    static class RecyclerViewHolders extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameTv,seeMoreTv;
        RecyclerView recyclerView;


        RecyclerViewHolders(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            nameTv = itemView.findViewById(R.id.panelName);
            seeMoreTv = itemView.findViewById(R.id.seeMore);
            recyclerView=itemView.findViewById(R.id.panelRecycler);

        }
    }


}
