/*
 * Wraps a message string with an Integer order key. Sorting goes by that key, while equality needs
 * both the text and the key to match, and the hash uses the text alone.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class SortableMessage implements Comparable 
{
  private Integer order = null;
  private String message = null;
  
  public SortableMessage(Integer order, String message)
  {
    this.order = order;
    this.message = message;
  }
  
  public int hashCode()
  {
    return (message.hashCode());
  }
  
  public boolean equals(Object o)
  {
    return (o != null && message != null && o instanceof SortableMessage && ((SortableMessage)o).message.equals(message) && ((SortableMessage)o).order.equals(order));
  }

  public String getMessage() {
    return message;
  }

  /**
   * Orders by the key alone: with keys 2 and 5, the key-2 message comes first. Equal keys compare
   * as 0 even for different texts, so a sorted set keeps only one of them.
   */
  @Override
  public int compareTo(Object o) {
    SortableMessage sm = (SortableMessage)o;
    return order.compareTo(sm.order);
  }
}
