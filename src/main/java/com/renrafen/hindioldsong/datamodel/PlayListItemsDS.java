/*
 * Room entity for one saved playlist song. Room reads and writes its private fields through the
 * getter and setter pairs, and PlaylistFragment copies each row into a new PenalItem for display.
 */
package com.renrafen.hindioldsong.datamodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PlayListItemsDS {

    /**
     * Room assigns this key when a row is inserted with id 0; ID1 below is a separate plain column
     * with its own getter and setter.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int ID1;
    private String Name;
    private String Keyword = "";
    private String Image = "";
    private String VideoID = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getID1() {
        return ID1;
    }

    public void setID1(int ID) {
        this.ID1 = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String VideoID) {
        this.VideoID = VideoID;
    }
}
