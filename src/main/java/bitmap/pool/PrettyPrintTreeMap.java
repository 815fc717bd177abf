package bitmap.pool;

import java.util.Map;
import java.util.TreeMap;

/**
 * A TreeMap that prints as "( key:value ), ..." for the pool's logs.
 */
class PrettyPrintTreeMap<K, V> extends TreeMap<K, V> {
    @Override
    public String toString() {
        // Entries print in key order, so a map of 1 to 2 prints as "( {1:2},  )".
        StringBuilder sb = new StringBuilder("( ");
        for (Map.Entry<K, V> entry : entrySet()) {
            sb.append('{').append(entry.getKey()).append(':').append(entry.getValue()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
