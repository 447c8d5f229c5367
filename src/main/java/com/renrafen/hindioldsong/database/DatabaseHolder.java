/*
 * Room database with one table of saved playlist songs. It is built once per process under the
 * file name playlist and shared through a synchronized getter.
 */
package com.renrafen.hindioldsong.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renrafen.hindioldsong.datamodel.PlayListItemsDS;

/**
 * The playlist database; one instance, queried on the calling thread.
 */
@Database(entities = {PlayListItemsDS.class}, version = 1, exportSchema = false)
public abstract class DatabaseHolder extends RoomDatabase {

    private static DatabaseHolder instance;

    public abstract PlayListSongsDAO playListSongsDAO();

    public static synchronized DatabaseHolder getAppDatabase(Context context) {
        if (instance == null) {
            // Built from the application context so the singleton does not keep the caller's
            // activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseHolder.class, "playlist")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
