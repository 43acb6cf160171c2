<?xml version="1.0" encoding="ISO-8859-1"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The help set of the main window (EvriVex_2.initJavaHelp): one page for each topic ID the window and its panels name. -->
<helpset version="2.0">
  <title>Help</title>
  <maps>
    <homeID>system.management</homeID>
    <mapref location="IPMIHelp/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>IPMIHelp/TOC.xml</data>
  </view>
</helpset>
