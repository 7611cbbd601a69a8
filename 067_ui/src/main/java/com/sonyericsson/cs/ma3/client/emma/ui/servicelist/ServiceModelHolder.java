/*
 * Keeps an ordered list of item models and the index of the selected one. The index is not checked
 * against the list, so callers must keep it in range themselves.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of models together with the selected index, which is -1
 * when nothing is selected.
 */
public class ServiceModelHolder {

    public static final int FILTER_ALL = 1;
    public static final int FILTER_LOCAL = 2;
    public static final int FILTER_REMOTE = 3;
    public static final int FILTER_RECENT = 4;

    /**
     * -1 means no selection, and hasSelection tests only for that value.
     */
    private int selectedIndex = -1;
    private List<ItemDetails> models = new ArrayList<ItemDetails>();

    public void addModel( ItemDetails item ) {
          this.models.add(item);
     }

    /**
     * Clearing also resets the selection, so an old index cannot point into a new list.
     */
    public void clearModels() {
          this.selectedIndex = -1;
          this.models.clear();
     }

    public int getSelectedIndex() {
          return this.selectedIndex;
     }

    public ItemDetails getFirstModel() {
          ItemDetails first = null;
          if (this.models.size() > 0) {
             first = this.models.get(0);
          }

          return first;
     }

    public int getModelCount() {
          return this.models.size();
     }

    /**
     * Returns the held list itself, so changes made through it change this holder.
     */
    public List<ItemDetails> getModels() {
          return this.models;
     }

    public boolean hasSelection() {
          boolean selected = true;
          if (this.selectedIndex == -1) {
             selected = false;
          }

          return selected;
     }

    public void setSelectedIndex( int index ) {
        this.selectedIndex = index;
    }

    /**
     * The index is stored as given, even if it is not the position of the added item.
     */
    public void addModelAndSelect( ItemDetails item, int index ) {
          this.selectedIndex = index;
          this.models.add(item);
     }

    /**
     * The given list is stored directly and replaces the current one.
     */
    public void setModelsAndSelect( List<ItemDetails> items, int selectedIndex ) {
          this.selectedIndex = selectedIndex;
          this.models = items;
     }
}
