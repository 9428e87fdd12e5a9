// Stand-in for the Telink mesh SDK's Event: something the mesh reports, told apart by its type.
package com.telink.util;

public class Event<T> {
    protected final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
