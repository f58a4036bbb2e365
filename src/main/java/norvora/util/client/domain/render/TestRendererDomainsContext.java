package norvora.util.client.domain.render;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.ClientDomainFactory;
import norvora.util.client.domain.ClientDomainOptions;
import norvora.util.client.domain.MutableClientDomain;
import norvora.util.client.domain.render.edit.CTListEditRenderer;
import norvora.util.client.domain.render.edit.TextEditRenderer;
import norvora.util.client.domain.render.view.TextViewRenderer;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.render.OptionsHelper;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainFactory;
import norvora.util.common.plugin.PlugInTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This domains context set up enough domains to test the renderers in this
 * plug-in architecture.
 * 
 * 
 */
public class TestRendererDomainsContext implements DomainsContext {

  /**
   * This map is static and shared by every instance. A null value gives a standard domain with no
   * options. A helper with a code-table name gives a code-table domain. STRING_20 has a helper but
   * no code-table name, so it is built as a standard domain with only a max size.
   */
  private final static Map<String, OptionsHelper> DOMAINS = new HashMap<String, OptionsHelper>() {

    private static final long serialVersionUID = 1L;

    {
      // Standard domains used by Norvora - those that are mandatory and expected
      // as the composition of a client domain. No domain plug-ins are referred
      // to here, just the domain plug-in options for a code table domain
      // reference.
      put("SVR_STRING", null);
      put("ADDRESS_STATE", new OptionsHelper("AddressState", "10"));
      put("STRING_20", new OptionsHelper(null, "20"));
      put("SVR_DATE", null);
      put("PERSON_SURNAME", null);
      put("NEW_POPUP_ID", null);
      put("NEW_MULTIPLE_POPUP_ID", null);
      put("ADDRESS_DATA", null);
      put("SEC_PASSWORD", null);
      put("SVR_BOOLEAN", null);
      put("PERSON_TITLE", new OptionsHelper("PersonTitle", "10"));
      put("SOC_MAJOR", new OptionsHelper("SOCMajor", "10"));
      put("SOC_MINOR", new OptionsHelper("SOCMinor", "10"));
      put("SOC_BROAD", new OptionsHelper("SOCBroad", "10"));
      put("SOC_DETAILED", new OptionsHelper("SOCDetailed", "10"));
      put("SVR_DATETIME", null);
      // Norvora specific domains do not refer to configuration options they have
      // them defined in code in this test class
      put("NORVORA_TIME", null);
      put("SVR_INT8", null);
      put("THREE_FIELD_DATE", null);
    }
  };

  /**
   * The map is per instance. A later put with the same name replaces the earlier domain.
   */
  private final Map<String, ClientDomain> domains = new HashMap<String, ClientDomain>();

  /**
   * Default constructor that sets up some domains.
   * 
   * @throws Exception
   */
  public TestRendererDomainsContext() throws Exception {
    // The default constructor always builds the code table parent as well as every entry in
    // DOMAINS.
    configureDomains(DOMAINS, true);
  }

