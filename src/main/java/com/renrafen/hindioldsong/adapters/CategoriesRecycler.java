/*
 * Shows a list of Penal entries as one text row each, filled from the Name field, and passes taps
 * to a single listener that the owner registers after construction. The adapter keeps the list it
 * was given rather than copying it, so later changes the owner makes to that list show up on the
 * next bind.
 */
package com.renrafen.hindioldsong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.datamodel.Penal;

import java.util.ArrayList;

public class CategoriesRecycler extends RecyclerView.Adapter<CategoriesRecycler.ViewHolder> {

    private ArrayList<Penal> data;
    /**
     * Must be set through setOnListItemClickedListener before any row is tapped, because the click
     * handler calls it directly without a check.
     */
    private OnListItemClickedListener listener;
    Context context;
    public CategoriesRecycler(ArrayList<Penal> data, Context context) {
        this.data = data;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the layout attributes on the row's top element are not applied, and the
        // RecyclerView supplies its default layout parameters instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewitem_apps, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        viewHolder.txtViewTitle.setText(data.get(position).Name);

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed along with the item at that index,
                // so a row keeps reporting this index until it is bound again.
                listener.onListItemClicked(position, data.get(position));
            }
        });
    }

    public void setOnListItemClickedListener(OnListItemClickedListener onListItemClickedListener) {
        this.listener = onListItemClickedListener;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the title view and the clickable container once per inflated row, so each bind only
     * sets text and a listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtViewTitle;
        RelativeLayout relativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            txtViewTitle = itemView.findViewById(R.id.tView);
            relativeLayout = itemView.findViewById(R.id.rL);

        }
    }

    /**
     * Implemented by the owner to receive the tapped row's index and its Penal.
     */
    public interface OnListItemClickedListener {
        void onListItemClicked(int position, Penal penal);
    }
}
