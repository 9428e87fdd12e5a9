package norbevik.www.atdesk.Event;

/**
 * Posted on the default EventBus when the BLE link to the desk drops.
 */
public class DisConnectEvent {
}
