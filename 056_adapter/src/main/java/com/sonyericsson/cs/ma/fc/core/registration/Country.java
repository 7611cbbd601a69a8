package com.sonyericsson.cs.ma.fc.core.registration;

import java.util.List;

/**
 * A country that a user can register in, with its states; countries sort by name.
 */
public class Country implements Comparable<Country> {

    private final long id;

    private final String name;

    private final List<State> states;

    public Country(long id, String name, List<State> states) {
        this.id = id;
        this.name = name;
        this.states = states;
    }

    public long getId() {
        return id;
    }

    public List<State> getStates() {
        return states;
    }

    @Override
    public int compareTo(Country other) {
        return name.compareTo(other.name);
    }

}
