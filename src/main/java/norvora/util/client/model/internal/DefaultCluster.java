package norvora.util.client.model.internal;

/**
 * A cluster: a container that lays out fields with their labels.
 */
public class DefaultCluster extends DefaultContainer {

}
