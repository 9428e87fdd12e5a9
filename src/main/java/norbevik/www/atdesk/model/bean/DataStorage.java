/*
 * Generic collection contract: add items singly, at an index or in bulk; look them up by equality,
 * by index or by the value of a named public field; then remove, count or clear them.
 */
package norbevik.www.atdesk.model.bean;

import java.util.List;

public interface DataStorage<E> {
    public void add(E e);
    public void add(E e,int index);
    public void add(List<E> data);
    public boolean contains(String field, Object value);
    public boolean contains(E e);
    public E get(String field, Object value);
    public E get(int index);
    public List<E> get();
    public void remove(E e);
    public void remove(int index);
    public int size();
    public boolean isEmpty();
    public void clear();

}
