/*
 * One song entry; SearchDialog matches typed text against its Name and Keyword.
 */
package com.renrafen.hindioldsong.datamodel;

public class PenalItem {

    public int ID = 0;
    public int ListType = 2;
    public String Name = "";
    public String Keyword = "";
    public String Image = "";
    public String VideoID = "";

}
