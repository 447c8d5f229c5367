/*
 * Supplies the home screen's three swipeable pages: positions 0, 1 and 2 get a new panels,
 * categories and playlist fragment. getCount fixes the page count at 3, which the activity's three
 * tabs match by position.
 */
package com.renrafen.hindioldsong.abstractclasses;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrafen.hindioldsong.fragments.CategoriesFragment;
import com.renrafen.hindioldsong.fragments.PanelsFragment;
import com.renrafen.hindioldsong.fragments.PlaylistFragment;

public class HomePager extends FragmentPagerAdapter {


    public HomePager(FragmentManager supportFragmentManager, Context applicationContext) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PanelsFragment();
                break;
            case 1:
                fragment = new CategoriesFragment();
                break;
            case 2:
                fragment = new PlaylistFragment();
                break;
            // Any position outside 0 to 2 falls back to the panels page, so getItem never returns
            // null.
            default:
                fragment = new PanelsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }


}
