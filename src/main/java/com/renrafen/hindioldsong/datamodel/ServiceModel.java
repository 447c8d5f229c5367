package com.renrafen.hindioldsong.datamodel;

public class ServiceModel {

    /**
     * A request body with empty defaults; each caller sets the fields its function sends.
     */
    public int ID =0;
    public String name ="";
    public String comment ="";
    public String song ="";

}
