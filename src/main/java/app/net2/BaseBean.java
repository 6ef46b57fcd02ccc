/*
 * Abstract Serializable root for beans such as NewsItem, fixing the serialVersionUID of this
 * class.
 */
package app.net2;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
  public static final long serialVersionUID = -2261359024387585150L;
}
