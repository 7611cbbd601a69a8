package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * A state of a country that a user can register in; states sort by name.
 */
public class State implements Comparable<State> {

    private final long id;

    private final String name;

    public State(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(State other) {
        return name.compareTo(other.name);
    }

}
