/*
 * Orders service list items by one column, flips the result for one direction value, and lets a
 * chained comparator break ties. A multi-column sort is built by linking comparators through
 * setNext, each with its own column and direction.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.Comparator;

/**
 * Compares service list items by one column and hands ties on to the
 * next comparator of the chain.
 */
public class ServiceItemComparator implements Comparator<ServiceListItem> {

    private int column;
    private int direction;
    private ServiceItemComparator next;

    public ServiceItemComparator( int columnId ) {
          this.column = columnId;
     }

    public int getColumn() {
          return this.column;
     }

    /**
     * The stored direction ends up as 1024 only when 1024 is passed and debugEnabled is false; in
     * every other case it becomes 128.
     */
    public void setDirection( int columnId ) {
          boolean var3 = ServicePropertiesComposite.debugEnabled;
          if (columnId != 1024 || var3) {
             columnId = 128;
          }

          this.direction = columnId;
     }

    public ServiceItemComparator getNext() {
          return this.next;
     }

    public void setNext( ServiceItemComparator compar ) {
          this.next = compar;
     }

    /**
     * Column 0 puts selected items before unselected ones. Columns 1, 2, 3 and 5 ignore case,
     * columns 4 and 6 to 8 compare case-sensitively, and unknown columns tie.
     */
    static int compareByColumn(int column, ServiceListItem first, ServiceListItem second) {
       switch (column) {
          case 0:
             if (first.isSelected()) {
                if (second.isSelected()) {
                   return 0;
                }
                return -1;
             } else {
                if (second.isSelected()) {
                   return 1;
                }
             }

             return 0;
          case 1:
             return first.getTitle().compareToIgnoreCase(second.getTitle());
          case 2:
             return first.getDetails().compareToIgnoreCase(second.getDetails());
          case 3:
             return first.getTags().compareToIgnoreCase(second.getTags());
          case 4:
             return first.getStartTime().compareTo(second.getStartTime());
          case 5:
             return first.getEndTime().compareToIgnoreCase(second.getEndTime());
          case 6:
             return first.getStartTimeText().compareTo(second.getStartTimeText());
          case 7:
             return first.getEndTimeText().compareTo(second.getEndTimeText());
          case 8:
             return first.getScriptId().compareTo(second.getScriptId());
          default:
             return 0;
       }
    }

    @Override
    public int compare( ServiceListItem o1, ServiceListItem o2 ) {
          // The direction is applied before the chain, so a tie found here goes to next, and next
          // uses its own direction rather than this one.
          return this.applyNext(this.applyDirection(compareByColumn(this.column, o1, o2)), o1, o2);
     }

    private int applyDirection( int compar ) {
          // With direction 1024, titles "b" and "A" compare positive ignoring case and become
          // negative, so "b" sorts first.
          if (this.direction == 1024) {
             compar *= -1;
          }

          return compar;
     }

    private int applyNext( int compar, ServiceListItem first, ServiceListItem second ) {
          if (compar == 0 && this.next != null) {
             compar = this.next.compare(first, second);
          }

          return compar;
     }

}
