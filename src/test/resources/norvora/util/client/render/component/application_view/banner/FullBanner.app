<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="FullBanner" title="AppicationA.title" subtitle="AppicationA.subtitle" logo="AppicationA.logo" logo-alt-text="AppicationA.logoAltText" user-message="AppicationA.UserMessage"/>
