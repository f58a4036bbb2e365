<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="FullMenu">
  <ac:application-menu>
    <ac:menu-item title="preferences.title" page-id="UserPreferences"/>
    <ac:language-item title="language.title" page-id="UserLocale"/>
    <ac:menu-item title="about.title" page-id="About" open-modal="true"/>
    <ac:menu-item title="logout.title" page-id="Logout" open-modal="true"/>
  </ac:application-menu>
</ac:application>
