/*
 * Lists PenalItem entries as cards with alternating backgrounds, a picture loaded by Picasso and a
 * name, and opens SongsActivity for the tapped item with its ID and Name as extras. When full-page
 * ads are enabled in the shared settings, a tap shows the interstitial held by HomeActivity if one
 * is loaded and opens the songs screen once that ad is closed. Otherwise the screen opens at once
 * and the next ad is requested. Every tap first empties MyApplication.songsList.
 */
package com.renrafen.hindioldsong.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.activities.HomeActivity;
import com.renrafen.hindioldsong.activities.SongsActivity;
import com.renrafen.hindioldsong.datamodel.PenalItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListingRecycler extends RecyclerView.Adapter<ListingRecycler.RecyclerViewHolders> {

    private List<PenalItem> itemList;
    private Context context;
    private Boolean isPanel;


    public ListingRecycler(Context context, List<PenalItem> itemList,Boolean isPanel ) {
        this.itemList = itemList;
        this.context = context;
        this.isPanel=isPanel;

    }

    @Override
    public ListingRecycler.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_recycler, parent, false);
        ListingRecycler.RecyclerViewHolders rcv = new ListingRecycler.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ListingRecycler.RecyclerViewHolders holder, final int position) {

        // Even positions get the filled background and odd ones the bordered one, so rows 0, 2, 4
        // match each other and alternate with rows 1, 3, 5. Both branches set a background, so a
        // recycled holder never keeps the wrong one.
        if (position%2==0) {
            holder.relativeLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.round_background_blue));
        }else{
            holder.relativeLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.round_border_blue));
        }

        // With a null image a recycled holder shows the placeholder, not an earlier item's picture.
        if (itemList.get(position).Image!=null) {
            // Spaces are encoded as %20, so a path such as "my song.jpg" becomes "my%20song.jpg"
            // and loads as a URL. No other character is changed.
            String imgPath = itemList.get(position).Image.replace(" ", "%20");
            // fit() scales the image to the ImageView's measured size, and the icon drawable is
            // shown if the load fails.
            Picasso.with(context)
                    .load(imgPath)
                    .error(context.getResources().getDrawable(R.drawable.icon))
                    .fit()
                    .into(holder.movieImage);
        } else {
            Picasso.with(context).cancelRequest(holder.movieImage);
            holder.movieImage.setImageResource(R.drawable.icon);
        }

        holder.sName.setText(itemList.get(position).Name);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared song list is emptied on every tap, before any ad is shown or any
                // screen is opened.
                MyApplication.songsList.clear();

                if (MyApplication.appSettings.FullPageAdEnable) {
                    // If an ad is ready it is shown, and navigation waits for onAdClosed. If not,
                    // the next ad is requested and the songs screen opens straight away, so the
                    // user never waits on a load.
                    if (HomeActivity.mInterstitialAd.isLoaded()) {
                        HomeActivity.mInterstitialAd.show();

                    } else {
                        HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                        Intent intent = new Intent(context, SongsActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an
                        // Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", itemList.get(position).ID);
                        intent.putExtra("name", itemList.get(position).Name);
                        context.startActivity(intent);

                    }

                    // The listener on the shared interstitial is replaced on every tap in this
                    // branch, so closing the ad opens the item from the latest tap rather than an
                    // earlier one, even one set by another adapter.
                    HomeActivity.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A fresh ad is requested on close, so one may be loaded by the next
                            // tap.
                            HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                            Intent intent = new Intent(context, SongsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", itemList.get(position).ID);
                            intent.putExtra("name", itemList.get(position).Name);
                            context.startActivity(intent);
                        }
                    });

                } else {
                    // A new interstitial request is made here even when full-page ads are off,
                    // before the songs screen opens.
                    HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                    Intent intent = new Intent(context, SongsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", itemList.get(position).ID);
                    intent.putExtra("name", itemList.get(position).Name);
                    context.startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Finds the card, its background layout, the picture and the name view once per inflated row.
     */
    static class RecyclerViewHolders extends RecyclerView.ViewHolder {
        CardView cardView;
        RelativeLayout relativeLayout;
        ImageView movieImage;
        TextView sName;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            relativeLayout = itemView.findViewById(R.id.listItemLayout);
            movieImage = itemView.findViewById(R.id.cardViewImage);
            sName = itemView.findViewById(R.id.songName);

        }
    }


}
