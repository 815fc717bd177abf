package bitmap.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, the groups kept from most to least recently read: a new key joins as the
 * least recent, get takes a value from its group and makes it the most recent, and removeLast takes
 * a value from the least recent group that has one.
 */
class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * key is the single key object kept for the group. Values come out last-in first-out.
     */
    private static class Group<K, V> {
        final K key;
        final List<V> values = new ArrayList<>();

        Group(K key) {
            this.key = key;
        }
    }

    private final LinkedList<Group<K, V>> order = new LinkedList<>();
    private final Map<K, Group<K, V>> groups = new HashMap<>();

    /**
     * A new key becomes the group's key and is kept. A key equal to a known one is freed at once,
     * so the caller must not use it after put.
     */
    public void put(K key, V value) {
        Group<K, V> group = groups.get(key);
        if (group == null) {
            group = new Group<>(key);
            groups.put(key, group);
            // New groups go last, so they are the first ones removeLast looks at.
            order.addLast(group);
        } else {
            key.free();
        }
        group.values.add(value);
    }

    public V get(K key) {
        Group<K, V> group = groups.get(key);
        // A miss still adds an empty group at the front, keeping the key, and returns null.
        if (group == null) {
            group = new Group<>(key);
            groups.put(key, group);
        } else {
            // LinkedList.remove scans the list, so this is linear in the number of groups.
            order.remove(group);
            key.free();
        }
        order.addFirst(group);
        return group.values.isEmpty() ? null : group.values.remove(group.values.size() - 1);
    }

    public V removeLast() {
        while (!order.isEmpty()) {
            Group<K, V> group = order.getLast();
            if (!group.values.isEmpty()) {
                return group.values.remove(group.values.size() - 1);
            }
            // An empty tail group is dropped and its key freed. Null is returned once no group
            // holds a value.
            order.removeLast();
            groups.remove(group.key);
            group.key.free();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        for (Group<K, V> group : order) {
            sb.append('{').append(group.key).append(':').append(group.values.size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
