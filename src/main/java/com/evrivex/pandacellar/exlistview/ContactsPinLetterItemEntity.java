package com.evrivex.pandacellar.exlistview;

/**
 * One row under a letter section: the name shown, its id (cId) and, for areas, its parent id (pid).
 */
public class ContactsPinLetterItemEntity {

    private String name;
    private String cId;
    private String pid;

    public ContactsPinLetterItemEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
