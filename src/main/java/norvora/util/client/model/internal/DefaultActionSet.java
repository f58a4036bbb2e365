package norvora.util.client.model.internal;

/**
 * A set of action controls, such as the actions of a page or a menu.
 */
public class DefaultActionSet extends DefaultContainer {

}
