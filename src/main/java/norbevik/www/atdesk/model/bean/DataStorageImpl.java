/*
 * Base implementation of DataStorage over an ArrayList that subclasses can reach directly. The
 * single-item adds skip elements already present by equals, while the bulk add does not.
 * Field-based lookups use reflection on each element's public fields and treat reflection failures
 * as no match. Lookups scan in insertion order and stop at the first hit.
 */
package norbevik.www.atdesk.model.bean;

import java.util.ArrayList;
import java.util.List;

import norbevik.www.atdesk.util.LogUtils;

public abstract class DataStorageImpl<E> implements DataStorage<E>{
    protected List<E> data = new ArrayList<>();
    @Override
    public void add(E e) {
        // Duplicates are detected with equals, so an element equal to one already stored is
        // dropped silently. The indexed add behaves the same way.
        if(!contains(e)){
            data.add(e);
        }
    }
    @Override
    public void add(E e, int index) {
        if(!contains(e)){
            data.add(index,e);
        }
    }
    @Override
    public void add(List<E> data) {
        // Appends everything with no duplicate check, so equal elements can end up stored more
        // than once.
        this.data.addAll(data);
    }

    @Override
    public boolean contains(E e) {
        return data.contains(e);
    }
    @Override
    public boolean contains(String field, Object value) {
        for(E e:data){
            try{
                // getField sees only public fields, including inherited ones. A primitive field
                // comes back boxed, so an int value passed in as Integer compares by number. A
                // missing or inaccessible field is swallowed, and scanning moves on to the next
                // element.
                if(e.getClass().getField(field).get(e).equals(value)){
                    return true;
                }
            }catch (NoSuchFieldException e1) {
            } catch (IllegalAccessException e1) {
            } catch (IllegalArgumentException e1){
            }
        }
        return false;
    }
    @Override
    public E get(String field, Object value) {
        for(int i=0;i<data.size();i++){
            try{
                E e = data.get(i);
                if(e.getClass().getField(field).get(e).equals(value)){
                    return e;
                }
            }catch (NoSuchFieldException e1) {
            } catch (IllegalAccessException e1) {
            } catch (IllegalArgumentException e1){
            }
        }
        return null;
    }
    @Override
    public List<E> get() {
        // Returns the backing list itself, so changes made by the caller also change this storage.
        return data;
    }
    @Override
    public E get(int index) {
        return data.get(index);
    }
    @Override
    public void remove(int index){
        // An out-of-range index is ignored rather than throwing.
        if(index >= 0 && index < data.size()){
            data.remove(index);
        }
    }
    @Override
    public void remove(E e){
        // Logs the element's index, which is -1 when absent, then removes only the first element
        // equal to it.
        LogUtils.e("position",data.indexOf(e)+"@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        data.remove(e);
    }

    @Override
    public int size() {
        return data.size();
    }
    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }
    @Override
    public void clear(){
        data.clear();
    }

}
