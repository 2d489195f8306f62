/*
 * Names the three poll list filters and keeps the string form of each. parse maps a string back to
 * its constant, ignoring case.
 */
package ru.garralia.lib.model.poll;

import java.io.Serializable;

public enum Filter
    implements Serializable {

  AVAILABLE("available"),
  PASSED("passed"),
  OLD("old");

  private String value;

  private Filter(String value) {
    this.value = value;
  }

  /**
   * For example, "Passed" gives PASSED. Unmatched input, null included, gives null, because
   * equalsIgnoreCase returns false for null.
   */
  public static Filter parse(String value) {
    Filter filter = null;
    if (Filter.AVAILABLE.value.equalsIgnoreCase(value)) {
      filter = Filter.AVAILABLE;
    } else if (Filter.PASSED.value.equalsIgnoreCase(value)) {
      filter = Filter.PASSED;
    } else if (Filter.OLD.value.equalsIgnoreCase(value)) {
      filter = Filter.OLD;
    }
    return filter;
  }

  public String getValue() {
    return value;
  }

}
