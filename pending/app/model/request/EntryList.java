/*
 * Pairs a list of stored entry items with the Route that owns them; both fields are public and
 * mutable.
 */
package app.model.request;

import java.util.List;

import app.data.local.entity.EntryItem;

public class EntryList {
    public List<EntryItem> items;

    public Route owner;

    public EntryList(List<EntryItem> items, Route owner) {
        this.items = items;
        this.owner = owner;
    }
}
