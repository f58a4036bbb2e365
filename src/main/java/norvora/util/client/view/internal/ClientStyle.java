package norvora.util.client.view.internal;

import norvora.util.client.view.Style;

/**
 * A style of the client: one of those that {@link norvora.util.client.view.Styles}
 * holds.
 */
public interface ClientStyle extends Style {

}
