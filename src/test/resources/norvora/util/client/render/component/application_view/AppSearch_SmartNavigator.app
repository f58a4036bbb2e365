<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="AppSearch_SmartNavigator">
  <ac:application-search initial-text="Application.Search.InitialText" page-id="ApplicationSearch">
    <ac:search-type id="All" description="Application.Search.All.Description"
      initial-text="Application.Search.All.InitialText" page-id="AllSearch"/>
    <ac:search-type id="Person" description="Application.Search.Person.Description"
      initial-text="Application.Search.Person.InitialText" page-id="PersonSearch"/>
    <ac:search-type id="Employer" description="Application.Search.Employer.Description"
      initial-text="Application.Search.Employer.InitialText" page-id="EmployerSearch"/>
  </ac:application-search>
</ac:application>
