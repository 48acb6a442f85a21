package collection;

import java.util.HashMap;

/** Request parameters by name. */
public class ParamMap<K, V> extends HashMap<K, V> {
    /**
     * initialCapacity goes to HashMap as given; the map still grows past it when more parameters
     * are put.
     */
    public ParamMap(int initialCapacity) {
        super(initialCapacity);
    }
}
