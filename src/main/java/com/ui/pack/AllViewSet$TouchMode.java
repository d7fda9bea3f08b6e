package com.ui.pack;

public enum AllViewSet$TouchMode 
{
   TOUCH_NONE, TOUCH_MOVE, TOUCH_CHANGE, TOUCH_FULL
}
