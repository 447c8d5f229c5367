/*
 * Room access to the saved playlist table: read every row, look one up by VideoID, add rows, and
 * delete a row matched by its primary key.
 */
package com.renrafen.hindioldsong.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.renrafen.hindioldsong.datamodel.PlayListItemsDS;

import java.util.List;

@Dao
public interface PlayListSongsDAO {

    @Query("SELECT * FROM PlayListItemsDS")
    List<PlayListItemsDS> getAll();

    /**
     * The saved song with this VideoID, or null.
     */
    @Query("SELECT * FROM PlayListItemsDS WHERE VideoID = :videoId LIMIT 1")
    PlayListItemsDS getByVideoID(String videoId);

    /**
     * Uses Room's default ABORT conflict strategy, so inserting an existing primary key throws.
     */
    @Insert
    void insertAll(PlayListItemsDS... items);

    @Delete
    void delete(PlayListItemsDS item);
}
