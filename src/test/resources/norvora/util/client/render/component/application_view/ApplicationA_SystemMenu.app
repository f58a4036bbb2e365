<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="ApplicationA_SystemMenu" title="AppicationA.title">
  <ac:application-menu>
    <ac:menu-item title="logout.title" page-id="Logout" open-modal="true"/>
  </ac:application-menu>
  <ac:section-ref id="TabTestHomeSection"/>
</ac:application>
