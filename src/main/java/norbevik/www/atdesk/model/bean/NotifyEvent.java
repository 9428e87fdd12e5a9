/*
 * Holds a raw byte array in a package-private field, with no accessors or logic.
 */
package norbevik.www.atdesk.model.bean;

public class NotifyEvent {
    byte[] data;

}
