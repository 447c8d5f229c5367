/*
 * Shows a list of PenalItem entries, where each entry is drawn either as a banner-ad row or as a
 * song card depending on its ListType. Song cards show a picture, a name and a play button, plus
 * an add button when isPanel is true or a delete button when it is false. Those buttons write to
 * the playlist table through DatabaseHolder's DAO. Play opens YoutubePlayerActivity with the row's
 * position, going through the shared HomeActivity interstitial when full-page ads are enabled. The
 * settings come from the static MyApplication.appSettings, and messages and dialogs go through the
 * application instance held here.
 */
package com.renrafen.hindioldsong.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.abstractclasses.MyApplication;
import com.renrafen.hindioldsong.activities.HomeActivity;
import com.renrafen.hindioldsong.activities.YoutubePlayerActivity;
import com.renrafen.hindioldsong.database.DatabaseHolder;
import com.renrafen.hindioldsong.datamodel.PenalItem;
import com.renrafen.hindioldsong.datamodel.PlayListItemsDS;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SongsRecycler extends RecyclerView.Adapter<SongsRecycler.RecyclerViewHolders> {

    private List<PenalItem> itemList;
    private Context context;
    /**
     * Must not be null, because it is unboxed in the if whenever a song row is bound.
     */
    private Boolean isPanel;
    private DatabaseHolder databaseHolder;
    private MyApplication myApplication;


    public SongsRecycler(Context context, List<PenalItem> itemList, Boolean isPanel) {
        this.itemList = itemList;
        this.context = context;
        this.isPanel = isPanel;
        // The application object and the database handle are fetched once per adapter and reused
        // by every add and remove.
        myApplication=MyApplication.getInstance();
        databaseHolder = DatabaseHolder.getAppDatabase(context);

    }

    @Override
    public SongsRecycler.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_recycler, parent, false);
        SongsRecycler.RecyclerViewHolders rcv = new SongsRecycler.RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SongsRecycler.RecyclerViewHolders holder, final int position) {


            // ListType 1 marks an ad slot, and every other value is drawn as a song. In an ad slot
            // with native ads disabled, both the card and the ad layout are hidden, so the row
            // shows nothing.
            if (itemList.get(position).ListType==1){
                // Any exception while the ad view is built is logged, and the row is left as far
                // as it got, so binding the rest of the list goes on.
                try {
                    holder.cardView.setVisibility(View.GONE);
                    if (MyApplication.appSettings.NativeAdEnable) {
                        holder.adLayout.setVisibility(View.VISIBLE);

                        // A recycled ad row drops its earlier banner before the new one is added.
                        ((RelativeLayout) holder.adLayout).removeAllViews();
                        AdView adView = new AdView(context);
                        adView.setAdSize(AdSize.BANNER);
                            // The unit id is read from the NativeAd setting, while the view is
                            // given the fixed BANNER size.
                            adView.setAdUnitId(MyApplication.appSettings.NativeAd);
                        ((RelativeLayout) holder.adLayout).addView(adView);
                        // The params are read only after addView, because that call gives the
                        // child the RelativeLayout parameters the cast needs. The rule then
                        // centres the banner within the row.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        adView.setLayoutParams(params);
                        // Each bind creates and loads a new AdView, so scrolling an ad row back
                        // into view requests a fresh ad.
                        adView.loadAd(new AdRequest.Builder().build());
                    } else {
                        holder.adLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception ", e.toString());
                }


            }else{
                holder.adLayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);

                // The parity counts ad rows too. For example, a song just after an ad at index 1
                // sits at index 2 and gets the filled background.
                if (position % 2 == 0) {
                    holder.relativeLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.round_background_blue));
                } else {
                    holder.relativeLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.round_border_blue));
                }

                // Exactly one of add and delete is visible, decided for the whole adapter by
                // isPanel.
                if (isPanel) {
                    holder.addImage.setVisibility(View.VISIBLE);
                    holder.delImage.setVisibility(View.GONE);
                } else {
                    holder.addImage.setVisibility(View.GONE);
                    holder.delImage.setVisibility(View.VISIBLE);
                }

                if (itemList.get(position).Image!=null) {
                    // Spaces become %20 here as in the listing cards. With a null image, the
                    // pending Picasso request is cancelled so a late load cannot overwrite the
                    // placeholder icon.
                    String imgPath = itemList.get(position).Image.replace(" ", "%20");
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



                holder.addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is looked up by the position captured at bind time.
                        addToPlayList(itemList.get(position));
                    }
                });

                holder.delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is passed along with the item, so removeFromPlayList can drop
                        // both the database row and the matching list entry.
                        removeFromPlayList(itemList.get(position), position);
                    }
                });

                holder.playImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (MyApplication.appSettings.FullPageAdEnable) {
                            if (HomeActivity.mInterstitialAd.isLoaded()) {
                                HomeActivity.mInterstitialAd.show();
                            } else {
                                HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                                // The row's list index is sent under VIDEO_ID, not the item's
                                // VideoID field.
                                intent.putExtra("VIDEO_ID", position);
                                intent.putExtra("from", "play");
                                context.startActivity(intent);

                            }
                            // The listener on the shared interstitial is replaced on every tap in
                            // this branch, so closing the ad opens the player for the most
                            // recently tapped row.
                            HomeActivity.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                                    Intent intent = new Intent(context, YoutubePlayerActivity.class);
                                    intent.putExtra("VIDEO_ID", position);
                                    intent.putExtra("from", "play");
                                    context.startActivity(intent);
                                }
                            });

                        } else {

                            // With full-page ads off, a new ad is still requested before the
                            // player opens.
                            HomeActivity.mInterstitialAd.loadAd(HomeActivity.intertitialadRequest);
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("VIDEO_ID", position);
                            intent.putExtra("from", "play");
                            context.startActivity(intent);

                        }
                    }
                });
            }


    }

    /**
     * Copies the item's fields into a new PlayListItemsDS, with ID set through setId, and hands
     * that object to the DAO's delete. Any failure is logged and the later steps are skipped: a
     * failed delete shows no message and leaves the list as it was.
     */
    private void removeFromPlayList(PenalItem penalItem, int pos) {
        try {

            PlayListItemsDS playListItem = new PlayListItemsDS();
            playListItem.setId(penalItem.ID);
            playListItem.setImage(penalItem.Image);
            playListItem.setName(penalItem.Name);
            playListItem.setKeyword(penalItem.Keyword);
            playListItem.setVideoID(penalItem.VideoID);

            databaseHolder.playListSongsDAO().delete(playListItem);

            myApplication.ShowMessage("Removed  from Playlist!");

            // Removes index pos from the shared MyApplication.songsList. The row disappears from
            // this adapter only when itemList is that same list.
            MyApplication.songsList.remove(pos);

            // Rebinds every row, which also refreshes the positions captured by the click
            // listeners of the rows after the removed one.
            notifyDataSetChanged();

        } catch (Exception e) {

            Log.e("Exception ", e.toString());

        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Holds the song card views and the ad container. Both kinds of row inflate the same layout
     * and differ only in which parts are visible.
     */
    static class RecyclerViewHolders extends RecyclerView.ViewHolder {
        CardView cardView;
        RelativeLayout relativeLayout;
        ImageView movieImage,playImage,addImage,delImage;
        TextView sName;
        View adLayout;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            relativeLayout = itemView.findViewById(R.id.listItemLayout);
            movieImage = itemView.findViewById(R.id.cardViewImage);
            sName = itemView.findViewById(R.id.songName);
            playImage=itemView.findViewById(R.id.playimage);
            addImage=itemView.findViewById(R.id.addimage);
            delImage=itemView.findViewById(R.id.delimage);
            adLayout=itemView.findViewById(R.id.adMobView);



        }
    }

    /**
     * Looks the song up by VideoID first, so a given video is stored once. When the lookup finds
     * it, a dialog is shown instead of inserting.
     */
    private void addToPlayList(PenalItem penalItem) {

        try {
            if(databaseHolder.playListSongsDAO().getByVideoID(penalItem.VideoID)==null){
                PlayListItemsDS playListItem = new PlayListItemsDS();
                playListItem.setID1(penalItem.ID);
                playListItem.setImage(penalItem.Image);
                playListItem.setName(penalItem.Name);
                playListItem.setKeyword(penalItem.Keyword);
                playListItem.setVideoID(penalItem.VideoID);

                databaseHolder.playListSongsDAO().insertAll(playListItem);

                myApplication.ShowMessage("Added in Playlist!");

            }else {
                // The cast needs the adapter to have been built with an Activity context. With any
                // other context the cast throws, and the catch below logs it.
                myApplication.AlertDialog((Activity) this.context,"Song already available in Playlist.","Already Added!");
            }

        } catch (Exception e) {

            Log.e("Exception ", e.toString());

        }

    }

}