  /**
   * Configure the domains required by the DomainFactory - this could just be 1
   * domain for the unit tests.
   * 
   * @param domainsConfig
   *          The map of domains required by the DomainFactory (this can be null
   *          if only a code table is required)
   * @param configureCT
   *          true if a code table is required
   * @throws Exception
   *           Generic exception thrown while creating the domains.
   */
  public void configureDomains(Map<String, OptionsHelper> domainsConfig,
      boolean configureCT) throws Exception {
    // A new factory is created per call. Calling again replaces domains that have the same name
    // and keeps the rest.
    DomainFactory factory = new ClientDomainFactory();

    // Register a test Code Table first, so that it is available to all domains
    // that refer to it!
    MutableClientDomain ctDomain = null;

    // If configureCT is false, ctDomain stays null, so code-table entries in domainsConfig are
    // created with a null parent.
    if (configureCT) {

      ctDomain = (MutableClientDomain) factory.createDomain(
          "CODETABLE_CODE", null);

      // set up the options for this code table
      ClientDomainOptions options = (ClientDomainOptions) ctDomain.addPlugIn(
          new ClientDomainOptions(), PlugInTarget.SELF);
      // Only CODETABLE_CODE gets this option. Derived code-table domains get code-table-name
      // instead.
      options.setOption("code-table-root", "true");
      ctDomain.addPlugIn(new DummyBooleanDefault(), PlugInTarget.SELF);
      ctDomain.addPlugIn(new DummyObjectConverter(), PlugInTarget.SELF);

      // note how the above default and converter are set on the SELF target -
      // the next 2 are set on the DESCENDANT target; so that when any code
      // table is created, it will get the above 2 and the below 2 will be
      // inherited from the main CODETABLE_CODE test client domain above!
      //
      // these could be overridden for specific code table domains created by
      // the DomainsContext if required
      ctDomain.addPlugIn(new DummyCodeTableDefault(), PlugInTarget.DESCENDANT);
      ctDomain.addPlugIn(new DummyCodeTableConverter(),
          PlugInTarget.DESCENDANT);

      domains.put(ctDomain.getName(), ctDomain);
    }

    // If this is NULL, then only the code table is being configured, so no
    // additional table is required.
    if (domainsConfig != null) {

      // give this domain an edit renderer and a view renderer, no facets for
      // this example
      for (String name : domainsConfig.keySet()) {

        // Entries come out in HashMap order, so domains are created in no fixed order.
        OptionsHelper oHelper = domainsConfig.get(name);

        // if the options helper object and the CT name exists, then this domain
        // is a code table implementation.
        MutableClientDomain domain;
        // Only domains whose helper has a code-table name are created as children of
        // CODETABLE_CODE.
        if (oHelper != null && oHelper.getCTName() != null) {
          // Code Table domain.
          domain = (MutableClientDomain) factory.createDomain(name, ctDomain);

        } else {
          // Standard domain.
          domain = (MutableClientDomain) factory.createDomain(name, null);
        }

        ClientDomainOptions options = (ClientDomainOptions) domain
            .addPlugIn(new ClientDomainOptions(), PlugInTarget.SELF);

        // The options helper could be null for some test domains, so only
        // configure the options here if it isn't.
        if (oHelper != null) {

          if (oHelper.getMaxSize() != null) {
            // Options are set only when the helper supplies a value. Null fields leave the option
            // unset.
            options.setOption("max-size", oHelper.getMaxSize());
          }

          if (oHelper.getCTName() != null) {
            options.setOption("code-table-name", oHelper.getCTName());
          }
        }

        // for code tables, add the 3 common plugins
        if (oHelper != null && oHelper.getCTName() != null) {
          // Code-table domains also get their own SELF default and converter, besides the
          // DESCENDANT ones registered on the parent.
          domain.addPlugIn(new CTListEditRenderer(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyCodeTableDefault(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyCodeTableConverter(), PlugInTarget.SELF);

          // this is a specific NORVORA domain, with some specific plug-ins
        } else if (name.equals("NORVORA_TIME")) {
          // NORVORA_TIME and SVR_DATE get no edit renderer. TextEditRenderer goes only to the
          // final branch, and CTListEditRenderer only to code tables.
          domain.addPlugIn(new DummyTimeDefault(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyTimeConverter(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyTimeComparator(), PlugInTarget.SELF);

          // Special case for date
        } else if (name.equals("SVR_DATE")) {
          domain.addPlugIn(new DummyDateDefault(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyObjectConverter(), PlugInTarget.SELF);

        } else {
          domain.addPlugIn(new TextEditRenderer(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyBooleanDefault(), PlugInTarget.SELF);
          domain.addPlugIn(new DummyObjectConverter(), PlugInTarget.SELF);

        }

        // Every configured domain gets a view renderer, but CODETABLE_CODE itself never does.
        domain.addPlugIn(new TextViewRenderer(), PlugInTarget.SELF);

        domains.put(name, domain);
      }
    }

  }

  public ClientDomain getDomain(String name) throws DomainException {
    ClientDomain domain = domains.get(name);
    if (domain == null) {
      // An unknown name throws rather than returning null.
      throw new DomainException(
          -121717, new String[] { name });
    }
    return domain;
  }

  public ClientDomain getDomainForCodeTable(String codeTableName)
      throws DomainException {
    // loop through all the created client domains, to find the code table
    // domain
    for (ClientDomain domain : domains.values()) {
      // This is a linear scan over HashMap values, so if two domains share a code-table name,
      // which one is returned is not fixed. A null codeTableName throws NullPointerException.
      if (codeTableName.equals(domain.getClientOptions().getCodeTableName())) {
        return domain;
      }
    }
    throw new DomainException(-121717, new String[] { codeTableName });

  }

}
