/*
 * Registry of wltDevice items built on DataStorageImpl and reached through getInstance. Its
 * mesh-address lookups search the public meshAddress field while holding a lock on the instance.
 */
package norbevik.www.atdesk.model.bean;

public class wltDevices extends DataStorageImpl<wltDevice>{

    private static wltDevices mThis;

    private wltDevices(){

    }

    public static wltDevices getInstance(){
        if(mThis == null){
            mThis = new wltDevices();
        }
        return mThis;
    }


    public boolean contains(int meshAddress){
        synchronized (this){
            return contains("meshAddress",meshAddress);
        }
    }

    public wltDevice getByMeshAddress(int meshAddress){
        synchronized (this){
            return get("meshAddress",meshAddress);
        }

    }
}
