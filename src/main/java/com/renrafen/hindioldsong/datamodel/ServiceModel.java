package com.renrafen.hindioldsong.datamodel;

public class ServiceModel {

    /**
     * A request body with empty defaults; the callers shown set name and comment only.
     */
    public int ID =0;
    public String name ="";
    public String comment ="";
    public String song ="";

}
