/*
 * Search result entry holding a mac, a meshName and a realMeshName. Equality and hashing look only
 * at meshName and ignore case, so entries that differ in mac still count as the same.
 */
package norbevik.www.atdesk.model.bean;

public class MeshSearchBean {
    public String getRealMeshName() {
        return realMeshName;
    }

    public  void setRealMeshName(String realMeshName) {
        this.realMeshName = realMeshName;
    }

    private String realMeshName;
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    private String mac;
    private String meshName;
    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }



    @Override
    public boolean equals(Object obj) {
        // Compares meshName case-insensitively. Two null names are equal, while a null and a
        // non-null name are not.
        if(obj instanceof MeshSearchBean) {
            String other = ((MeshSearchBean) obj).getMeshName();
            return meshName == null ? other == null : meshName.equalsIgnoreCase(other);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the upper-cased name so that names equal under equalsIgnoreCase produce the same
        // hash. A null name hashes to 0.
        return meshName == null ? 0 : meshName.toUpperCase().hashCode();
    }
}
