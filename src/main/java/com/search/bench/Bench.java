/*
 * Value holder for one bench: title, description, latitude, longitude and the secluded and elim
 * flags, readable only through getters, since no code here assigns them.
 */
package com.search.bench;

public class Bench {

    private String title, desc;
    private double lat, lon;
    private boolean secluded, elim;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public boolean getSecluded() {
        return secluded;
    }

    public boolean getElim() {
        return elim;
    }
}
