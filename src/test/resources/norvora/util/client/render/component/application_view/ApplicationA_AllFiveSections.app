<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="ApplicationA_AllFiveSections" title="AppicationA.title" subtitle="AppicationA.subtitle">
  <ac:section-ref id="TabTestHomeSection"/>
  <ac:section-ref id="TabTestWorkspaceSection"/>
  <ac:section-ref id="TabTestInboxSection"/>
  <ac:section-ref id="TabTestCalendarSection"/>
  <ac:section-ref id="TabTestReportsSection"/>
</ac:application>
