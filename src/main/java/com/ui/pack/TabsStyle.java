/*
 * Tab styles; toggleTab flips checked state only for CheckBox.
 */
package com.ui.pack;

enum TabsStyle {
	CheckBox, RadioButton, Button
}
