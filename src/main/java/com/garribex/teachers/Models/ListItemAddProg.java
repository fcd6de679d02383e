package com.garribex.teachers.Models;

/**
 * One language of the language spinners: its name, its flag drawable and its locale code.
 */
public class ListItemAddProg {
    private String name;
    private int logo;
    private String lang;

    public ListItemAddProg(String name, int logo, String lang) {
        this.name = name;
        this.logo = logo;
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }

    public String getLang() {
        return lang;
    }
}
