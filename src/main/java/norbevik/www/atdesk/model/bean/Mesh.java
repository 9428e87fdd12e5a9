package norbevik.www.atdesk.model.bean;

/**
 * Name and password of a mesh network; the factory pair is the one the nodes carry before they
 * are moved into this mesh.
 */
public class Mesh {
    public String name;
    public String password;
    public String factoryName;
    public String factoryPassword;
}
