/*
 * Gson target for service replies; PanelsFragment reads Penal after one request and TopSongs after
 * the next.
 */
package com.renrafen.hindioldsong.datamodel;

import java.util.ArrayList;

public class ResponseHandler {

        public ArrayList<Penal> Penal = new ArrayList<>();
        public ArrayList<PenalItem> TopSongs = new ArrayList<>();
        public ArrayList<PenalItem> Songs = new ArrayList<>();
        public ArrayList<PenalItem> PenalItems = new ArrayList<>();

}
