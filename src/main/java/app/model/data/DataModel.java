/*
 * Empty Serializable type, so its instances can go through standard Java serialization.
 */
package app.model.data;

import java.io.Serializable;

public class DataModel implements Serializable {
}
