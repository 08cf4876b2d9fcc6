package com.evrivex.pandacellar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One bottle-capacity choice: the label shown (e.g. "750mL"), its value in millilitres (e.g. "750")
 * and whether it is selected in the list.
 */
public class capacitybean {

    @SerializedName("capacity")
    private String capacity;
    @SerializedName("value")
    private String value;
    private boolean issel;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean issel() {
        return issel;
    }

    public void setIssel(boolean issel) {
        this.issel = issel;
    }
}
