// Stand-in for the Telink mesh SDK's EventListener: receives the events of the types it was added for.
package com.telink.util;

public interface EventListener<T> {
    void performed(Event<T> event);
}
