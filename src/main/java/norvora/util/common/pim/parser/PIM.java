package norvora.util.common.pim.parser;

/**
 * The page interface model of a page: the component models that a page's
 * UIM definition is turned into. The dynamic UIM issue gives it its members.
 */
public class PIM {

}
