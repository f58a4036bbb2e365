<?xml version="1.0" encoding="UTF-8"?>
<ac:application xmlns:ac="http://www.curamsoftware.com/norvora/util/client/application-config" id="LogoOnly" logo="AppicationA.logo" logo-alt-text="AppicationA.logoAltText"/>
