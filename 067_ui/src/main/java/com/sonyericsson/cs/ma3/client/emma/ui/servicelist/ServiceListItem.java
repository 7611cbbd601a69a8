/*
 * Wraps an ItemDetails as an immutable row for the service list, apart from its selected flag. The
 * constructor formats the times and turns tags and entries into strings twice, once with each
 * separator, so the table and the description do not recompute them on every paint. setSelected
 * notifies registered listeners only on a real change.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.LabeledValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Display model for the service list.
 */
public class ServiceListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ItemDetails model;
    private final String details;
    private final String summary;
    private final String tags;
    private final String labels;
    private final String startTimeText;
    private final String endTimeText;
    private final String scriptId;
    private boolean selected;
    /**
     * The format is shared by every instance, which is why formatTime is synchronized:
     * SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat dateFormat;
    private String key;
    private List<ServiceItemListener> listeners;

    private static final String separator;

    static {
        // Decodes the separator used when joining values
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        separator = (new String(chars)).intern();
        try {
            dateFormat = new SimpleDateFormat(Messages.ServiceListItem_DateFormat);
        } catch (IllegalArgumentException e) {
            // no pattern while the messages bundle (a blank hidden name) is not found: the locale's own format
            dateFormat = new SimpleDateFormat();
        }
    }

   /**
    * Creates a list item for the given model.
    *
    * @param item
    *               model of the item
    * @param active
    *               initial selected state of the item
    */
    public ServiceListItem( ItemDetails item, boolean active ) {
          this.model = item;
          this.selected = active;
          // Listeners are kept in a list, and addListener rejects duplicates.
          this.listeners = new ArrayList();
          this.startTimeText = formatTime(item.getStartTime());
          this.endTimeText = formatTime(item.getEndTime());
          DataScriptDomainId domainId = item.getDomainId();
          // Items without a domain id get an empty script id, so comparing by script id never
          // meets null.
          if (domainId != null) {
              this.scriptId = Long.toString(domainId.getScriptId());
          } else {
              this.scriptId = "";
          }

          List data = item.getTags();
          // The same tag list is joined twice: with separator for the tags column and with the
          // shared text separator for labels.
          this.tags = join(data, separator);
          this.labels = join(data, com.sonyericsson.cs.common.utils.TextUtils.SEPARATOR);
          // data is reused for the entry strings once the tags have been joined.
          data = new ArrayList();
          Iterator localIterator = item.getEntries().iterator();

          while (localIterator.hasNext()) {
             LabeledValue val = (LabeledValue)localIterator.next();
             data.add(val.toString());
          }

          this.details = join(data, separator);
          this.summary = join(data, com.sonyericsson.cs.common.utils.TextUtils.SEPARATOR);
          // The key must be built last, because buildKey reads getDetails and getTags, which
          // return these fields.
          this.key = buildKey(item);
     }

   /**
    * Joins all the strings  in the list
    *
    * @param values
    *           List of strings
    *
    * @param separator
    *           Separator between strings
    */
    static String join( List<String> values, String separator ) {
           // With a non-null separator, the first value gets no leading separator; for example
           // ["a","b"] joined with ", " gives "a, b". An empty list gives "".
           boolean first = separator != null;
           StringBuilder builder = new StringBuilder();

           for (String val : values) {
              if (!first) {
                 builder.append(separator);
              } else {
                 first = false;
              }

              builder.append(val);
           }

        return builder.toString();
     }

    /**
     * The key joins title, details, tags, start time and end time with "|" between them, so items
     * that differ in any of these get different keys.
     */
    private final String buildKey( ItemDetails item ) {
          StringBuilder builder = new StringBuilder();
          builder.append(this.getTitle());
          builder.append("|");
          builder.append(this.getDetails());
          builder.append("|");
          builder.append(this.getTags());
          builder.append("|");
          builder.append(this.getStartTime());
          builder.append("|");
          builder.append(this.getEndTime());
          return builder.toString();
     }

    public void setSelected( boolean selected ) {
          // The flag cannot change while the model reports isSelected, and listeners hear only
          // actual changes, not repeated calls with the same value.
          if (this.selected != selected && !this.model.isSelected()) {
             this.selected = selected;
             this.notifyListeners();
          }

     }

    public boolean isSelected() {
          return this.selected;
     }

    public String getTitle() {
          return this.model.getTitle();
     }

    public String getTags() {
          return this.tags;
     }

    public String getLabels() {
          return this.labels;
     }

    public String getDetails() {
          return this.details;
     }

    public String getSummary() {
          return this.summary;
     }

    public String getStartTime() {
          return this.model.getCategory();
     }

    public String getEndTime() {
          return this.model.getSubtitle();
     }

    public String getStartTimeText() {
          return this.startTimeText;
     }

    /**
     * Times of zero or below give an empty string instead of a formatted date.
     */
    static synchronized String formatTime( long time ) {
          String formattedDate = "";
          if (time > 0L) {
             formattedDate = dateFormat.format(Long.valueOf(time));
          }
          return formattedDate;
     }

    public String getEndTimeText() {
          return this.endTimeText;
     }

    public String getKey() {
          return this.key;
     }

    public ItemDetails getModel() { return this.model; }

    public String getScriptId() { return this.scriptId; }

    public boolean isLocal() { return this.model.isSelected(); }

    public boolean isRemote() { return this.model.isExpanded(); }

    public boolean isActive() { return this.model.isExplicit(); }

    public void addListener( ServiceItemListener listener ) {
          if (!this.listeners.contains(listener)) {
             this.listeners.add(listener);
          }

     }

    public void removeListener( ServiceItemListener listener ) {
          this.listeners.remove(listener);
     }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were added.
     */
    private void notifyListeners() {
          Iterator iterator = this.listeners.iterator();

          while (iterator.hasNext()) {
             ServiceItemListener listener = (ServiceItemListener)iterator.next();
             listener.itemChanged(this);
          }

     }
}
