/*
 * Holds a named entry with its count and parent Route, plus a selection flag that starts out
 * false.
 */
package app.model.request;

public class RequestEntry {
    public String name;

    public int count;

    public Route parent;

    public boolean selected = false;

    public RequestEntry(String name, int count, Route parent) {
        this.name = name;
        this.count = count;
        this.parent = parent;
    }
}
