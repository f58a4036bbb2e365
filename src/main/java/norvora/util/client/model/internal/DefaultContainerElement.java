package norvora.util.client.model.internal;

/**
 * A container that lays out its components in a line, with an optional separator.
 */
public class DefaultContainerElement extends DefaultContainer {

}
