<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="ApplicationA_Search" title="AppicationA.title">
  <ac:application-search initial-text="Application.Search.InitialText" page-id="ApplicationSearch"/>
  <ac:section-ref id="TabTestHomeSection"/>
</ac:application>
