/*
 * Named group holding its song entries; Gson fills it from replies.
 */
package com.renrafen.hindioldsong.datamodel;

import java.util.ArrayList;

public class Penal {

    public int ID = 0;
    public String Name = "";
    public ArrayList<PenalItem> PenalItem = new ArrayList<>();
}
