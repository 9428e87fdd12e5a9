package norbevik.www.atdesk.Event;

/**
 * Posted on the default EventBus after the app language changes; open screens relabel their
 * views when they receive it.
 */
public class ChangeLanguageEvent {
}
