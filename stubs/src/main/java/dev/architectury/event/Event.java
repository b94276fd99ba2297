// Stand-in for Architectury API (dev.architectury.event.Event).
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
