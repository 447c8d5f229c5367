package com.renrafen.hindioldsong.adapters;

import android.content.Context;

import com.renrafen.hindioldsong.datamodel.PenalItem;

import java.util.List;

/**
 * The home tab's carousel of top items; they open SongsActivity as ListingRecycler's rows do.
 */
public class TopSongsRecycler extends ListingRecycler {

    public TopSongsRecycler(Context context, List<PenalItem> itemList) {
        // Differs from ListingRecycler only by passing true as its third argument.
        super(context, itemList, true);
    }
}
